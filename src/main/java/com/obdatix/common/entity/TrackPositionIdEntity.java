package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The first two levels of a tracking position id (page and module); the third level is the item
 * index given with each event. {@code page_args} is sent along with click and exposure events.
 */
public class TrackPositionIdEntity implements Serializable {

    /**
     * The fields are public and also have accessors. Both paths read and write the same value.
     */
    public long positionFir;
    public long positionSec;
    public String page_args;

    /**
     * Both levels start at 0 and page_args starts at null until set.
     */
    public TrackPositionIdEntity() {
    }

    /**
     * Sets only the page and module levels. page_args stays null until it is set.
     */
    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }

    public long getPositionFir() {
        return positionFir;
    }

    public void setPositionFir(long positionFir) {
        this.positionFir = positionFir;
    }

    public long getPositionSec() {
        return positionSec;
    }

    public void setPositionSec(long positionSec) {
        this.positionSec = positionSec;
    }

    public String getPage_args() {
        return page_args;
    }

    public void setPage_args(String page_args) {
        this.page_args = page_args;
    }
}
