/*
 * Carries the task centre reply through getters only: the coins held, whether today is signed, and
 * the tasks as TaskRecordBean rows.
 */
package com.obdatix.point.entity;

import java.io.Serializable;
import java.util.List;

/** The gold-coin task centre (drinkCenter/primary/user/taskrecord). */
public class TaskDetailResp implements Serializable {

    private int coin;
    private boolean signed;
    private List<TaskRecordBean> taskRecord;

    public int getCoin() {
        return coin;
    }

    public boolean isSigned() {
        return signed;
    }

    public List<TaskRecordBean> getTaskRecord() {
        return taskRecord;
    }
}
