package com.obdatix.common.dataengine.bean;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * A jump that also carries the trace fields the server attaches to a resource (reported with its
 * click and exposure events).
 */
public class BaseTraceJumpEntity extends BaseJumpEntity {

    public int businessType;
    /**
     * This is primitive here, so copying it into a trace's boxed businessId never gives null.
     */
    public long businessId;
    public long contentId;
    public String distance;
    public long resourceId;
    public int resourceType;
    public String shareImage;
    public long partJobId;
    public String dataSource;
    public String remark;
}
