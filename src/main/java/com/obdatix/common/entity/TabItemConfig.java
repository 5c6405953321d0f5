/*
 * Public fields for one tab: ids as strings, an int module id and hot tag, and a display name.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class TabItemConfig implements Serializable {
    public String id;
    public String labelId;
    public int moduleId;
    public String categoryId;
    public int hotTag;
    public String showName;
}
