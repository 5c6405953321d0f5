/*
 * Holds a title and a list of WorkEntity jobs under it; the list is null until filled.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.WorkEntity;
import java.io.Serializable;
import java.util.List;

public class PerfectJobDetailResp implements Serializable {
    private String title;
    private List<WorkEntity> jobList;

    public String getTitle() {
        return title;
    }

    public List<WorkEntity> getJobList() {
        return jobList;
    }
}
