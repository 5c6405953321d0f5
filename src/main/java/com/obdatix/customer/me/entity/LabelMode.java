/*
 * Holds one resume label as plain serializable data: a numeric id, a display name and a selection
 * flag, each with a getter and setter.
 */
package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A label the user can put on the resume.
 */
public class LabelMode implements Serializable {

    private int labelId;
    private String labelName;
    /**
     * Defaults to false, so a newly created label starts unselected until setSelected(true) is
     * called.
     */
    private boolean selected;

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
