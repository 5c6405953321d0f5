/*
 * Read-only group: a tag id and name with its list of SchoolClass entries, null until
 * deserialized.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class SchoolTagVO implements Serializable {
    private String schoolTagId;
    private String name;
    private List<SchoolClass> schools;

    public String getSchoolTagId() {
        return schoolTagId;
    }

    public String getName() {
        return name;
    }

    public List<SchoolClass> getSchools() {
        return schools;
    }
}
