package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * One stored key and its text value.
 */
public class MapBean implements Serializable {

    /**
     * Public, so callers such as PrefenceDao read key and value directly.
     */
    public String key;
    public String value;

    public MapBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
