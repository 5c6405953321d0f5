/*
 * Holds one tracking event's fields as decoded from Flutter and copies them into a new native
 * EventEntity. The event id and the position id are both the three position parts joined end to
 * end. The timestamp is taken when createEntity runs, not when Flutter sent the event.
 */
package com.galrarel.flutter.plugin;

import com.quanovan.qtracker.entity.EventEntity;

import java.io.Serializable;

/**
 * A tracking event sent by Flutter ("tracker"), turned into the native tracker's event.
 */
public class FlutterTrackerEntity implements Serializable {
    private int eventType;
    private String positionIdFir;
    private String positionIdSec;
    private String positionIdThi;
    private long contentId;
    private int businessType;
    private long businessId;
    private int resourceType;
    private long resourceId;
    private String remark;
    private String currentId;
    private String referId;
    private long duration;

    public EventEntity createEntity() {
        EventEntity entity = new EventEntity();
        entity.eventType = eventType;
        entity.positionIdFir = positionIdFir;
        entity.positionIdSec = positionIdSec;
        entity.positionIdThi = positionIdThi;
        // This is plain string concatenation, so a null part appears as the text null: parts 12,
        // 34 and null give 1234null.
        entity.eventId = positionIdFir + positionIdSec + positionIdThi;
        entity.positionId = entity.eventId;
        entity.setContentId(contentId);
        entity.businessType = businessType;
        entity.businessId = businessId;
        entity.setResourceType(resourceType);
        entity.setResourceId(resourceId);
        entity.remark = remark;
        entity.currentId = currentId;
        entity.referId = referId;
        entity.duration = duration;
        entity.timestamp = System.currentTimeMillis();
        return entity;
    }
}
