/*
 * A bottom-anchored filter popup that stores filter views by int key and shows one at a time. Each
 * popup uses a 0.8 screen rate and 16 dp rounded top corners. Views must be added with
 * addFilterView before showFilterView can switch to them.
 */
package ui.popup.filter

import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.Window
import app.util.DensityUtil
import ui.popup.base.RoundPopup

/**
 * 通用筛选Popup
 */
class FilterPopup(
    context: Context,
    window: Window?
) : RoundPopup(context, window) {

    private val filterViews = SparseArray<View>()

    init {
        setContainerToScreenRate(0.8f)
        setTopLeftAndRightRadius(DensityUtil.dp2px(context, 16).toFloat())
    }

    /**
     * 添加筛选布局
     */
    fun addFilterView(key: Int, view: View) {
        // Putting a view under an existing key replaces the earlier view.
        filterViews.put(key, view)
    }

    /**
     * 根据key 获取已经添加的view 可以直接用来获取数据或者更新UI
     */
    fun getFilterView(key: Int): View? {
        return filterViews[key]
    }

    /**
     * 根据key 展示选中的view
     *
     * rootView 逻辑为自己找的view
     */
    fun showFilterView(rootView: View, key: Int) {
        // An unknown key keeps the current content view, and the popup is still shown.
        if (filterViews[key] != null) {
            contentView = filterViews[key]
        }
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

}
