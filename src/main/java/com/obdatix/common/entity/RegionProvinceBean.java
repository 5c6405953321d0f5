package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the bundled region list (assets region.json) and its towns.
 */
public class RegionProvinceBean implements Serializable {

    public int provinceId;
    public String provinceName;
    /**
     * A town carries no province id. Only this nesting links a town to its province.
     */
    public List<RegionTownsBean> towns;
}
