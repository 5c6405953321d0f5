/*
 * Read-only label data: a display style, an integer rank and an area name, filled only by
 * deserialization since nothing here sets them.
 */
package com.obdatix.common.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.io.Serializable;

/** A job's rank in its business area. */
public class BusinessTagBean implements Serializable {

    private LabelStyle labelStyleObject;
    private int job_rnk;
    private String business_area;

    public LabelStyle getLabelStyleObject() {
        return labelStyleObject;
    }

    public int getJob_rnk() {
        return job_rnk;
    }

    public String getBusiness_area() {
        return business_area;
    }
}
