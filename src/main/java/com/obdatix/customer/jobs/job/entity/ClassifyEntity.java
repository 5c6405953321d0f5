/*
 * Holds a classification's numeric id, its display name and an image string. It has only getters,
 * so these read 0 and null until filled.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A second-level job classification (module 1104).
 */
public class ClassifyEntity implements Serializable {

    private long classificationId;
    private String name;
    private String image;

    public long getClassificationId() {
        return classificationId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
