/*
 * Second variant of the quick login screen. It loads its own background, stacks the switch row,
 * login button and phone number upward from the parent bottom with fixed dp offsets, and splits
 * the number into three groups. updateAuthUIConfig zeroes the number field's X offset and sets the
 * button background. updateUserInfo forwards to the provider injected from /login/updateUserInfo
 * when one is present.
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
public class QuickLoginManagerImplUIStyle2 extends CommonQuickLoginManager {

    @Autowired(name = "/login/updateUserInfo")
    public IUserInfoUpdateProvider userInfoUpdateProvider;

    @Override
    public int getBackGroundResource() {
        return R.layout.login_quick_background_uistyle_2;
    }

    @Override
    public void handleBackGroundView(RelativeLayout switchLayout, RelativeLayout rootLayout) {
        RelativeLayout loginView = rootLayout.findViewById(R.id.authsdk_login_view);
        //登录按钮
        RelativeLayout.LayoutParams loginBtnLp = (RelativeLayout.LayoutParams) loginView.getLayoutParams();
        loginBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginBtnLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The switch row's bottom margin is set to 76dp below, so the gap between the row's top
        // and the button's bottom is 82 - 76 = 6dp. E.g. a 120px row at density 3 gives 120 + 246
        // = 366px.
        loginBtnLp.bottomMargin = switchLayout.getHeight() + DensityUtil.dp2px(switchLayout.getContext(), 82);
        loginView.setLayoutParams(loginBtnLp);
        TextView loginTv = (TextView) loginView.getChildAt(0);
        loginTv.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams switchLp = (RelativeLayout.LayoutParams) switchLayout.getLayoutParams();
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        switchLp.bottomMargin = DensityUtil.dp2px(switchLayout.getContext(), 76);
        switchLp.leftMargin = switchLp.rightMargin = DensityUtil.dp2px(switchLayout.getContext(), 27);
        switchLayout.setLayoutParams(switchLp);
        //switchView的文字提示
        RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        // The tip's bottom lands 3dp below the switch row's top (76dp + row height - 3dp), with a
        // 16dp left inset.
        tipLp.setMargins(DensityUtil.dp2px(switchLayout.getContext(), 16), 0, 0, switchLp.bottomMargin + switchLayout.getHeight() - DensityUtil.dp2px(switchLayout.getContext(), 3));
        tipView.setLayoutParams(tipLp);
        //"本机号码"
        RelativeLayout numberBaseLayout = rootLayout.findViewById(R.id.authsdk_number_view);
        TextView numberTv = (TextView) numberBaseLayout.getChildAt(1);
        RelativeLayout.LayoutParams numberBaseLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both terms include switch and button heights, so the number row's bottom sits 104 - 82 =
        // 22dp above the button's top.
        numberBaseLp.bottomMargin = switchLayout.getHeight() + loginView.getHeight() + DensityUtil.dp2px(switchLayout.getContext(), 104);
        numberBaseLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        numberBaseLayout.setLayoutParams(numberBaseLp);
        String str = numberTv.getText().toString();
        // Needs at least 11 characters or substring throws StringIndexOutOfBoundsException;
        // anything past index 11 is dropped, so "abcdefghijk" becomes "abc defg hijk".
        str = str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7, 11);
        numberTv.setText(str);
        // setTextSize with one argument takes scaled pixels.
        numberTv.setTextSize(24);
        numberTv.setTextColor(Color.parseColor("#111E38"));
        numberTv.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams numberLp = (RelativeLayout.LayoutParams) numberTv.getLayoutParams();
        numberLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Right-aligned, so the number's end sits 132dp in from the end of the full-width number
        // row.
        numberLp.rightMargin = DensityUtil.dp2px(switchLayout.getContext(), 132);
        numberTv.setLayoutParams(numberLp);
    }

    @Override
    public void updateAuthUIConfig(AuthUIConfig.Builder builder) {
        builder.setNumberFieldOffsetX(0)
                .setLogBtnBackgroundPath("qts_quick_login_btn_bg_uistyle4");
    }

    @Override
    public void updateUserInfo(Activity activity, UserMode userMode) {
        if (userInfoUpdateProvider != null) {
            userInfoUpdateProvider.updateUserInfo(activity, userMode);
        }
    }
}
