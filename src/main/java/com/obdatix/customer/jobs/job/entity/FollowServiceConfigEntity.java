/*
 * Holds a link string and a guide button text, each read through its getter.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class FollowServiceConfigEntity implements Serializable {
    private String link;
    private String guideButton;

    public String getLink() {
        return link;
    }

    public String getGuideButton() {
        return guideButton;
    }
}
