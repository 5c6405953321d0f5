package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Module 1120: the head of a tag list.
 */
public class WorkTagDetail implements Serializable {

    /**
     * Title and image of the list head; each null when unset.
     */
    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
