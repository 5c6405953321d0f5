/*
 * Third variant of the quick login screen. It loads its own background, stacks the switch row,
 * login button and a centered phone number from the parent bottom with larger dp offsets, and
 * splits the number into three groups. updateAuthUIConfig also sets the button text, a button
 * width of 303 and a 24 by 24 checkbox. updateUserInfo forwards to the provider injected from
 * /login/updateUserInfo when one is present.
 */
package com.obdatix.lib.component_quick_login;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import app.util.DensityUtil;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

@Keep
public class QuickLoginManagerImplUIStyle3 extends CommonQuickLoginManager {

    @Autowired(name = "/login/updateUserInfo")
    public IUserInfoUpdateProvider userInfoUpdateProvider;

    @Override
    public int getBackGroundResource() {
        return R.layout.login_quick_background_uistyle_3;
    }

    @Override
    public void handleBackGroundView(RelativeLayout switchLayout, RelativeLayout rootLayout) {
        RelativeLayout loginView = rootLayout.findViewById(R.id.authsdk_login_view);
        //登录按钮
        RelativeLayout.LayoutParams loginBtnLp = (RelativeLayout.LayoutParams) loginView.getLayoutParams();
        loginBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginBtnLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The switch row's bottom margin is set to 220dp below, so the button's bottom sits 292 -
        // 220 = 72dp above the row's top.
        loginBtnLp.bottomMargin = switchLayout.getHeight() + DensityUtil.dp2px(switchLayout.getContext(), 292);
        loginView.setLayoutParams(loginBtnLp);
        TextView loginTv = (TextView) loginView.getChildAt(0);
        loginTv.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams switchLp = (RelativeLayout.LayoutParams) switchLayout.getLayoutParams();
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        switchLp.bottomMargin = DensityUtil.dp2px(switchLayout.getContext(), 220);
        // Side margins here are 31dp, where the other two variants use 27dp.
        switchLp.leftMargin = switchLp.rightMargin = DensityUtil.dp2px(switchLayout.getContext(), 31);
        switchLayout.setLayoutParams(switchLp);
        //switchView的文字提示
        RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        // The tip's bottom is 3dp below the switch row's top (220dp + row height - 3dp), with a
        // 26dp left inset.
        tipLp.setMargins(DensityUtil.dp2px(switchLayout.getContext(), 26), 0, 0, switchLp.bottomMargin + switchLayout.getHeight() - DensityUtil.dp2px(switchLayout.getContext(), 3));
        //"本机号码"
        RelativeLayout numberBaseLayout = rootLayout.findViewById(R.id.authsdk_number_view);
        TextView numberTv = (TextView) numberBaseLayout.getChildAt(1);
        RelativeLayout.LayoutParams numberBaseLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both terms include button and switch heights, so the number row's bottom sits 340 - 292
        // = 48dp above the button's top.
        numberBaseLp.bottomMargin = loginView.getHeight() + switchLayout.getHeight() + DensityUtil.dp2px(switchLayout.getContext(), 340);
        numberBaseLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        numberBaseLayout.setLayoutParams(numberBaseLp);
        String str = numberTv.getText().toString();
        // Needs at least 11 characters or substring throws; text past index 11 is dropped, so
        // "abcdefghijk" becomes "abc defg hijk".
        str = str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7, 11);
        numberTv.setText(str);
        numberTv.setTextSize(24);
        numberTv.setTextColor(Color.parseColor("#111E38"));
        numberTv.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams numberLp = (RelativeLayout.LayoutParams) numberTv.getLayoutParams();
        // Centres the number in the full-width number row, where the second variant aligns it to
        // the end.
        numberLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        numberTv.setLayoutParams(numberLp);
    }

    @Override
    public void updateAuthUIConfig(AuthUIConfig.Builder builder) {
        builder.setNumberFieldOffsetX(0)
                .setLogBtnBackgroundPath("qts_quick_login_btn_bg_uistyle4")
                .setLogBtnText("一键登录")
                .setLogBtnWidth(303)
                .setCheckBoxHeight(24)
                .setCheckBoxWidth(24);
    }

    @Override
    public void updateUserInfo(Activity activity, UserMode userMode) {
        // When no provider was injected, the activity and UserMode are not forwarded anywhere.
        if (userInfoUpdateProvider != null) {
            userInfoUpdateProvider.updateUserInfo(activity, userMode);
        }
    }
}
