/*
 * Mutable pair of a job id and an application id, both longs defaulting to 0, with a getter and
 * setter for each.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class JobIdBean implements Serializable {
    private long partJobId;
    private long partJobApplyId;

    public long getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public void setPartJobApplyId(long partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }
}
