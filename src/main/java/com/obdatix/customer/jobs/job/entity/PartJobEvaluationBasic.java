/*
 * Holds one job evaluation: a float star count, an int attributes value, a description text and a
 * list of EvaluationImage photos, each holding a large and a small image string.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

public class PartJobEvaluationBasic implements Serializable {
    private float starCount;
    private int attributes;
    private String evaluationDesc;
    private List<EvaluationImage> evaluationPhotos;

    public float getStarCount() {
        return starCount;
    }

    public int getAttributes() {
        return attributes;
    }

    public String getEvaluationDesc() {
        return evaluationDesc;
    }

    public List<EvaluationImage> getEvaluationPhotos() {
        return evaluationPhotos;
    }
}
