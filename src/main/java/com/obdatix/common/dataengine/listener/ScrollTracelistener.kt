/*
 * Wraps a ViewExposureTracker and forwards its two callbacks to overridable hooks, so subclasses
 * get scroll events and lists of shown view ids. Callers register views and may set an area, and
 * onPageResume asks the tracker to try showing them.
 */
package com.obdatix.common.dataengine.listener

import android.graphics.Rect
import android.view.View

import androidx.annotation.IdRes

import app.trace.util.ViewExposureTracker

abstract class ScrollTracelistener {
    /**
     * Lazy, so the tracker is built on first use by any method.
     */
    protected val traceHolder:ViewExposureTracker by lazy {
        ViewExposureTracker(object : ViewExposureTracker.ExposureCallback{
            override fun onScrollToTrace() {
                onScrollToTraces()
            }

            override fun showViews(viewIds: List<Int>) {
                 // toMutableList makes a new list, so subclasses can change it.
                 onViewShow(viewIds.toMutableList())
            }
        })
    }
    fun onPageResume() {
        traceHolder.tryToShowSignViews()
    }

    fun registerView(@IdRes id:Int, view: View){
        traceHolder.registerView(id, view)
    }

    fun removeAllRegisterView(){
        traceHolder.removeAllRegisterView()
    }

    fun removeRegisterView(id: Int){
        traceHolder.removeRegisterView(id)
    }

    fun setArea(area: Rect?){
        traceHolder.area = area
    }

    open fun onScrollToTraces(){}
    open fun onViewShow(viewIds: MutableList<Int>){}
}
