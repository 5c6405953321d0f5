/*
 * Holds one condition of a task step: how many orders it needs, the task it belongs to, its type
 * code and a user remark. It exposes these through public fields and plain getters and setters
 * with no checks.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

/**
 * 任务步骤对象
 */
@Keep
public class ConditionBean {

    /**
     * Kept as text; nothing here parses or checks it, so callers must convert it before counting
     * with it.
     */
    public String numOrders;//该条件需要完成的单数
    public int taskId;//任务的id
    public int type;//任务条件的id,对应提示预览，1微信号、2实名信息
    public String userRemark;//用户备注


    public String getNumOrders() {
        return numOrders;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }


    public String getUserRemark() {
        return userRemark;
    }

    public void setNumOrders(String numOrders) {
        this.numOrders = numOrders;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }
}
