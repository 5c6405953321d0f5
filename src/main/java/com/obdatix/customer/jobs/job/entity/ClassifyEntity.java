package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A second-level job classification (module 1104).
 */
public class ClassifyEntity implements Serializable {

    private long classId;
    private String name;
    private String image;

    public long getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
