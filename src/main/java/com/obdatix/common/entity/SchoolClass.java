package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A school the user can pick: id, name and the town it is in.
 */
public class SchoolClass implements Serializable {

    /**
     * An int id, so an unset id reads as 0.
     */
    private int schoolId;
    private String name;
    /**
     * The town the school is in. An int, so it reads as 0 if it is never set.
     */
    private int townId;

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }
}
