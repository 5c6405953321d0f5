package com.obdatix.common.util.entity;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * A reusable float animation: set the range and the duration, set what receives each value, then
 * start. Setting a new range cancels a run in progress.
 */
public class InterpolatorWithAnim {

    private ValueAnimator animator;
    private UpdateListener listener;

    public void setValueAnimator(float from, float to, long duration) {
        // Cancelling the previous animator keeps two runs from feeding the listener at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        // The listener is read on every frame, so replacing it takes effect mid-run. With none
        // set, values are dropped.
        animator.addUpdateListener(animation -> {
            if (listener != null) {
                listener.progress((Float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * The receiver of the values; it replaces the one set before.
     */
    public void addUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before setValueAnimator. Calling it again restarts from the start value.
     */
    public void startAnimator() {
        if (animator != null) {
            animator.start();
        }
    }

    public interface UpdateListener {
        void progress(float progress);
    }
}
