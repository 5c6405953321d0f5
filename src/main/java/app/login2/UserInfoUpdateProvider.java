/*
 * Exposes the login module's session handling as a routed provider: updateUserInfo and
 * clearAllUserByOver pass straight to UserManager, and init does nothing.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

/**
 * The login module's {@link IUserInfoUpdateProvider}: stores and clears the session through
 * {@link UserManager}.
 */
@Route(path = "/login/updateUserInfo")
public class UserInfoUpdateProvider implements IUserInfoUpdateProvider {

    /**
     * No setup; the provider holds no state.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void updateUserInfo(Activity activity, UserMode userMode) {
        UserManager.GetLoginUserInfo(activity, userMode);
    }

    @Override
    public void clearAllUserByOver(Context context) {
        UserManager.ClearAllUserByOver(context);
    }
}
