/*
 * One entry of WorkListHeaderEntity's areas. The id and name can only be read here, while the
 * selected flag is the one value callers can change.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class WorkAreaClassEntity implements Serializable {
    private int areaId;
    private String areaName;
    private boolean selected;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
