/*
 * Turns position ids and optional trace beans into EventEntity objects for the tracker. The
 * overloads share one mapping. The first two position ids become plain strings and the third goes
 * through getThirdPointString. Business id and type come from the bean's own businessId if
 * positive, else from partJobId with type 1, else zero. Non-positive numbers are stored as 0, and
 * empty strings become null or are left unset. The TraceData overload delegates to the zeroBase
 * variant, then adds qtsRemark and keywords.
 */
package app.trace.util

import android.text.TextUtils
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity
import com.obdatix.common.dataengine.bean.TraceData
import com.quanovan.qtracker.entity.EventEntity

object TraceEntityFactory {

    private var defaultDelayMs = 1000L


    /**
     * -1 means no third point and yields "0000". With zeroBase the id is left-padded to four
     * digits: 7 gives "000" + "7" = "0007", and 12345 uses a start of min(5, 4) = 4, so substring
     * returns "" and the result is "12345". Otherwise 1000 is added: 7 gives "1007" and 12 gives
     * "1012".
     */
    fun getThirdPointString(thirdPointId: Long, zeroBase: Boolean = false): String {
        val thirdPointDefValue = "0000"
        var thirdPointForServer = thirdPointDefValue
        if (thirdPointId != -1L) {
            if (zeroBase) {
                val startNum = thirdPointId.toString().length.coerceAtMost(4)
                thirdPointForServer = thirdPointDefValue.substring(startNum) +
                        thirdPointId
            } else {
                thirdPointForServer = (1000 + thirdPointId).toString()
            }
        }
        return thirdPointForServer
    }

    @JvmStatic
    @JvmOverloads
    fun getEventEntity(
        positionFirst: Long,
        positionSecond: Long,
        positionThird: Long,
        traceData : BaseTrace? = null
    ): EventEntity {
        val eventEntity = EventEntity()
        eventEntity.positionIdFir = positionFirst.toString()
        eventEntity.positionIdSec = positionSecond.toString()
        eventEntity.positionIdThi = getThirdPointString(positionThird)
        if(traceData != null) {
            // Non-positive contentId is stored as 0, which EventTracker later reads as a reason to
            // fall back to businessType when deciding whether a click is real.
            eventEntity.contentId = if(traceData.contentId > 0) traceData.contentId else 0
            eventEntity.distance = if(!TextUtils.isEmpty(traceData.distance)) traceData.distance else null
            // The branches are checked in order. For example, businessId null or 0 with partJobId
            // 55 gives businessId 55 and businessType 1, and the bean's own businessType is
            // ignored.
            when {
                (traceData.businessId ?: 0L) > 0 -> {
                    //New-已有的businessId取自身
                    eventEntity.businessId = traceData.businessId
                    eventEntity.businessType = traceData.businessType
                }
                traceData.partJobId > 0 -> {
                    //兼职类型，businessType是1
                    eventEntity.businessId = traceData.partJobId
                    eventEntity.businessType = 1
                }
                else -> {
                    eventEntity.businessId = 0
                    eventEntity.businessType = 0
                }
            }
            eventEntity.resourceType = if(traceData.resourceType > 0 )traceData.resourceType else 0
            eventEntity.resourceId = if(traceData.resourceId > 0) traceData.resourceId else 0
            eventEntity.dataSource = if(TextUtils.isEmpty(traceData.dataSource)) null else traceData.dataSource
            eventEntity.algorithmStrategyId =
                if(TextUtils.isEmpty(traceData.algorithmStrategyId)) null else traceData.algorithmStrategyId
            eventEntity.ptpModParam = traceData.ptpModParam
            eventEntity.listTag = traceData.listTag
            // An empty remark leaves whatever value EventEntity holds by default rather than
            // overwriting it.
            if(!TextUtils.isEmpty(traceData.remark)) {
                eventEntity.remark = traceData.remark
            }
            if(!TextUtils.isEmpty(traceData.page_args)) {
                eventEntity.page_args = traceData.page_args
            }
        }
        return eventEntity
    }

    /**
     * 获取三级点相关信息
     * */
    fun getEventEntity(
        positionFirst: Long,
        positionSecond: Long,
        positionThird: Long,
        traceData : BaseTrace? = null,
        zeroBase: Boolean = false
    ): EventEntity {
        // Same mapping as the @JvmStatic overload, but the third point honours zeroBase. Without
        // @JvmStatic or @JvmOverloads, Java reaches this form only through the object instance and
        // must pass all five arguments.
        val eventEntity = EventEntity()
        eventEntity.positionIdFir = positionFirst.toString()
        eventEntity.positionIdSec = positionSecond.toString()
        eventEntity.positionIdThi = getThirdPointString(positionThird, zeroBase)
        if(traceData != null) {
            eventEntity.contentId = if(traceData.contentId > 0) traceData.contentId else 0
            eventEntity.distance = if(!TextUtils.isEmpty(traceData.distance)) traceData.distance else null
            when {
                (traceData.businessId ?: 0L) > 0 -> {
                    //New-已有的businessId取自身
                    eventEntity.businessId = traceData.businessId
                    eventEntity.businessType = traceData.businessType
                }
                traceData.partJobId > 0 -> {
                    //兼职类型，businessType是1
                    eventEntity.businessId = traceData.partJobId
                    eventEntity.businessType = 1
                }
                else -> {
                    eventEntity.businessId = 0
                    eventEntity.businessType = 0
                }
            }
            eventEntity.resourceType = if(traceData.resourceType > 0 )traceData.resourceType else 0
            eventEntity.resourceId = if(traceData.resourceId > 0) traceData.resourceId else 0
            eventEntity.dataSource = if(TextUtils.isEmpty(traceData.dataSource)) null else traceData.dataSource
            eventEntity.algorithmStrategyId =
                if(TextUtils.isEmpty(traceData.algorithmStrategyId)) null else traceData.algorithmStrategyId
            eventEntity.listTag = traceData.listTag
            eventEntity.ptpModParam = traceData.ptpModParam
            if(!TextUtils.isEmpty(traceData.remark)) {
                eventEntity.remark = traceData.remark
            }
            if(!TextUtils.isEmpty(traceData.page_args)) {
                eventEntity.page_args = traceData.page_args
            }
        }
        return eventEntity
    }

    @JvmStatic
    fun getEventEntity(
        positionFirst: Long,
        positionSecond: Long,
        positionThird: Long,
        traceData : BaseTraceJumpEntity?,
    ): EventEntity{
        // Same business-id priority as above, but businessId is compared directly with no null
        // fallback. This overload copies no algorithmStrategyId, ptpModParam, listTag or
        // page_args.
        val eventEntity = EventEntity()
        eventEntity.positionIdFir = positionFirst.toString()
        eventEntity.positionIdSec = positionSecond.toString()
        eventEntity.positionIdThi = getThirdPointString(positionThird)
        if(traceData != null) {
            eventEntity.contentId = if(traceData.contentId > 0) traceData.contentId else 0
            eventEntity.distance = if(!TextUtils.isEmpty(traceData.distance)) traceData.distance else null
            when {
                traceData.businessId > 0 -> {
                    //New-已有的businessId取自身
                    eventEntity.businessId = traceData.businessId
                    eventEntity.businessType = traceData.businessType
                }
                traceData.partJobId > 0 -> {
                    //兼职类型，businessType是1
                    eventEntity.businessId = traceData.partJobId
                    eventEntity.businessType = 1
                }
                else -> {
                    eventEntity.businessId = 0
                    eventEntity.businessType = 0
                }
            }
            eventEntity.resourceType = if(traceData.resourceType > 0 )traceData.resourceType else 0
            eventEntity.resourceId = if(traceData.resourceId > 0) traceData.resourceId else 0
            eventEntity.dataSource = if(TextUtils.isEmpty(traceData.dataSource)) null else traceData.dataSource
            if(!TextUtils.isEmpty(traceData.remark)) {
                eventEntity.remark = traceData.remark
            }
        }
        return eventEntity
    }

    @JvmStatic
    fun getEventEntity(
        dataBean: TraceData
    ): EventEntity {
        // dataBean supplies both the positions and the BaseTrace fields, and its zeroBase flag
        // selects the padded third-point format.
        val eventEntity = getEventEntity(
            dataBean.positionFir,
            dataBean.positionSec,
            dataBean.positionThi,
            dataBean,
            dataBean.zeroBase
        )
        // Empty qtsRemark or keywords leave the entity's defaults in place.
        if(!TextUtils.isEmpty(dataBean.qtsRemark)) {
            eventEntity.qtsRemark = dataBean.qtsRemark
        }
        if(!TextUtils.isEmpty(dataBean.keywords)) {
            eventEntity.keywords = dataBean.keywords
        }
        return eventEntity
    }

}
