/*
 * Holds a user's details for an application: name, sex, birthday and school by name and id, all as
 * strings. It has only getters, so nothing here sets them.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class ApplyRequestEntity implements Serializable {
    private String name;
    private String sex;
    private String birthday;
    private String schoolName;
    private String schoolId;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolId() {
        return schoolId;
    }
}
