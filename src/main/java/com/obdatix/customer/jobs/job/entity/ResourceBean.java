package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A promotion resource in a tag list (newcomer welfare or daily bag), opened by its jump key.
 */
public class ResourceBean implements Serializable {

    /**
     * Fields have no setters and are null when unset.
     */
    private String title;
    private String image;
    private String jumpKey;
    private String param;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    /**
     * Selects what the resource opens; param goes with it and may be null.
     */
    public String getJumpKey() {
        return jumpKey;
    }

    public String getParam() {
        return param;
    }
}
