/*
 * Provides view visibility checks and cached screen size lookups. checkViewIsVisiable chooses
 * between two checks: a local visible-rect test when no parent area is given, or an overlap test
 * against the parent rect. Screen width and height are read from display metrics into two cached
 * fields. A zero value triggers a reload; once the values are non-zero they are returned without
 * reading the metrics again.
 */
package app.trace.util

import android.content.Context
import android.graphics.Rect
import android.view.View

object ScreenUtils {
    private var screenWidthPixels = 0
    private var screenHeightPixels = 0

    fun checkViewIsAllInWindow(view: View?): Boolean {
        // A view with zero height never counts as fully shown.
        if (view == null || view.height == 0) return false
        val rect = Rect()
        view.getLocalVisibleRect(rect)
        // A clipped top gives a non-zero top and a clipped bottom gives a bottom short of the
        // view height, so only views whose top and bottom edges are both visible pass.
        val visibility = rect.top
        return visibility == 0 && rect.bottom == view.height
    }

    fun checkViewIsInArea(view: View?, parentRect: Rect?): Boolean {
        if (view == null || parentRect == null) {
            return false
        }
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // Any overlap passes, even a single pixel. parentRect must use the same global coordinates
        // that getGlobalVisibleRect fills in.
        return rect.intersects(parentRect.left, parentRect.top, parentRect.right, parentRect.bottom)
    }

    fun checkViewIsInWindow(view: View?): Boolean {
        if (view == null) return false
        val rect = Rect()
        // True when any part of the view is visible, so a partly clipped view passes here but
        // fails checkViewIsAllInWindow.
        return view.getLocalVisibleRect(rect)
    }

    fun checkViewIsVisiable(view: View?, parentRect: Rect?): Boolean {
        return if (parentRect == null) {
            checkViewIsInWindow(view)
        } else {
            checkViewIsInArea(view, parentRect)
        }
    }

    fun dp2px(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which becomes 28.
        return (dp * scale + 0.5f).toInt()
    }

    fun screenHeight(context: Context): Int {
        if (screenHeightPixels == 0) {
            updateScreenSize(context)
        }
        return screenHeightPixels
    }

    fun screenWidth(context: Context): Int {
        if (screenWidthPixels == 0) {
            updateScreenSize(context)
        }
        return screenWidthPixels
    }

    /**
     * Fills both fields in one pass, so the first call to either getter caches both values.
     */
    private fun updateScreenSize(context: Context) {
        val dm = context.resources.displayMetrics

        // 屏幕宽度（像素）
        screenWidthPixels = dm.widthPixels
        // 屏幕高度（像素）
        screenHeightPixels = dm.heightPixels
    }
}
