/*
 * Forms a two-level class tree: each entry holds an id, a name, a classLevel and its
 * WorkSecondClassEntity children, which carry the same three values. Nothing can be changed here,
 * and the children list is returned by reference, null when absent.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level job class of the all-jobs filter with its second-level classes.
 */
public class WorkFirstClassEntity implements Serializable {

    private int classificationId;
    private String name;
    private int classLevel;
    private List<WorkSecondClassEntity> secondClassifications;

    public int getClassificationId() {
        return classificationId;
    }

    public String getName() {
        return name;
    }

    public int getClassLevel() {
        return classLevel;
    }

    public List<WorkSecondClassEntity> getSecondClassifications() {
        return secondClassifications;
    }
}
