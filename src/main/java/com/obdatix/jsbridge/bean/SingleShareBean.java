/*
 * Holds one direct share of a link: title, description, path, image URL and a platform number. The
 * fields are plain properties with no checks, and the strings start null.
 */
package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * Page shares a web link straight to one platform (ShareParams.PLATFORM_*).
 */
public class SingleShareBean implements Serializable {
    private String title;
    private String desc;
    private String path;
    private String imageUrl;
    /**
     * Stored as a plain int and never checked here, so any number the page sends is kept as it is;
     * a new instance holds 0.
     */
    private int sharePlatform;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }
}
