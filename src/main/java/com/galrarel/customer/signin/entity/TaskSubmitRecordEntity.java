package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** The small tasks the newcomer has submitted (module 1171). */
public class TaskSubmitRecordEntity implements Serializable {

    /**
     * A primitive int, so a missing count reads as 0.
     */
    private int count;

    public int getCount() {
        return count;
    }
}
