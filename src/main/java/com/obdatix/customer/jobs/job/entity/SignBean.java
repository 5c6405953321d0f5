/*
 * Holds one application in a list: application and job ids as longs, and title, salary, company
 * name, status name and creation time as strings, plus a numeric status.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class SignBean implements Serializable {
    private long partJobApplyId;
    private long partJobId;
    private String title;
    private String salary;
    private String companyName;
    private String statusName;
    private String createTime;
    /**
     * status is an int kept beside the statusName text; nothing here links the two.
     */
    private int status;

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
