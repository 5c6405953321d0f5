package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A job label handed to the tag list as JSON (labelData).
 */
public class PartJobLabelVO implements Serializable {

    /**
     * The id is a string here, unlike the long id of LabelInfo.
     */
    private String labelId;
    private String labelName;

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }
}
