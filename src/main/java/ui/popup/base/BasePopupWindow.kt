/*
 * A full-width, wrap-content, focusable popup that dims its host window while shown. When a Window
 * is given, showAtLocation lowers that window's alpha to 0.4 and sets dim-behind. dismiss restores
 * alpha 1 after a 200 ms UI delay. The dismissing flag blocks showing during that delay, so a show
 * within 200 ms of dismiss is dropped. Without a Window, the popup uses its own translucent black
 * background instead.
 */
package ui.popup.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import app.util.ThreadUtil

open class BasePopupWindow(
    context: Context,
    private val window : Window?
) : PopupWindow(context) {

    private var dismissing : Boolean = false

    init {
        applyStyle()
    }

    private fun applyStyle() {
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isFocusable = true

        this.isOutsideTouchable = true
        if (window == null) {
            this.setBackgroundDrawable(ColorDrawable(0x66000000))
        } else {
            this.setBackgroundDrawable(ColorDrawable(0))
        }

    }

    //    显示、隐藏时的屏幕阴影
    fun backgroundAlpha(alpha : Float) {
        // Without a host window there is nothing to dim, so alpha changes are skipped.
        window ?: return

        val layoutParams = window.attributes
        layoutParams.alpha = alpha
        window.attributes = layoutParams
        if (alpha == 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Set after super.dismiss and cleared only in the delayed block, which defines the 200 ms
        // window in which showAtLocation does nothing.
        dismissing = true
        ThreadUtil.uiDelay(200) {
            backgroundAlpha(1f)
            dismissing = false
        }
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        if (dismissing) {
            return
        }
        super.showAtLocation(parent, gravity, x, y)
        backgroundAlpha(0.4f)
    }
}
