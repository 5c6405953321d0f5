/*
 * Hosts UserResumeFragment in the activity's content area and gives that fragment a helper that
 * asks for a single runtime permission.
 */
package com.obdatix.customer.me.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.lib.base.BaseBackActivity;

import app.util2.permission.PermissionCallback2;

/**
 * 个人信息（简历基本信息与头像）：承载 {@link UserResumeFragment}。
 */
@Route(path = "/me/userinfo_resume", name = "个人信息")
public class UserResumeActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        setTitle("个人信息");
        // The fragment is added only when android.R.id.content holds none, so a re-created
        // activity keeps the restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            // commitAllowingStateLoss lets the transaction go through even after state was saved,
            // at the cost of the add being lost if the activity is later restored from that state.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserResumeFragment())
                    .commitAllowingStateLoss();
        }
    }

    /** Asks for one permission for the resume fragment; the reason and code are the fragment's. */
    public void requestPermission(String permission, String reason, int requestCode, PermissionCallback2 callback) {
        requestRunPermission(new String[]{permission}, callback);
    }
}
