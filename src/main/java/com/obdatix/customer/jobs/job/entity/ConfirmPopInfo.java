/*
 * Holds a confirmation pop-up's title and description text, both read-only here.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class ConfirmPopInfo implements Serializable {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
