/*
 * Wraps another CountDown, forwarding every timer call to it (a missing delegate yields 0 from
 * getCountDownTime), and lets an optional callback take over showing. showBrowseAnimal waits one
 * second, shows the delegate and fades the given view in over one second. Over the same second the
 * popup fades out, shrinks and slides toward that view. onAnimationStart works out the offsets
 * once, and the interpolator then reads them on every frame, so the start callback must run before
 * the frames use them.
 */
package app.home.module

import android.animation.Animator
import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import com.obdatix.common.view.CircleCountDownNewView
import ui.countdown.CountDown

class CountDownPresenter(circleCountDown: CountDown) : CountDown {
    /**
     * Nullable delegate: once it is cleared, each forwarded call does nothing.
     */
    var mCircleCountDown: CountDown? = circleCountDown
    var countDownShowListener: CountDown.BeforeShowCallback? = null
    /**
     * Set in onAnimationStart as target offset divided by 1000; the interpolator multiplies by
     * input*1000, so at input 1 the popup sits at the full offset.
     */
    private var offsetXRatio: Float = 0f
    private  var offsetYRatio: Float = 0f

    override fun setCountDownTime(time: Long) {
        mCircleCountDown?.setCountDownTime(time)
    }

    override fun getCountDownTime(): Long {
        return (mCircleCountDown?.getCountDownTime()?:0)
    }

    override fun start(time: Long) {
        mCircleCountDown?.start(time)
    }

    override fun resume() {
        mCircleCountDown?.resume()
    }

    override fun stop() {
        mCircleCountDown?.stop()
    }

    /**
     * Inside apply, show() calls the delegate; it runs when no callback is set or when beforeShow
     * returns false, so returning true means the callback handled showing.
     */
    override fun show() {
        mCircleCountDown?.apply {
            val listener = countDownShowListener
            if (listener == null) {
                show()
            } else {
                if (!listener.beforeShow(this)) {
                    show()
                }
            }
        }

    }
    fun  showBrowseAnimal(activity: Activity, view: CircleCountDownNewView, pop: PopupWindow, container: View){
        // 延迟一秒后显示倒计时，同时将弹窗渐隐、缩小并移向倒计时控件
        Handler().postDelayed(Runnable {
            view.alpha = 0f
            mCircleCountDown?.show()

            // The interpolator doubles as a per-frame hook, driving the popup's alpha, scale and
            // position from input while still returning the plain linear value.
            view.animate().setDuration(1000L).setInterpolator(object : LinearInterpolator() {
                override fun getInterpolation(input: Float): Float {

                    pop.contentView.alpha = 1 - input

                    val targetX = input*offsetXRatio*1000
                    val targetY = input*offsetYRatio*1000

                    // Movement starts only once both offsets exceed one pixel and the container is
                    // attached; e.g. a target of (200, -300) at input 0.5 gives (100, -150) and
                    // scale 0.75.
                    if(Math.abs(targetX) > 1 && Math.abs(targetY) > 1 && container.isAttachedToWindow) {

                        pop.contentView.scaleX = (1-0.5*input).toFloat()
                        pop.contentView.scaleY = (1-0.5*input).toFloat()

                        // Width and height of -1 leave the popup's size unchanged, so only its
                        // position moves.
                        pop.update(
                            targetX.toInt(),
                            targetY.toInt(),
                            -1, -1
                        )
                    }

                    return super.getInterpolation(input)
                }
            })
           .setListener(object : Animator.AnimatorListener{
                   override fun onAnimationRepeat(animation: Animator) {

                   }

                   // The popup is dismissed on end or cancel, and only while the activity is
                   // neither destroyed nor finishing.
                   override fun onAnimationEnd(animation: Animator) {
                       if(activity != null  && !activity.isDestroyed && !activity.isFinishing){
                           pop.dismiss()
                       }
                   }

                   override fun onAnimationCancel(animation: Animator) {
                       if(activity != null  && !activity.isDestroyed && !activity.isFinishing){
                           pop.dismiss()
                       }
                   }

                   override fun onAnimationStart(animation: Animator) {
                       // Distance from a popup centred in the container to the view's right and
                       // bottom edges; e.g. right 900, container width 1080, popup width 400 gives
                       // 900 - (540 + 200) = 160.
                       val targetX = (view.right - ((container.width shr 1)+(pop.contentView.width shr 1))).toFloat()
                       val targetY = (view.bottom - ((container.height shr 1)+(pop.contentView.height shr 1))).toFloat()

                       offsetXRatio = (targetX/1000f)
                       offsetYRatio = (targetY/1000f)
                   }
               }).alpha(1f)
        }, 1000)
    }
}
