package com.obdatix.customer.message.entity;

import java.io.Serializable;

/** Whether the student applied to this employer within the last 30 days (false: the chat is out of time). */
public class RecentThirtyDaysBean implements Serializable {
    /**
     * A missing field also reads false, which the chat treats as out of time.
     */
    private boolean jobApplyStatus;

    public boolean isJobApplyStatus() {
        return jobApplyStatus;
    }
}
