package app.view.visibility

import android.graphics.Rect
import android.view.View
import app.view.annotation.LayoutId

object ViewVisibility {

    /**
     * 检测一个控件是否可见
     */
    fun checkViewIsVisiable(
        view: View?,
        rect: Rect?
    ): Boolean {
        return if (null == rect) { // 不传递rect则检测整个窗口内的可见性
            checkViewIsInWindow(view)
        } else {
            checkViewIsInArea(view, rect)
        }
    }

    /**
     * 检测一个控件是否完全在窗口内可见
     */
    fun checkViewIsAllInWindow(view: View?): Boolean {
        // A zero-height view has nothing to show, so it counts as not fully visible.
        if (null == view || view.height == 0) {
            return false
        }
        val rect = Rect()
        view.getLocalVisibleRect(rect)
        // getLocalVisibleRect clips from the view's own top, so a top of 0 means the upper edge is
        // not cut off, and a bottom equal to the view height means the lower edge is not either.
        return rect.top == 0 && rect.bottom == view.height
    }

    /**
     * 检测一个控件是否在窗口内可见
     */
    fun checkViewIsInWindow(view: View?): Boolean {
        return null != view && view.getLocalVisibleRect(Rect())
    }

    /**
     * 检测一个控件是否在一个矩形区域内可见
     */
    fun checkViewIsInArea(
        view: View?,
        rect: Rect?
    ): Boolean {
        if (null == view || null == rect) {
            return false
        }
        val viewRect = Rect()
        // Compares screen-space rectangles, so the given rect must be in window coordinates too; a
        // view that is off screen leaves viewRect unset.
        view.getGlobalVisibleRect(viewRect)
        return viewRect.intersects(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * 得到view的资源文件id
     *
     * @param clazz view的类类型
     */
    fun layoutId(clazz: Class<out Any>): Int {
        val ann = clazz.getAnnotation(
            LayoutId::class.java
        )
        // Classes without the LayoutId annotation yield 0, which callers must treat as no layout.
        return ann?.value ?: 0
    }
}
