/*
 * Builds analytics EventEntity objects from position data and forwards them to ApplyTracker,
 * dropping reports that repeat too quickly. Most methods turn a TrackPositionIdEntity and a uuid
 * into a three-part position id whose third part is uuid + 1000. They then set the event type,
 * business fields and current page id, and call addEvent. Many first call shouldReport or
 * shouldReportWithBusiness, which share the static lastEventTimes map through allowByTime.
 * addEvent is the common exit: it filters short position ids and writes EventTracker.lastClickPath
 * into the remark JSON before forwarding.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;
import com.obdatix.common.dataengine.bean.Remark;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.quanovan.qtracker.entity.EventEntity;

import analytics.click.EventTracker;
import tracker.ApplyTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class TrackHelper {
    public final static String TAG = "m1";
    /**
     * 上一次事件记录
     */
    public static Map<String, Long> lastEventTimes = new ConcurrentHashMap<>();

    /**
     * Mutable static default of 1000 exposed through the accessors below; the event builders in
     * this class add a literal 1000 to uuid rather than reading this field.
     */
    public static long envPositionIdFir = 1000;

    public static long getEnvPositionIdFir() {
        return envPositionIdFir;
    }

    public static void setEnvPositionIdFir(long envPositionIdFir) {
        TrackHelper.envPositionIdFir = envPositionIdFir;
    }

    /**
     * 根据上次点击时间判断是否打点
     */
    public static boolean shouldReport(TrackPositionIdEntity entity, long uuid) {
        // A null entity is never reported and leaves lastEventTimes untouched.
        if (entity == null) {
            return false;
        }
        // The parts are joined as strings with no separator: positionFir 1, positionSec 23 and
        // uuid 4 give the key "1231004".
        String key = String.valueOf(entity.positionFir) + String.valueOf(entity.positionSec) + (uuid + 1000);
        return allowByTime(key);
    }

    /**
     * 根据打点事件进行内部判断
     */
    public static boolean allowByTime(String key) {
        // A key seen for the first time is allowed. For a known key, the gap since its stored time
        // is compared with 999 ms; a null stored value counts as 0, so the gap becomes the whole
        // current epoch time and passes.
        if (lastEventTimes.containsKey(key)) {
            long time = System.currentTimeMillis();
            try {
                time = time - (lastEventTimes.get(key) == null ? 0 : lastEventTimes.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropped attempts still refresh the stamp, so a steady stream keeps being dropped:
            // calls at 0, 500 and 1400 ms are allowed, dropped (gap 500) and dropped (gap 900,
            // measured from 500).
            if (time < 999) {
                lastEventTimes.put(key, System.currentTimeMillis());
                return false;
            }
        }
        // An allowed attempt records its own time and starts a new 999 ms window for this key;
        // this class only adds or overwrites entries and never removes them.
        lastEventTimes.put(key, System.currentTimeMillis());

        return true;
    }

    public static boolean shouldReportWithBusiness(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null) {
            return false;
        }
        // Same key as shouldReport with businessId appended, so one slot showing different
        // businesses is filtered separately for each business.
        String key = String.valueOf(entity.positionFir) + String.valueOf(entity.positionSec) + (uuid + 1000) + String.valueOf(businessId);
        return allowByTime(key);
    }

    /**
     * 创建一个新事件
     *
     * @param entity
     */
    public static void addEvent(EventEntity entity) {
        // Events whose position id is empty or shorter than four characters are dropped before
        // anything else, including the remark merge.
        if (TextUtils.isEmpty(entity.getPositionId()) || entity.getPositionId().length() < 4) {//不打点
            return;
        }
        // The click path is merged only when one is recorded; the other remark fields survive
        // because the remark is parsed into Remark and serialized back.
        if (!TextUtils.isEmpty(EventTracker.lastClickPath)) {
            Remark remark = new Remark();
            if (!TextUtils.isEmpty(entity.getRemark())) {
                try {
                    // If parsing throws, the empty Remark created above is kept, so the original
                    // remark text is replaced by a fresh Remark carrying only authorizedKey.
                    remark = JSON.parseObject(entity.getRemark(), Remark.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            remark.authorizedKey = EventTracker.lastClickPath;
            String remarkJson = JSON.toJSONString(remark);
            entity.setRemark(remarkJson);
            String remarkLog = "Remark:" + remarkJson;
        }
        // Forwarding happens whether or not a click path was merged.
        ApplyTracker.getInstance().addEvent(entity);
        String positionLog = "Position after1 " + entity.getPositionId() + "/" + entity.getPositionIdFir() +
                entity.getPositionIdSec() + entity.getPositionIdThi() + "/businessId:" + entity.getBusinessId() + "/businessType:" + entity.getBusinessType()
                + "/eventType:" + entity.getEventType() + "/referId:" + entity.getReferId() + "/listTag:" + entity.listTag + "/remark:" + entity.getRemark()
                + "/currentId:" + entity.getCurrentId() + "/fragmentId:" + entity.fragmentId + "/page_args:" + entity.getPage_args();
    }

    /**
     * Business type 21 with event type 2; no time filter runs and builder receives false.
     */
    public static void statisticADEventActionC(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(2).setCurrentId(ApplyTracker.getCurrentPageId())
                .setBusinessId(businessId).setBusinessType(21).builder(false);
        addEvent(eventEntity);
    }

    /**
     * Same as the method above but with event type 1, still with no time filter.
     */
    public static void statisticADEventActionP(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(1).setCurrentId(ApplyTracker.getCurrentPageId())
                .setBusinessId(businessId).setBusinessType(21).builder(false);
        addEvent(eventEntity);
    }

    /**
     * Event type 2 with no business fields and no time filter.
     */
    public static void statisticBeanTreeEventActionC(TrackPositionIdEntity entity, long uuid) {
        if (entity == null) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(2).setCurrentId(ApplyTracker.getCurrentPageId()).builder(false);
        addEvent(eventEntity);
    }

    public static void statisticBeanTreeEventActionP(TrackPositionIdEntity entity, long uuid) {
        // Unlike the click variant above, this passes through shouldReport, so repeats for the
        // same position within 999 ms are dropped.
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(1).setCurrentId(ApplyTracker.getCurrentPageId()).builder(false);
        addEvent(eventEntity);
    }

    /**
     * Same event as statisticBeanTreeEventActionC(entity, uuid), but filtered by shouldReport.
     */
    public static void statisticEventActionC(TrackPositionIdEntity entity, long uuid) {
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(2).setCurrentId(ApplyTracker.getCurrentPageId()).builder(false);
        addEvent(eventEntity);
    }

    public static void statisticEventActionP(TrackPositionIdEntity entity, long uuid) {
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(1).setCurrentId(ApplyTracker.getCurrentPageId()).builder(false);
        addEvent(eventEntity);
    }

    public static void statisticEventActionPIm(TrackPositionIdEntity entity, long uuid, BaseTraceJumpEntity jump, long businessId) {
        // Deduplicates per position and business id, then calls the unfiltered builder directly,
        // so the plain shouldReport key is neither checked nor stamped.
        if (entity == null || jump == null || !shouldReportWithBusiness(entity, uuid, businessId)) {
            return;
        }
        statisticNewEventActionPWithoutCheckMultiShow(entity, uuid, jump);
    }

    /**
     * checkMultiShow goes straight to builder; the remark is stored as given, and addEvent may
     * later rewrite it if a click path exists.
     */
    public static void statisticEventActionRemarkC(TrackPositionIdEntity entity, long uuid, String remark, boolean
            checkMultiShow) {
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir, entity.positionSec,
                1000 + uuid).setEventType(2).setCurrentId(ApplyTracker.getCurrentPageId())
                .setRemark(remark).builder(checkMultiShow);
        addEvent(eventEntity);
    }

    public static void statisticEventActionRemarkP(TrackPositionIdEntity entity, long uuid, String remark) {
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir, entity.positionSec,
                1000 + uuid).setEventType(1).setCurrentId(ApplyTracker.getCurrentPageId())
                .setRemark(remark).builder(false);
        addEvent(eventEntity);
    }

    /**
     * Filtered per business id like statisticEventActionPIm, but businessId only feeds the key and
     * is not set on the event.
     */
    public static void statisticEventActionRemarkPIm(TrackPositionIdEntity entity, long uuid, String remark, long
            businessId) {
        if (entity == null || !shouldReportWithBusiness(entity, uuid, businessId)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir, entity.positionSec,
                uuid + 1000).setEventType(1).setCurrentId(ApplyTracker.getCurrentPageId())
                .setRemark(remark).builder(false);
        addEvent(eventEntity);
    }

    /**
     * Changes the caller's entity in place, overwriting business type, event type and page id;
     * there is no time filter, and entity must not be null.
     */
    public static void statisticInternalNewEventActionC(EventEntity entity) {
        entity.setBusinessType(3);
        entity.setEventType(2);
        entity.setCurrentId(ApplyTracker.getCurrentPageId());
        addEvent(entity);
    }

    /**
     * Delegates with business type 3 and event type 1, so eventId alone is the dedup key.
     */
    public static void statisticInternalNewEventActionP(long businessId, String eventId) {
        statisticNewEventAction(businessId, 3, eventId, 1);
    }

    /**
     * Business type 11 with event type 2; builder gets true and no time filter runs.
     */
    public static void statisticMallEventActionC(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(2).setBusinessType(11).setCurrentId(
                ApplyTracker.getCurrentPageId()).setBusinessId(businessId).builder(true);
        addEvent(eventEntity);
    }

    /**
     * Business type 11 with event type 1, filtered by shouldReport; builder gets false.
     */
    public static void statisticMallEventActionP(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(1).setBusinessType(11).setCurrentId(
                ApplyTracker.getCurrentPageId()).setBusinessId(businessId).builder(false);
        addEvent(eventEntity);
    }

    /**
     * Only type 1 events are time-filtered, keyed by eventId alone, so two businesses that report
     * the same eventId within 999 ms suppress each other.
     */
    public static void statisticNewEventAction(long businessId, int businessType, String eventId, int
            eventType) {
        if (eventType == 1 && !allowByTime(eventId)) {
            return;
        }
        EventEntity entity = new EventEntity.EventBuider().setBusinessType(businessType).setBusinessId(businessId)
                .setCurrentId(ApplyTracker.getCurrentPageId()).setEventId(eventId).setEventType(eventType).builder(false);
        addEvent(entity);
    }

    /**
     * Copies jump fields into the builder, adding each optional field only when it is present or
     * positive; builder receives true and no time filter runs.
     */
    public static void statisticNewEventActionC(TrackPositionIdEntity entity, long uuid, BaseTraceJumpEntity
            jump) {
        if (entity == null || jump == null) {
            return;
        }
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(entity.positionFir, entity.positionSec, 1000 + uuid)
                .setContentId(jump.contentId)
                .setCurrentId(ApplyTracker.getCurrentPageId())
                .setPage_args(entity.page_args)
                .setEventType(2);
        if (!TextUtils.isEmpty(jump.distance)) {
            builder.setDistance(jump.distance);
        }
        // A positive jump.businessId wins and brings jump.businessType; otherwise a positive
        // partJobId is sent with business type 1. For businessId 0 and partJobId 57 the event
        // carries business 57, type 1, and when both are 0 no business fields are set.
        if (jump.businessId > 0) {
            builder.setBusinessId(jump.businessId).setBusinessType(jump.businessType);
        } else if (jump.partJobId > 0) {
            builder.setBusinessId(jump.partJobId).setBusinessType(1);
        }
        if (jump.resourceType > 0) {
            builder.setResourceType(jump.resourceType);
        }
        if (jump.resourceId > 0) {
            builder.setResourceId(jump.resourceId);
        }
        EventEntity eventEntity = builder.builder(true);
        addEvent(eventEntity);
    }

    /**
     * Checks shouldReport and then delegates, so the time window applies per position, not per
     * business.
     */
    public static void statisticNewEventActionP(TrackPositionIdEntity entity, long uuid, BaseTraceJumpEntity jump) {
        if (entity == null || jump == null || !shouldReport(entity, uuid)) {
            return;
        }
        statisticNewEventActionPWithoutCheckMultiShow(entity, uuid, jump);
    }

    /**
     * Differs from statisticNewEventActionC in event type 1, the extra jump.remark and
     * builder(false); it applies no time filter itself and leaves that to its callers.
     */
    public static void statisticNewEventActionPWithoutCheckMultiShow(TrackPositionIdEntity entity, long uuid, BaseTraceJumpEntity jump) {
        if (entity == null || jump == null) {
            return;
        }
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(entity.positionFir, entity.positionSec, 1000 + uuid)
                .setContentId(jump.contentId)
                .setCurrentId(ApplyTracker.getCurrentPageId())
                .setPage_args(entity.page_args)
                .setEventType(1);
        if (!TextUtils.isEmpty(jump.distance)) {
            builder.setDistance(jump.distance);
        }
        if (!TextUtils.isEmpty(jump.remark)) {
            builder.setRemark(jump.remark);
        }
        if (jump.businessId > 0) {
            builder.setBusinessId(jump.businessId).setBusinessType(jump.businessType);
        } else if (jump.partJobId > 0) {
            builder.setBusinessId(jump.partJobId).setBusinessType(1);
        }
        if (jump.resourceType > 0) {
            builder.setResourceType(jump.resourceType);
        }
        if (jump.resourceId > 0) {
            builder.setResourceId(jump.resourceId);
        }
        EventEntity eventEntity = builder.builder(false);
        addEvent(eventEntity);
    }

    /**
     * Part-time job shortcut with content id 0, event type 2, business type 1 and builder true;
     * only the first distance string is used.
     */
    public static void statisticPartimeJobNewEventActionC(TrackPositionIdEntity entity, long uuid, long
            businessId, String... distance) {
        statisticNewEventAction(entity, uuid, 0, 2, businessId, 1, true, distance);
    }

    /**
     * Same, but with event type 1 and builder false, so shouldReport filters it inside the
     * delegate.
     */
    public static void statisticPartimeJobNewEventActionP(TrackPositionIdEntity entity, long uuid, long
            businessId, String... distance) {
        statisticNewEventAction(entity, uuid, 0, 1, businessId, 1, false, distance);
    }

    /**
     * Event type 1 and business type 1, filtered by shouldReport; distance and qtsRemark are set
     * without the empty checks the jump-based builders use.
     */
    public static void statisticPartimeNewEventActionP(TrackPositionIdEntity entity, long uuid, long businessId,
                                                       String qtsRemark, String distance) {
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(1).setDistance(distance).setBusinessType(1).setBusinessId(
                businessId).setCurrentId(ApplyTracker.getCurrentPageId()).setQtsRemark(qtsRemark).builder(false);
        addEvent(eventEntity);
    }

    /**
     * 兼职事件
     */
    public static void statisticPatimeNewEventActionC(TrackPositionIdEntity entity, long uuid, long businessId,
                                                      String qtsRemark, String distance, String remark, int listTag) {
        // Click counterpart that also carries remark, page_args and listTag; no time filter runs
        // and builder gets true.
        if (entity == null) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir, entity.positionSec, 1000 + uuid)
                .setEventType(2).setDistance(distance).setCurrentId(ApplyTracker.getCurrentPageId()).setBusinessType(1)
                .setBusinessId(businessId).setQtsRemark(qtsRemark).setRemark(remark).setPage_args(entity.page_args)
                .setListTag(listTag).builder(true);
        addEvent(eventEntity);
    }

    /**
     * Business type 2 with event type 2; no time filter runs and builder gets true.
     */
    public static void statisticTaskEventActionC(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(2).setBusinessType(2).setCurrentId(
                ApplyTracker.getCurrentPageId()).setBusinessId(businessId).builder(true);
        addEvent(eventEntity);
    }

    /**
     * Business type 2 with event type 1, filtered by shouldReport.
     */
    public static void statisticTaskEventActionP(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(1).setBusinessType(2).setCurrentId(
                ApplyTracker.getCurrentPageId()).setBusinessId(businessId).builder(false);
        addEvent(eventEntity);
    }

    /**
     * Business type 1 with a remark, filtered by shouldReport.
     */
    @Deprecated
    public static void statisticWithRemarkEventActionP(TrackPositionIdEntity entity, long uuid, String remark) {
        if (entity == null || !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(1).setBusinessType(1).setCurrentId(
                ApplyTracker.getCurrentPageId()).setRemark(remark).builder(false);
        addEvent(eventEntity);
    }

    /**
     * value is unboxed to long for the delegate, so a null value throws NullPointerException; the
     * event is business type 3, event type 1 and is time-filtered.
     */
    public static void statisticInternalNewEventActionP(TrackPositionIdEntity entity, long uuid, Long value) {
        statisticNewEventAction(entity, uuid, 0, 1, value, 3, false);
    }

    /**
     * Event type 2 skips the eventId filter in the delegate.
     */
    public static void statisticInternalNewEventActionC(long businessId, String eventId) {
        statisticNewEventAction(businessId, 3, eventId, 2);
    }

    /**
     * Business type 15 with an explicit businessId; this overload and the P overload below apply
     * no time filter, unlike statisticBeanTreeEventActionP(entity, uuid).
     */
    public static void statisticBeanTreeEventActionC(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(2).setCurrentId(ApplyTracker.getCurrentPageId()).setBusinessId(businessId).setBusinessType(15).builder(false);
        addEvent(eventEntity);
    }

    public static void statisticBeanTreeEventActionP(TrackPositionIdEntity entity, long uuid, long businessId) {
        if (entity == null) {
            return;
        }
        EventEntity eventEntity = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setEventType(1).setCurrentId(ApplyTracker.getCurrentPageId()).setBusinessId(businessId).setBusinessType(15).builder(false);
        addEvent(eventEntity);
    }

    /**
     * Same as the four-argument form plus qtsRemark; type 1 events are filtered by eventId alone.
     */
    public static void statisticNewEventAction(long businessId, int businessType, String eventId, int
            eventType, String qtsRemark) {
        if (eventType == 1 && !allowByTime(eventId)) {
            return;
        }
        EventEntity entity = new EventEntity.EventBuider().setBusinessType(businessType).setBusinessId(businessId)
                .setCurrentId(ApplyTracker.getCurrentPageId()).setEventId(eventId).setQtsRemark(qtsRemark).setEventType(eventType).builder(false);
        addEvent(entity);
    }

    /**
     * Shared builder for the part-time and internal shortcuts: only event type 1 goes through
     * shouldReport, and any other type always passes.
     */
    public static void statisticNewEventAction(TrackPositionIdEntity entity, long uuid, long contentId,
                                               int eventType, long businessId, int businessType, boolean checkMultiShow, String... distance) {
        if (entity == null) {
            return;
        }
        if (eventType == 1 && !shouldReport(entity, uuid)) {
            return;
        }
        EventEntity.EventBuider builder = new EventEntity.EventBuider().setThreePositionId(entity.positionFir,
                entity.positionSec, 1000 + uuid).setContentId(contentId).setEventType(eventType).
                setCurrentId(ApplyTracker.getCurrentPageId()).setBusinessType(businessType).setBusinessId(businessId);
        // The varargs array may be null or empty; only its first element is used, and any further
        // distances are ignored.
        if (distance != null && distance.length > 0) {
            builder.setDistance(distance[0]);
        }
        // checkMultiShow goes straight to builder; for non-type-1 events the position key is
        // neither checked nor stamped.
        addEvent(builder.builder(checkMultiShow));
    }
}
