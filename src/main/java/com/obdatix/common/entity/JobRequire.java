/*
 * Read-only group of four strings, key, value, title and description, null until deserialized.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class JobRequire implements Serializable {
    private String key;
    private String value;
    private String title;
    private String desc;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
