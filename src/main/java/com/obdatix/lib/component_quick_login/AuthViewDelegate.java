/*
 * Sets up the auth SDK's custom XML layout once its views exist. It pushes the nav bar below the
 * status bar and wires the switch-to-code-login entry. It shows either a skip control or a close
 * control, based on the login listener's first-login flag. It also queues a PrivacyLayoutListener
 * to rework the SDK's privacy row after layout.
 */
package com.obdatix.lib.component_quick_login;

import android.view.View;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.obdatix.common.entity.TrackPositionIdEntity;

import app.util.DensityUtil;
import app.util.ScreenUtil2;
import app.util.TrackHelper;

public class AuthViewDelegate extends AbstractPnsViewDelegate {

    public final CommonQuickLoginManager manager;

    public AuthViewDelegate(CommonQuickLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onViewCreated(View view) {
        final View viewRoot = findViewById(R.id.view_root);
        View flNavBar = findViewById(R.id.fl_nav_bar);
        // Top padding is 22dp converted by DensityUtil plus the status bar height, since the UI
        // config hides the SDK nav and lays out fullscreen.
        flNavBar.setPadding(0,
                DensityUtil.dp2px(flNavBar.getContext(), 22) + ScreenUtil2.getStatusBarHeight(flNavBar.getContext()),
                0,
                0);
        View viewToCodeLogin = findViewById(R.id.view_to_code_login);
        viewToCodeLogin.setOnClickListener(new ToCodeLoginClickListener(this));
        View velowQuick = findViewById(R.id.tv_jump_over);
        View quickOut = findViewById(R.id.iv_close);
        // With no listener set, the close branch is taken.
        if (manager.mLoginTokenListener != null && manager.mLoginTokenListener.isFirstLogin()) {
            quickOut.setVisibility(View.GONE);
            velowQuick.setVisibility(View.VISIBLE);
            velowQuick.setOnClickListener(new JumpOverClickListener(this));
            TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1006L), 1);
        } else {
            quickOut.setVisibility(View.VISIBLE);
            quickOut.setOnClickListener(new CloseClickListener(this));
            TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1007L), 6);
        }
        // Added to viewToCodeLogin's observer, which is the one PrivacyLayoutListener removes
        // itself from after its first run.
        viewToCodeLogin.getViewTreeObserver().addOnGlobalLayoutListener(new PrivacyLayoutListener(this, viewRoot, viewToCodeLogin));
    }

}
