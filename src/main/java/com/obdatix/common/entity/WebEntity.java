package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The skip button a web page shows (qtbUserCenter/qtb/baseData/webview/showed): whether it shows,
 * its image, and the url it opens.
 */
public class WebEntity implements Serializable {
    /**
     * A boolean, so it is false unless set, and then the button is not shown.
     */
    private boolean showed;
    private String backGroundUrl;
    /**
     * The url opened from the button, kept apart from its image url.
     */
    private String targetUrl;

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
