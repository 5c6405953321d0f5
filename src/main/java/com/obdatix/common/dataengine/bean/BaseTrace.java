package com.obdatix.common.dataengine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

/**
 * The trace fields an item (a job, a resource) carries into its click and exposure events.
 */
public class BaseTrace implements Serializable {

    public long contentId;
    public String distance;
    /**
     * Boxed: Kotlin callers assign a nullable id (workDetail?.partJobId); null is read as no business id.
     */
    public Long businessId = 0L;
    public int businessType;
    public long partJobId;
    public int resourceType;
    public long resourceId;
    public String dataSource;
    public String algorithmStrategyId;
    public Map<String, String> ptpModParam;
    public int listTag;
    public String remark;
    public String page_args;

    /**
     * This is transient and excluded from JSON on both getter and setter, so only the copied
     * fields travel, not the source object.
     */
    private transient BaseTrace traceData;

    /**
     * The item whose trace fields were copied in last.
     */
    @JSONField(serialize = false, deserialize = false)
    public BaseTrace getTraceData() {
        return traceData;
    }

    /**
     * Copies the trace fields of another item into this one.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setTraceData(BaseTrace other) {
        // A null source is stored but leaves the copied fields as they were; the ptpModParam map
        // is shared, not copied.
        this.traceData = other;
        if (other == null) {
            return;
        }
        contentId = other.contentId;
        distance = other.distance;
        businessId = other.businessId;
        businessType = other.businessType;
        partJobId = other.partJobId;
        resourceType = other.resourceType;
        resourceId = other.resourceId;
        dataSource = other.dataSource;
        algorithmStrategyId = other.algorithmStrategyId;
        ptpModParam = other.ptpModParam;
        listTag = other.listTag;
        remark = other.remark;
        page_args = other.page_args;
    }
}
