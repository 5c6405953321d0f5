/*
 * Customizes the auth SDK's quick login screen: it supplies a background layout, moves the SDK's
 * login button, switch row, switch tip and number view, and passes the activity and UserMode to
 * the provider injected from /login/updateUserInfo. Offsets come from the height of the third
 * child of the background's root ConstraintLayout and from measured view heights, which read 0
 * before layout, so handleBackGroundView needs laid-out views.
 */
package com.obdatix.lib.component_quick_login;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import app.util.DensityUtil;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

@Keep
public class QuickLoginManagerImpl extends CommonQuickLoginManager {

    @Autowired(name = "/login/updateUserInfo")
    public IUserInfoUpdateProvider userInfoUpdateProvider;

    @Override
    public int getBackGroundResource() {
        return R.layout.login_quick_background;
    }


    @Override
    public void handleBackGroundView(RelativeLayout switchLayout, RelativeLayout rootLayout) {
        RelativeLayout loginView = rootLayout.findViewById(R.id.authsdk_login_view);
        //登录按钮
        RelativeLayout.LayoutParams loginBtnLp = (RelativeLayout.LayoutParams) loginView.getLayoutParams();
        loginBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginBtnLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Expects the root's first child to be a ConstraintLayout with a third child; otherwise
        // the cast throws, or getChildAt returns null and the next line fails.
        View bottomView = ((ConstraintLayout) rootLayout.getChildAt(0)).getChildAt(2);
        // E.g. bottomView 600px, 119dp = 357px at density 3, button 150px: the margin is 600 - 357
        // - 150 = 93px, which puts the button's top 243px above the parent bottom.
        int bottomMargin = bottomView.getHeight() - DensityUtil.dp2px(bottomView.getContext(), 119) - loginView.getHeight();
        loginBtnLp.bottomMargin = bottomMargin;
        loginView.setLayoutParams(loginBtnLp);
        TextView loginTv = (TextView) loginView.getChildAt(0);
        loginTv.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams switchLp = (RelativeLayout.LayoutParams) switchLayout.getLayoutParams();
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Same scheme as the button but with 71dp, so the row's top lands 119 - 71 = 48dp below
        // the button's top.
        switchLp.bottomMargin = bottomView.getHeight() - DensityUtil.dp2px(bottomView.getContext(), 71) - switchLayout.getHeight();
        switchLp.leftMargin = switchLp.rightMargin = DensityUtil.dp2px(switchLayout.getContext(), 27);
        switchLayout.setLayoutParams(switchLp);
        //switchView的文字提示
        RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        // Reads switchLp.bottomMargin after it is set above, so this step must follow the switch
        // step; the tip's bottom lands 3dp below the switch row's top, 16dp in from the left.
        tipLp.setMargins(DensityUtil.dp2px(switchLayout.getContext(), 16), 0, 0, switchLp.bottomMargin + switchLayout.getHeight() - DensityUtil.dp2px(switchLayout.getContext(), 3));
        tipView.setLayoutParams(tipLp);
        //"本机号码"
        RelativeLayout numberBaseLayout = rootLayout.findViewById(R.id.authsdk_number_view);
        TextView numberTv = (TextView) numberBaseLayout.getChildAt(1);
        // New params replace any rules the SDK had set on the number view.
        RelativeLayout.LayoutParams numberBaseLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberBaseLp.bottomMargin = bottomView.getHeight() - DensityUtil.dp2px(bottomView.getContext(), 10) - numberTv.getHeight();
        numberBaseLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        numberBaseLayout.setLayoutParams(numberBaseLp);
        String str = numberTv.getText().toString();
        // Each call prepends the label again to whatever text the view already holds.
        numberTv.setText("本机号码：" + str);
        numberTv.setTextColor(Color.parseColor("#172238"));
        numberTv.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams numberLp = (RelativeLayout.LayoutParams) numberTv.getLayoutParams();
        numberLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        numberLp.addRule(RelativeLayout.CENTER_VERTICAL);
        numberTv.setLayoutParams(numberLp);
    }

    @Override
    public void updateUserInfo(Activity activity, UserMode userMode) {
        // When injection found no provider for the route, the call is skipped without error.
        if (userInfoUpdateProvider != null) {
            userInfoUpdateProvider.updateUserInfo(activity, userMode);
        }
    }

    @Override
    public void updateAuthUIConfig(AuthUIConfig.Builder builder) {

    }
}
