/*
 * Holds an application order: price and pay time as strings, a boxed pay status that reads null
 * when unset, and remianTimes as a long.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class UserApplyOrderV0 implements Serializable {
    private String price;
    private Integer payStatus;
    private String payTime;
    private long remianTimes;

    public String getPrice() {
        return price;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public long getRemianTimes() {
        return remianTimes;
    }
}
