package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A town of the bundled region list (assets region.json).
 */
public class RegionTownsBean implements Serializable {

    /**
     * Has no province id. A town is found through its province's towns list.
     */
    public int townId;
    public String townName;
}
