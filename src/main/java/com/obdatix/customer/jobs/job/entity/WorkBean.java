/*
 * Read-only job summary: an id, logo, title, salary, a time text and an address, with getters but
 * no setters or constructor, so its private fields can only be filled from outside by reflection
 * or Java deserialisation.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class WorkBean implements Serializable {
    private long partJobId;
    private String partJobLogo;
    private String partJobTitle;
    private String salary;
    private String newJobStandTime;
    private String addressDetail;

    public long getPartJobId() {
        return partJobId;
    }

    public String getPartJobLogo() {
        return partJobLogo;
    }

    public String getPartJobTitle() {
        return partJobTitle;
    }

    public String getSalary() {
        return salary;
    }

    public String getNewJobStandTime() {
        return newJobStandTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }
}
