package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A similar job label shown when a list is empty: its tile colours and the jump it opens.
 */
public class LabelInfo implements Serializable {

    /**
     * Unlike PartJobLabelVO, the id here is a long, so an unset id reads as 0.
     */
    private long labelId;
    private String labelName;
    private String icon;
    private String backgroundColor;
    /**
     * Used together with param; neither is checked here.
     */
    private String jumpKey;
    private String param;

    public long getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public String getParam() {
        return param;
    }
}
