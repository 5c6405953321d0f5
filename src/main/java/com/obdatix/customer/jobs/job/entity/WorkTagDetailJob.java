package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import com.obdatix.common.entity.WorkListEntity;
import java.util.List;

/**
 * Page of module 1123 (a tag's jobs): the job page and the token of the next page.
 */
public class WorkTagDetailJob implements Serializable {

    private WorkListEntity jobList;
    private String callbackToken;

    public WorkListEntity getJobList() {
        return jobList;
    }

    /**
     * The only setter here, so the job page can be replaced while the token stays as received.
     */
    public void setJobList(WorkListEntity jobList) {
        this.jobList = jobList;
    }

    public String getCallbackToken() {
        return callbackToken;
    }
}
