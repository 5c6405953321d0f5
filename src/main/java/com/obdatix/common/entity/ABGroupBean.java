/*
 * A key with its value and group name; with no setters, its fields can be filled only by
 * reflection, such as JSON parsing.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class ABGroupBean implements Serializable {

    private String key;
    private String value;
    private String groupName;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getGroupName() {
        return groupName;
    }
}
