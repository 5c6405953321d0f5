package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * Page asks to show or hide the native title bar.
 */
public class DisplayHeadBean implements Serializable {
    /**
     * A message without the field parses as false.
     */
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
