/*
 * Holds one page of job results with a callbackToken, an end flag and a pageSize. All are
 * read-only, and results is the stored list itself, possibly null or empty.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class WorkListEntity implements Serializable {
    private List<WorkEntity> results;
    private String callbackToken;
    private boolean end;
    private int pageSize;

    public List<WorkEntity> getResults() {
        return results;
    }

    public String getCallbackToken() {
        return callbackToken;
    }

    public boolean isEnd() {
        return end;
    }

    public int getPageSize() {
        return pageSize;
    }
}
