package com.app.common.util.record;

import com.quanovan.qtracker.entity.EventEntity;

import app.util.TrackHelper;

/**
 * Records how long the user stays on a page: a page-open event at start, a page-close event with
 * the duration at the end, both under the page's current id.
 */
public class PageRecorder {
    public String currentId;
    public long startTime;

    public PageRecorder(String currentId) {
        this.currentId = currentId;
    }

    public void startRecord() {
        startTime = System.currentTimeMillis();
        // The open event carries duration 0; calling start again restarts the timer and sends
        // another open event.
        TrackHelper.addEvent(pageEvent(EventEntity.EVENT_TYPE_PAGE_OPEN, 0));
    }

    public void endRecord() {
        // 0 means never started or already ended, so a second end sends nothing.
        if (startTime == 0) {
            return;
        }
        // Duration in milliseconds: started at 1000 and ended at 4500 gives 3500.
        TrackHelper.addEvent(pageEvent(EventEntity.EVENT_TYPE_PAGE_CLOSE, System.currentTimeMillis() - startTime));
        startTime = 0;
    }

    private EventEntity pageEvent(int type, long duration) {
        EventEntity entity = new EventEntity();
        entity.eventType = type;
        entity.currentId = currentId;
        entity.duration = duration;
        entity.timestamp = System.currentTimeMillis();
        return entity;
    }
}
