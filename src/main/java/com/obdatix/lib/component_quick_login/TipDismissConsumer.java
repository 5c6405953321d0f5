/*
 * Hides the privacy hint when the 1500 ms timer started by PrivacyTipAnimationListener fires.
 */
package com.obdatix.lib.component_quick_login;

import io.reactivex.functions.Consumer;

public class TipDismissConsumer implements Consumer<Long> {

    public final PrivacyTipAnimationListener animationListener;

    public TipDismissConsumer(PrivacyTipAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        // Observable.timer emits a single 0L, so this branch runs once per timer. View removal is
        // posted to rootLayout because the timer emits off the UI thread, while the flag is
        // cleared at once so the next animation end re-adds the tip.
        if (aLong <= 0) {
            animationListener.loginCallback.rootLayout.post(() -> {
                if (animationListener.loginCallback.layoutListener.delegate.manager != null) {
                    animationListener.loginCallback.rootLayout.removeView(animationListener.loginCallback.layoutListener.delegate.manager.tipView);
                }
            });
            animationListener.loginCallback.layoutListener.delegate.manager.isPrivacyShow = false;
        }
    }

}
