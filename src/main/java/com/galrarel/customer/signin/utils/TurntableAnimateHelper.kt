/*
 * Spins the target view through one eased rotation and calls animEndCallBack when it ends. The
 * animator set is built on the first start call and reused after that, so the listener is added
 * only once. destroy cancels the set and drops both the set and the view, so a later start does
 * nothing unless a new target is assigned.
 */
package com.galrarel.customer.signin.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import app.lib.common.anim.CubicBezierInterpolator

class TurntableAnimateHelper(var target: View?) {

    private var animatorSet: AnimatorSet? = null
    var animEndCallBack: () -> Unit = {}

    fun destroy() {
        target?.clearAnimation()
        animatorSet?.cancel()
        animatorSet = null
        target = null
    }

    fun startBtnAnimate() {
        if (null == animatorSet && null != target) {
            animatorSet = AnimatorSet()
            // The keyframes are spaced evenly in time, so rotation runs 0 to 889 degrees in the
            // first half and on to 1083 in the second, over 7000 ms in all, with the curve easing
            // out.
            val pvhTranslateX = PropertyValuesHolder.ofFloat("rotation", 0f, 889f, 1083f)
            val objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(target, pvhTranslateX)
            objectAnimator1.interpolator = CubicBezierInterpolator(0.0f, 0.0F, 0.33f, 1f)
            objectAnimator1.duration = 7000L
            animatorSet?.play(objectAnimator1)
            animatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Android also calls onAnimationEnd after a cancel, so destroy during a spin still
                // invokes the callback.
                override fun onAnimationEnd(animation: Animator?) {
                    animEndCallBack.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
        animatorSet?.start()
    }

}
