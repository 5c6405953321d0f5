/*
 * A page of job entries with a flag telling whether it is the last page; CollectionJobsFragment
 * reads both to append rows and stop paging.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.WorkEntity;
import java.io.Serializable;
import java.util.List;

public class WCollectListBean implements Serializable {
    private List<WorkEntity> results;
    private boolean isEnd;

    public List<WorkEntity> getResults() {
        return results;
    }

    public boolean isIsEnd() {
        return isEnd;
    }
}
