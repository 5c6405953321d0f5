/*
 * Holds one recommended job. Address detail and salary are public fields read directly, while job
 * id, title and distance go through getters.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class MultiFamousJobEntity implements Serializable {
    public String addressDetail;
    public String salary;
    private long partJobId;
    private String title;
    private String distance;

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getDistance() {
        return distance;
    }
}
