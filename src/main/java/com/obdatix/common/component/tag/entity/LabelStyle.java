package com.obdatix.common.component.tag.entity;

import java.io.Serializable;

/**
 * A label shown as a chip on a job (name and, when the server gives them, its colours).
 */
public class LabelStyle implements Serializable {

    /**
     * It has only String and int fields, so Java serialization of the whole object works with no
     * extra code.
     */
    public String labelName;
    public String color;
    public String backgroundColor;
    /** Order of the label (a label with priority above 0 ranks first). */
    public int priority;
    /** Badge colours ("#RRGGBB"): fill, stroke and text. */
    public String solidColor;
    public String strokeColor;
    public String tagColor;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
