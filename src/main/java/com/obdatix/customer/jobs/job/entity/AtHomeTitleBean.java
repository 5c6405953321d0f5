/*
 * Mutable title and content pair with a getter and setter for each; either stays null until set.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A section title on the home page.
 */
public class AtHomeTitleBean implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
