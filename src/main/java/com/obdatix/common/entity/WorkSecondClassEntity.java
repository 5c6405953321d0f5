/*
 * A second-level class with an id, a name and a classLevel, all read-only. WorkDetailEntity also
 * uses it as its classification.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class WorkSecondClassEntity implements Serializable {
    private int classificationId;
    private String name;
    private int classLevel;

    public int getClassificationId() {
        return classificationId;
    }

    public String getName() {
        return name;
    }

    public int getClassLevel() {
        return classLevel;
    }
}
