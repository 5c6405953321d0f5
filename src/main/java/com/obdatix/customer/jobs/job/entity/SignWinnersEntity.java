package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.SignUserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a job's winners (partJobApply/winners/list): each with name and logo; end on the last page.
 */
public class SignWinnersEntity implements Serializable {
    private List<SignUserEntity> results;
    /**
     * False when unset, so a missing value reads as more pages to come.
     */
    private boolean end;

    public List<SignUserEntity> getResults() {
        return results;
    }

    public boolean isEnd() {
        return end;
    }
}
