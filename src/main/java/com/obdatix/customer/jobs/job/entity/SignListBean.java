/*
 * Holds a list of SignBean results and an isEnd flag, read through isIsEnd.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

public class SignListBean implements Serializable {
    private List<SignBean> results;
    private boolean isEnd;

    public List<SignBean> getResults() {
        return results;
    }

    public boolean isIsEnd() {
        return isEnd;
    }
}
