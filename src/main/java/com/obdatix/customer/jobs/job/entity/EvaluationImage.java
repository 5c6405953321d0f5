/*
 * Holds one evaluation photo as two strings, a large and a small image, read through getters.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class EvaluationImage implements Serializable {
    private String imageMax;
    private String imageMin;

    public String getImageMax() {
        return imageMax;
    }

    public String getImageMin() {
        return imageMin;
    }
}
