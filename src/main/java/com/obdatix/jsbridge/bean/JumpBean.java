package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * Page asks for a right-side text button in the title bar that opens url in a new web page.
 */
public class JumpBean implements Serializable {
    /**
     * text and url stay null when the page omits them.
     */
    private String text;
    private String url;
    /**
     * A missing showBtn parses as false.
     */
    private boolean showBtn;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }
}
