/*
 * Holds one activityUrl string, read through its only getter.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class TuiAGameCenterResp implements Serializable {
    private String activityUrl;

    public String getActivityUrl() {
        return activityUrl;
    }
}
