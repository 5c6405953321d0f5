/*
 * Holds what a page sends for its share button: the title, description, image URL and link to
 * share, plus two switches. All fields are plain properties with no checks; the strings start
 * null.
 */
package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * Page configures the share button and what it shares.
 */
public class ShareBean implements Serializable {
    private String title;
    private String desc;
    private String imgUrl;
    private String link;
    /**
     * Both switches are primitives, so a new instance has showBtn and showCopyUrl false until they
     * are set.
     */
    private boolean showBtn;
    private boolean showCopyUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public boolean isShowCopyUrl() {
        return showCopyUrl;
    }

    public void setShowCopyUrl(boolean showCopyUrl) {
        this.showCopyUrl = showCopyUrl;
    }
}
