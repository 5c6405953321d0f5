/*
 * Handles a login press made while privacy is unchecked. PrivacyLayoutListener installs it as the
 * manager's OnLoginClickListener. It plays AnimationHelper's translate animation on the protocol
 * row. A new PrivacyTipAnimationListener for each press shows the hint in rootLayout when the
 * animation ends.
 */
package com.obdatix.lib.component_quick_login;

import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.main.common.util.AnimationHelper;
import app.main.lib.login.quick.OnLoginClickListener;

public class PrivacyLoginCallback implements OnLoginClickListener {

    public final PrivacyLayoutListener layoutListener;
    public final RelativeLayout rootLayout;
    public final RelativeLayout protocolLayout;

    public PrivacyLoginCallback(PrivacyLayoutListener layoutListener, RelativeLayout rootLayout, RelativeLayout protocolLayout) {
        this.layoutListener = layoutListener;
        this.rootLayout = rootLayout;
        this.protocolLayout = protocolLayout;
    }

    @Override
    public void onClickWithoutPrivacy() {
        TranslateAnimation alphaAnimation = AnimationHelper.loginTranslateAnimation();
        alphaAnimation.setAnimationListener(new PrivacyTipAnimationListener(this));
        protocolLayout.startAnimation(alphaAnimation);
    }

}
