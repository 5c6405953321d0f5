/*
 * Shows adapter-supplied item views in a horizontal row and reports trace data for them.
 * setAdapter rebuilds the row, giving each view a fresh id that keys itemViews, traceDatas and the
 * TraceScrollHolder registration. Scroll changes and onParentShow pass to the holder, whose
 * callback reports exposure for the ids it is given. Clicks report the item to the adapter and
 * then send a trace click event. scrollToPostion scrolls by a view's offset from the screen
 * midpoint.
 */
package com.obdatix.common.commonwidget.scrollcontainer

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import analytics.click.EventTracker
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.datautil.TraceScrollHolder
import app.trace.util.TrackingHelper

class HorizontalContainerType2<T> : HorizontalScrollView {
    /**
     * Looks up each reported id in the container's traceDatas, so ids without trace data are
     * skipped.
     */
    class TraceExposureCallback(private val container: HorizontalContainerType2<*>) : TraceScrollHolder.ExposureCallback {
        override fun showViews(viewIds: List<Int>) {
            for (viewId in viewIds) {
                val traceData = container.traceDatas[viewId.toInt()]
                if (traceData != null) {
                    TrackingHelper.traceExposureEvent(traceData)
                }
            }
        }

        override fun onScrollToTrace() {}
    }

    /**
     * Keyed by generated view id; holds entries only for items whose adapter trace data was
     * non-null.
     */
    val traceDatas = SparseArray<TraceData>()
    /**
     * Keyed by generated view id; index lookups use keyAt, which walks keys in ascending order.
     */
    val itemViews = SparseArray<View>()
    private val halfScreenWidth: Int by lazy {
        getScreenWidths(context) / 2
    }
    private val content: LinearLayout
    private val traceHolder: TraceScrollHolder

    /**
     * Each constructor does the same setup: one horizontal LinearLayout (orientation 0 is
     * HORIZONTAL) as the only child, and a holder whose callback reads this container's
     * traceDatas.
     */
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        this.isHorizontalScrollBarEnabled = false
        content = LinearLayout(getContext())
        content!!.orientation = 0
        this.addView(content)
        traceHolder = TraceScrollHolder(TraceExposureCallback(this))
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.isHorizontalScrollBarEnabled = false
        content = LinearLayout(getContext())
        content!!.orientation = 0
        this.addView(content)
        traceHolder = TraceScrollHolder(TraceExposureCallback(this))
    }

    constructor(context: Context) : super(context) {
        this.isHorizontalScrollBarEnabled = false
        content = LinearLayout(getContext())
        content!!.orientation = 0
        this.addView(content)
        traceHolder = TraceScrollHolder(TraceExposureCallback(this))
    }

    fun setAdapter(adapter: ContainerAdapterType2<T>?) {
        adapter ?: return

        // 先清空
        content!!.removeAllViews()
        // Resets the scroll so the new row starts at its left edge.
        this.scrollTo(0, 0)
        itemViews.clear()
        traceDatas.clear()
        traceHolder.removeAllRegisterView()
        val count = adapter.count
        for (i in 0 until count) {
            val view = adapter.getView(i, adapter.datas[i])
            // A new id per build keeps keys from the previous adapter from matching the new views.
            view.id = View.generateViewId()
            itemViews.put(view.id, view)
            val data = adapter.getTraceData(i, adapter.datas[i])
            if (data != null) traceDatas.put(view.id, data!!)
            // Copies the index for the click listener.
            val finalI = i
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    EventTracker.onClick(view)
                    adapter.onItemClick(finalI, adapter.datas[finalI])
                    // The trace click is sent after onItemClick, and only if this view has trace
                    // data.
                    if (traceDatas.size() > 0) {
                        val data = traceDatas[view!!.id.toInt()]
                        if (data != null) {
                            TrackingHelper.traceClickEvent(data)
                        }
                    }
                }
            })
            traceHolder.registerView(view.id, view)
            content!!.addView(view, adapter.getParams(i))
        }
    }

    private fun getXScroll(view: View): Int {
        try {
            // Offset of the view's center from the midpoint of the visible area. Example: left
            // 600, width 200, scrollX 100, half screen 540 gives 700 - 640 = 60, a scroll of 60 px
            // right.
            val i = view.left + view.measuredWidth / 2 - (this.scrollX + halfScreenWidth)
            return i
        } catch (e: Exception) {
            return 0
        }
    }

    private fun canScroll(): Boolean {
        val childView: View? = getChildAt(0)
        if (null != childView) {
            val itemWidth = childView.width
            // Scrollable only when content plus padding is wider than this view, e.g. 1200 + 0 >
            // 1080.
            return this.width < itemWidth + this.paddingStart + this.paddingEnd
        }
        return false
    }

    fun getViewByIndex(index: Int): View? {
        return if (index >= 0 && index < itemViews.size()) {
            itemViews.get(itemViews.keyAt(index))
        } else null
    }

    fun getScreenWidths(context: Context): Int {
        val widthPixels = context.getResources().getDisplayMetrics().widthPixels
        return (widthPixels.toFloat() + 0.5f).toInt()
    }

    fun getViewCenterX(pos: Int): Int {
        try {
            // Gives the view's on-screen x center; any exception yields 0.
            val view = itemViews.get(itemViews.keyAt(pos))
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val measuredWidth = view.measuredWidth
            return measuredWidth / 2 + location[0]
        } catch (e: Exception) {
            return 0
        }
    }

    fun scrollToPostion(pos: Int) {
        if (pos >= 0 && pos < itemViews.size() && canScroll()) {
            val view = itemViews.get(itemViews.keyAt(pos))
            // Hidden or gone views are not scrolled to.
            if (view != null && view.visibility == View.VISIBLE) {
                smoothScrollBy(getXScroll(view), 0)
            }
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // With no trace data there is nothing to report, so the holder is skipped.
        if (traceDatas.size() == 0) return
        traceHolder.scroll()
    }

    fun onParentShow() {
        if (traceDatas.size() == 0) return
        // Lets the holder recheck visible views when the parent is shown.
        traceHolder.tryToShowSignViews()
    }
}
