package com.obdatix.mobile.platform.api.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obdatix.mobile.platform.api.entity.UserMode;

/**
 * Saves or clears the logged-in user (route /login/updateUserInfo), for modules that cannot reach
 * the login module directly.
 */
public interface IUserInfoUpdateProvider extends IProvider {

    /** Saves the user a login returned (as a login screen would) and closes the activity. */
    void updateUserInfo(Activity activity, UserMode userMode);

    /** Clears the stored login. */
    void clearAllUserByOver(Context context);
}
