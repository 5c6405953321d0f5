/*
 * Read-only pairing of an integer location with a list of jump entries; the list is null if
 * absent.
 */
package com.obdatix.common.entity;

import com.obdatix.common.route.entity.JumpEntity;
import java.io.Serializable;
import java.util.List;

public class LocationResources implements Serializable {
    private int location;
    private List<JumpEntity> listData;

    public int getLocation() {
        return location;
    }

    public List<JumpEntity> getListData() {
        return listData;
    }
}
