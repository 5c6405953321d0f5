/*
 * Pairs an unwrapped submit result with a task list so that both arrive as one value.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class SubmitZipResp implements Serializable {
    public SubmitResultResp mSubmitResultResp;
    public TaskListBean mTaskListBean;

    /**
     * Stores both references as given; either may be null, and nothing here checks.
     */
    public SubmitZipResp(SubmitResultResp mSubmitResultResp, TaskListBean mTaskListBean) {
        this.mSubmitResultResp = mSubmitResultResp;
        this.mTaskListBean = mTaskListBean;
    }

    public SubmitResultResp getSubmitResultResp() {
        return mSubmitResultResp;
    }

    public TaskListBean getTaskListBean() {
        return mTaskListBean;
    }
}
