package com.obdatix.common.jsbridge.bean;

import java.io.Serializable;

/**
 * The text a page copies to the clipboard.
 */
public class CopyToClipBoardBean implements Serializable {
    /**
     * The text to copy. It is null until set.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
