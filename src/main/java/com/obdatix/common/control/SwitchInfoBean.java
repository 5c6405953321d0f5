package com.obdatix.common.control;

import java.io.Serializable;

/**
 * A feature switch of the app as the server sets it (resourceCenter/applet/switch/list): its key,
 * its value and whether it is on.
 */
public class SwitchInfoBean implements Serializable {

    private String key;
    private String value;
    /**
     * A switch the server never set reads as off, with null key and value.
     */
    private boolean open;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
