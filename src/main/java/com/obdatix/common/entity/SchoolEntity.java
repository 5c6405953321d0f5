/*
 * Holds a school type string, settable, and a school town id that is read-only and 0 unless
 * deserialized.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class SchoolEntity implements Serializable {
    private String schoolType;
    private int schoolTownId;

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public int getSchoolTownId() {
        return schoolTownId;
    }
}
