/*
 * Reports exposure and click events for views inside a list item holder. Callers map view ids to
 * TraceData with registerPartHolderView. On attach or data preparation, the pending id set is
 * rebuilt from that map. Each check then reports every pending view now on screen and drops it, so
 * a view is reported once until the set is refilled.
 */
package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.trace.util.ScreenUtils
import app.trace.util.TrackingHelper
import com.obdatix.common.dataengine.bean.TraceData

/**
 * desc : 封装常用一些事件上报以及曝光信息收集方法
 *
 *      调用`registerForReport` 注册曝光
 *      调用 `onViewClick` 注册点击
 *
 */
abstract class DataEngineMuliteHolder<T> : DataEngineHolder<T> {

    /**
     * Maps view id to TraceData; only ids present here are accepted by registerForReport.
     */
    private val viewTraceData = SparseArray<TraceData>()
    /**
     * Ids still waiting for an exposure report.
     */
    private var viewIds = HashSet<Int>()

    constructor(context: Context, parent: ViewGroup?, @LayoutRes layoutId: Int) : this(LayoutInflater.from(context).inflate(layoutId, parent, false))

    constructor(itemView: View) : super(itemView) {

    }

    /**
     * 注册需要监听曝光事件的 view
     *      根据view 的可见性事件来 进行 收集
     */
    fun registerForReport(@IdRes vararg viewsId: Int) {
        viewsId.forEach {
            // Ids without earlier registered TraceData are ignored, so registerPartHolderView must
            // come first.
            if (it != 0 && viewTraceData.get(it) != null) {
                viewIds.add(it)
            }
        }
        checkViewsExposure()
    }

    /***
     * 检查view 们 是否 满足收集曝光事件
     * */
    private fun checkViewsExposure() {
        // Runs later on the main thread, so the visibility check sees the laid-out position.
        getHandler().post {
            try {
                if (viewIds.isEmpty()) return@post
                val iterator = viewIds.iterator()
                while (iterator.hasNext()) {
                    val id = iterator.next()
                    // A missing view ends the whole pass, leaving later ids pending until the next
                    // check.
                    val view = getView<View>(id)
                            ?: return@post
                    //判断view 是否在屏幕中
                    if (ScreenUtils.checkViewIsInWindow(view)) {
                        // 状态>曝光过。
                        iterator.remove()
                        val traceData = viewTraceData.get(id)
                        // Positive positionFir goes to the tracker, otherwise to the subclass
                        // hook. Example: ids 5 and 7 pending, only 5 on screen: 5 is reported and
                        // removed, 7 waits for a scroll.
                        if (traceData != null && traceData.positionFir > 0) {
                            TrackingHelper.traceExposureEvent(traceData)
                        } else {
                            callbackExposure(id)
                        }
                    }
                }
            }catch (e:Exception){
            }
        }
    }

    override fun attachWindow() {
        super.attachWindow()
        // Refills pending ids before checking, so registered views can be reported again after
        // re-attach.
        onPrepareData()
        checkViewsExposure()
    }

    override fun detachWindow() {
        super.detachWindow()
        viewIds.clear()
    }

    override fun onPrepareData() {
        super.onPrepareData()
        try {
            val size = viewTraceData.size()
            // With an empty map the pending set is left unchanged rather than cleared.
            if (size == 0) return
            viewIds.clear()
            for (i in 0 until size) {
                viewIds.add(viewTraceData.keyAt(i))
            }
        }catch (e:Exception){
        }

    }

    /**
     * 判断滚动过程中view 可见
     * */
    override fun onScrollConsume() {
        super.onScrollConsume()
        checkViewsExposure()
    }

    open fun callbackExposure(viewId: Int) {

    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        if (viewTraceData.size()==0) return
        viewTraceData.get(viewId)?.let {
            // Clicks use a nonzero test, while exposure needs positionFir above zero.
            if (it.positionFir!=0L){
                TrackingHelper.traceClickEvent(it)
            }

        }
    }

    fun registerPartHolderView(@IdRes viewId: Int, traceData: TraceData) {
        viewTraceData.put(viewId, traceData)
    }

    fun removePartHolderView(@IdRes viewId: Int) {
        viewTraceData.remove(viewId)
    }
    fun registerPartHolderView(viewIdTraceData: SparseArray<TraceData>?) {
        if (viewIdTraceData != null)
            // An entry whose id already exists replaces the earlier TraceData.
            for (i in 0 until viewIdTraceData.size()) viewTraceData.put(viewIdTraceData.keyAt(i), viewIdTraceData.valueAt(i))
    }


    /**
     * Created on first use and bound to the main looper whatever thread asks.
     */
    private val handlerDelegate = lazy {
        Handler(Looper.getMainLooper())
    }

    private fun getHandler(): Handler {
        return handlerDelegate.value
    }
}
