/*
 * Builds tracker events for the apply flow and sends each one at once through ApplyTracker. Both
 * public paths end in upload, which fixes the event type as click and the business type as 1, uses
 * the part-job id as business id and takes the current page id from the tracker. A success event
 * has no remark; a failure carries its message as a JSON remark, e.g. {"msg":"full"}.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.entity.WorkDetailEntity;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.HashMap;
import java.util.Map;

import tracker.ApplyTracker;

/**
 * Tracker events of the apply flow: a successful application and a failed one (with the reason).
 */
public class TrackUtil {

    public static final String EVENT_SIGN_SUCCESS = "signSuccess";
    public static final String EVENT_SIGN_FAILED = "signFailed";

    public static void uploadSignSuccessEvent(WorkDetailEntity workDetail) {
        // A null detail sends no event at all.
        if (workDetail == null) {
            return;
        }
        upload(EVENT_SIGN_SUCCESS, workDetail.getPartJobId(), null);
    }

    public static void signInFailedTrace(long partJobId, String message) {
        Map<String, String> remark = new HashMap<>();
        remark.put("msg", message);
        upload(EVENT_SIGN_FAILED, partJobId, JSON.toJSONString(remark));
    }

    /**
     * The id is trimmed before parsing, so " 42 " gives 42, while null or "abc" are both reported
     * under id 0.
     */
    public static void signInFailedTrace(String partJobId, String message) {
        long id = 0L;
        try {
            id = partJobId == null ? 0L : Long.parseLong(partJobId.trim());
        } catch (NumberFormatException ignored) {
            // an id that is not a number is reported as 0
        }
        signInFailedTrace(id, message);
    }

    private static void upload(String eventId, long partJobId, String remark) {
        EventEntity event = new EventEntity.EventBuider()
                .setEventId(eventId)
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setBusinessType(1)
                .setBusinessId(partJobId)
                .setRemark(remark)
                .setCurrentId(ApplyTracker.getCurrentPageId())
                .builder(false);
        ApplyTracker.getInstance().uploadEventNow(event);
    }
}
