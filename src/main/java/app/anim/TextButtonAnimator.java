/*
 * Builds one AnimatorSet lazily that scales the target view on both axes from 1 to 1.08 and back
 * over 1000 ms, repeating forever. startBtnAnimate reuses that set. destroy cancels and drops it,
 * then resets the view's scale, because cancelling can leave the view mid-grow. setTarget calls
 * destroy before switching views, so a new target gets a fresh set.
 */
package app.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Makes a call-to-action button "breathe": it grows a little and back, over and over, until
 * destroyed.
 */
public class TextButtonAnimator {

    private View target;
    private AnimatorSet animator;

    public TextButtonAnimator(View target) {
        this.target = target;
    }

    public void setTarget(View target) {
        if (this.target != target) {
            destroy();
            this.target = target;
        }
    }

    public void startBtnAnimate() {
        if (target == null) {
            return;
        }
        if (animator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 1.08f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 1.08f, 1f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animator = new AnimatorSet();
            animator.playTogether(scaleX, scaleY);
            animator.setDuration(1000);
        }
        // Repeated calls leave a running set alone instead of restarting it from scale 1.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void destroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target != null) {
            target.setScaleX(1f);
            target.setScaleY(1f);
        }
    }
}
