/*
 * Holds a list of WorkEntity results, null until filled, with a single getter.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import com.obdatix.common.entity.WorkEntity;
import java.util.List;

/**
 * Module 1003: today's jobs.
 */
public class TodayResp implements Serializable {

    private List<WorkEntity> results;

    public List<WorkEntity> getResults() {
        return results;
    }
}
