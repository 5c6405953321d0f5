/*
 * Holds one home tab: a default tag id and a tag id as longs, plus title, sort rules and angle as
 * strings. It has only getters, so unset ids read as 0.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class HomeTabBean implements Serializable {
    private long defaultTagId;
    private long tagId;
    private String title;
    private String sortRules;
    private String angle;

    public long getDefaultTagId() {
        return defaultTagId;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public String getSortRules() {
        return sortRules;
    }

    public String getAngle() {
        return angle;
    }
}
