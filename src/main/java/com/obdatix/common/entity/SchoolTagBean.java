/*
 * Read-only label data: a display style, an integer ranking and a school name, filled only by
 * deserialization.
 */
package com.obdatix.common.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.io.Serializable;

/** A job's rank among the alumni of a school. */
public class SchoolTagBean implements Serializable {

    private LabelStyle labelStyleObject;
    private int ranking;
    private String schoolName;

    public LabelStyle getLabelStyleObject() {
        return labelStyleObject;
    }

    public int getRanking() {
        return ranking;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
