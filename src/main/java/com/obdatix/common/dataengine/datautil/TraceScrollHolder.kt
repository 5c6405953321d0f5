package com.obdatix.common.dataengine.datautil

import android.graphics.Rect
import android.view.View
import app.trace.util.ViewExposureTracker

/**
 * Exposure of the registered views of a scrolling container: call [scroll] on every scroll and
 * [tryToShowSignViews] when the page shows again; [ExposureCallback.showViews] gets the ids of the
 * views that came into view.
 */
class TraceScrollHolder(val callback: ExposureCallback) {

    private val tracker = ViewExposureTracker(object : ViewExposureTracker.ExposureCallback {
        // Both callbacks are passed on unchanged, so ids arrive as the tracker reports them.
        override fun showViews(visibleViewIds: List<Int>) {
            callback.showViews(visibleViewIds)
        }

        override fun onScrollToTrace() {
            callback.onScrollToTrace()
        }
    })

    /** The area views must intersect (window coordinates); null means anywhere on screen. */
    var area: Rect?
        get() = tracker.area
        set(value) {
            // The area lives only in the tracker; the holder keeps no copy, so reading it back
            // gives the tracker's value.
            tracker.area = value
        }

    fun registerView(viewId: Int, view: View) = tracker.registerView(viewId, view)

    fun removeRegisterView(viewId: Int) = tracker.removeRegisterView(viewId)

    fun removeAllRegisterView() = tracker.removeAllRegisterView()

    fun scroll() = tracker.scroll()

    fun tryToShowSignViews() = tracker.tryToShowSignViews()

    interface ExposureCallback {
        fun showViews(viewIds: List<Int>)
        fun onScrollToTrace()
    }
}
