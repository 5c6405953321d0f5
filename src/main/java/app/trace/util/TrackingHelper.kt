/*
 * Builds tracking events and passes them to TrackHelper.addEvent, with event type 2 for clicks and
 * 1 for exposures. The TraceData overloads convert their input with
 * TraceEntityFactory.getEventEntity and then call the EventEntity overloads. The click path sets
 * its type and start flag on the object returned by copyEvent. The exposure path sets them on the
 * entity it was given. markTracking does not add an event; it writes a JSON string into the static
 * EventEntity.TRACKING_DATA. Every entry point returns without effect when its main argument is
 * null.
 */
package app.trace.util

import app.util.TrackHelper
import com.alibaba.fastjson.JSON
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.quanovan.qtracker.entity.EventEntity
import tracker.ApplyTracker
import kotlin.jvm.JvmStatic

object TrackingHelper {
    /**
     * Exposes the singleton as a static field so Java callers can reach it.
     */
    @JvmField val instance = this

    @JvmStatic
    fun markTracking(tracePoint: MutableMap<String?, String?>?, positionId: String?) {
        // A null positionId leaves the previously stored TRACKING_DATA unchanged.
        if (positionId == null) {
            return
        }
        val sendingMap: MutableMap<String, String?> = HashMap()
        // The whole map is serialized to a JSON string and stored as a string value, so the final
        // JSON carries it as escaped text; the pulsarParams key is absent when the map is null.
        tracePoint?.let {
            val pulsarParams = JSON.toJSONString(it)
            sendingMap["pulsarParams"] = pulsarParams
        }
        sendingMap["positionId"] = positionId
        // Overwrites the shared static value, so only the last call is kept.
        EventEntity.TRACKING_DATA=JSON.toJSONString(sendingMap)
    }

    /**
     * 上报点击数据
     */
    @JvmStatic
    fun traceClickEvent(idEntity: TrackPositionIdEntity?, time: Long) {
        if (idEntity == null) {
            return
        }
        // The first two ids come from string templates, so a null position field would become the
        // text null; the third is derived from the time.
        val eventEntity = EventEntity.EventBuider()
            .setThreePositionId(
                "${idEntity.positionFir}",
                "${idEntity.positionSec}",
                TraceEntityFactory.getThirdPointString(time)
            )
            .setCurrentId(ApplyTracker.getCurrentPageId())
            .setPage_args(idEntity.page_args)
            .setEventType(2)
            .builder(false)
        TrackHelper.addEvent(eventEntity)

    }


    /**
     * 上报曝光数据
     */
    @JvmStatic
    fun traceExposureEvent(idEntity: TrackPositionIdEntity?, time: Long) {
        if (idEntity == null) {
            return
        }
        val eventEntity = EventEntity.EventBuider()
            .setThreePositionId(
                "${idEntity.positionFir}",
                "${idEntity.positionSec}",
                TraceEntityFactory.getThirdPointString(time)
            )
            .setCurrentId(ApplyTracker.getCurrentPageId())
            .setPage_args(idEntity.page_args)
            .setEventType(1)
            .builder(false)
        TrackHelper.addEvent(eventEntity)
    }

    @JvmStatic
    fun traceClickEvent(traceData: TraceData?) {
        if (traceData == null) {
            return
        }
        val eventEntity = TraceEntityFactory.getEventEntity(traceData)
        // The start flag is taken as given from traceData.isStart rather than derived as in the
        // single-entity overload.
        traceClickEvent(eventEntity, traceData.isStart)
    }

    /**
     * 上报曝光数据
     */
    @JvmStatic
    fun traceExposureEvent(traceData: TraceData?) {
        if (traceData == null) {
            return
        }
        val eventEntity = TraceEntityFactory.getEventEntity(traceData)
        traceExposureEvent(eventEntity)
    }

    @JvmStatic
    fun traceClickEvent(eventEntity: EventEntity?) {
        if (eventEntity == null) {
            return
        }
        // For example, contentId 0 with businessType 2 gives true, and contentId 0 with
        // businessType 4 gives false.
        val isStart =
            (eventEntity.contentId > 0) || (eventEntity.businessType in 1..3)
        traceClickEvent(eventEntity, isStart)
    }

    /**
     * 上报曝光数据
     */
    @JvmStatic
    fun traceExposureEvent(eventEntity: EventEntity?) {
        if (eventEntity == null) {
            return
        }

        // Exposures are always marked as not started, and the caller's entity itself is changed.
        eventEntity.eventType = 1
        eventEntity.markStart(false)
        TrackHelper.addEvent(eventEntity)
    }

    @JvmStatic
    fun traceClickEvent(eventEntity: EventEntity?, isStart: Boolean) {
        if (eventEntity == null) {
            return
        }
        // The type and start flag are set on the object returned by copyEvent, not on the
        // argument.
        val entity = eventEntity.copyEvent()

        entity.eventType = 2
        entity.markStart(isStart)
        TrackHelper.addEvent(entity)

    }
}
