/*
 * Holds the single title string the page sends; it stays null until set.
 */
package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * Page sets the native title.
 */
public class NativeTitleBean implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
