/*
 * Builds click and exposure events and passes them to the ApplyTracker singleton. Clicks come
 * either from clickByAsm, which skips ignored views and uses the view's tag data, or from callers
 * that pass an EventEntity directly. When no entity is given, one is built from the view's
 * activity, id and path, but only while autoEnable is set. Both paths set the event type (1 for
 * exposure, 2 for click), call markStart, then sendEvent. autoEnable is one process-wide flag that
 * either of two setters writes.
 */
package app.trace.util

import android.view.View
import com.quanovan.qtracker.entity.EventEntity
import app.trace.click.ClickHelper
import tracker.ApplyTracker
import tracker.util.ViewTraceUtils

object EventTracker {
    private var autoEnable = false

    private fun sendEvent(eventEntity: EventEntity) {
        if (ApplyTracker.getInstance().builder.isDebug) {
            // 调试模式下拼接的事件信息
            val eventInfo = "Position after1 " + eventEntity.getPositionId() + "/" + eventEntity.getPositionIdFir() +
                    eventEntity.getPositionIdSec() + eventEntity.getPositionIdThi() + "/" +
                    eventEntity.getBusinessType() + "/" + eventEntity.getBusinessId() + "/" +
                    eventEntity.getRemark() + "/" + eventEntity.getEventType() + "/" +
                    eventEntity.getCurrentId() + "/" + eventEntity.getReferId() + "/" +
                    eventEntity.fragmentId + "/" + eventEntity.getPage_args()
        }
        ApplyTracker.getInstance().addEvent(eventEntity)
    }

    fun clickByAsm(view: View?) {
        if (ClickHelper.isIgnoreClick(view)) return
        traceClickEvent(view, ClickHelper.getTagData(view))
    }

    fun isAutoEnable(): Boolean {
        return autoEnable
    }

    /**
     * 默认false
     *
     * 设置true,代表需要通过asm自动上报按钮点击
     */
    fun setAutoClickUpload(autoEnable: Boolean) {
        // Has the same effect as setAutoEnable; both write the one shared flag.
        EventTracker.autoEnable = autoEnable
    }

    fun setAutoEnable(autoEnable: Boolean) {
        EventTracker.autoEnable = autoEnable
    }

    fun traceClickEvent(view: View?, eventEntity: EventEntity?) {
        var eventEntity = eventEntity
        if (eventEntity == null) {
            // With no tag data and auto tracking off, the click is dropped without sending
            // anything.
            if (!autoEnable) {
                return
            }
            eventEntity = EventEntity()
            //autotrack 第一个位置埋点是activity名 第二个位置埋点是id值
            eventEntity.positionIdFir = ViewTraceUtils.getActivityFromContext(view?.context).javaClass.simpleName + ","
            eventEntity.positionIdSec = ViewTraceUtils.getViewId(view).toString() + ","
            eventEntity.positionIdThi = ViewTraceUtils.getPath(view)
        }
        var isRealClick = true
        //没有contentId时，根据businessType判断是否为真实点击
        if (eventEntity.contentId <= 0) {
            val businessType = eventEntity.businessType
            isRealClick = businessType > 0 && businessType < 4
        }
        traceClickEvent(eventEntity, isRealClick)
    }

    fun traceExposureEvent(eventEntity: EventEntity?) {
        if (eventEntity == null) return
        eventEntity.eventType = 1 //类型1 曝光
        // Exposures always pass false to markStart, unlike clicks, which pass the isRealClick
        // result.
        eventEntity.markStart(false)
        sendEvent(eventEntity)
    }

    fun traceClickEvent(eventEntity: EventEntity?, isRealClick: Boolean) {
        if (eventEntity == null) return
        eventEntity.eventType = 2 //类型2 点击
        eventEntity.markStart(isRealClick)
        sendEvent(eventEntity)
    }
}
