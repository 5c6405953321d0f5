/*
 * Wraps any content view in a LimitRoundLayout container and applies the bottom popup animation
 * style. setContentView swaps the container's single child and installs the container, so callers
 * pass their own view as usual.
 */
package ui.popup.base

import android.content.Context
import android.view.View
import android.view.Window
import com.obdatix.common.R
import com.obdatix.common.commonwidget.popupwindow.LimitRoundLayout

open class RoundPopup(
    private val context: Context,
    private val window: Window?
) : BasePopupWindow(context, window) {

    val container : LimitRoundLayout = LimitRoundLayout(context)

    init {
        // Runs after BasePopupWindow's init, so the base size and background settings are applied
        // before the animation style.
        applyStyle()
    }

    private fun applyStyle() {
        setAnimationStyle(R.style.bottom_pw_anim)
    }

    // 占屏幕的比例 默认0.5
    fun setContainerToScreenRate(containerToScreenRate : Float) {
        // Out-of-range rates such as 0 or 1.5 fall back to 0.5; exactly 1 is accepted.
        if (containerToScreenRate > 1 || containerToScreenRate <= 0) {
            container.rate = 0.5f
        } else {
            container.rate = containerToScreenRate
        }
    }

    override fun setContentView(view: View?) {
        container.removeAllViews()
        container.addView(view)
        super.setContentView(container)
    }

    // 设置顶部左右与底部的圆角
    fun setTopLeftAndRightRadius(radius : Float) {
        container.setRadius(radius, radius, 0f, 0f)
    }
}
