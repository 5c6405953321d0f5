/*
 * Shows the privacy hint after the row animation ends and schedules its removal 1500 ms later
 * through TipDismissConsumer; the start and repeat callbacks do nothing.
 */
package com.obdatix.lib.component_quick_login;

import android.view.ViewGroup;
import android.view.animation.Animation;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PrivacyTipAnimationListener implements Animation.AnimationListener {

    public final PrivacyLoginCallback loginCallback;

    public PrivacyTipAnimationListener(PrivacyLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!loginCallback.layoutListener.delegate.manager.isPrivacyShow) {
            // A View that has a parent cannot be added again, so any earlier attachment of tipView
            // is removed first.
            ViewGroup parent = (ViewGroup) loginCallback.layoutListener.delegate.manager.tipView.getParent();
            if (parent != null) {
                parent.removeView(loginCallback.layoutListener.delegate.manager.tipView);
            }
            loginCallback.rootLayout.addView(loginCallback.layoutListener.delegate.manager.tipView);
        }

        loginCallback.layoutListener.delegate.manager.isPrivacyShow = true;
        // The old timer is disposed before a new one starts. Repeated presses therefore keep the
        // hint up until 1500 ms after the latest animation end.
        if (loginCallback.layoutListener.delegate.manager.mDisposable != null) {
            loginCallback.layoutListener.delegate.manager.mDisposable.dispose();
            loginCallback.layoutListener.delegate.manager.mDisposable = null;
        }
        loginCallback.layoutListener.delegate.manager.mDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribe(new TipDismissConsumer(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
