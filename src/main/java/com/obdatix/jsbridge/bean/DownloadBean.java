/*
 * Carries the package name, target URL, title and subtitle the page sends for a download as plain
 * Serializable properties. Nothing here checks the values or how they relate, so each stays null
 * until its setter runs.
 */
package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * Page asks to open the app download screen for a package.
 */
public class DownloadBean implements Serializable {
    private String packageName;
    /**
     * targetUrl is stored apart from packageName and nothing here requires either one.
     */
    private String targetUrl;
    private String title;
    private String subTitle;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
