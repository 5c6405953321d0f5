package com.obdatix.common.util.entity;

import android.content.Context;

import com.quanovan.qtracker.entity.EventEntity;

import tracker.ApplyTracker;

/**
 * The older one-code statistics: an action code such as "P0240001" (P = page shown, C = clicked)
 * sent as the event id of a tracker event.
 */
public class StatisticsUtil {

    public static void simpleStatisticsAction(Context context, String eventId) {
        send(eventId, 0L);
    }

    /**
     * The same action about one job (sent as business 1 with the job id).
     */
    public static void simpleStatisticsPartJobIdAction(Context context, String eventId, long partJobId) {
        send(eventId, partJobId);
    }

    private static void send(String eventId, long partJobId) {
        // Null or empty codes are dropped.
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setEventId(eventId)
                .setEventType(eventId.startsWith("C") ? EventEntity.EVENT_TYPE_CLICK : EventEntity.EVENT_TYPE_SHOW)
                .setCurrentId(ApplyTracker.getCurrentPageId());
        // A job id of 0 or less sends the plain action without business fields.
        if (partJobId > 0) {
            builder.setBusinessType(1).setBusinessId(partJobId);
        }
        ApplyTracker.getInstance().addEvent(builder.builder(false));
    }
}
