/*
 * Key and value pair with a selection flag; only selected can be changed after creation through a
 * setter.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class KVBean implements Serializable {
    /**
     * Public, unlike value, so code can write key directly while value has only a getter.
     */
    public String key;
    private String value;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
