package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Module 1169: the home tabs configured by the server.
 */
public class TabConfigResp implements Serializable {

    /**
     * The configured tabs, one TabItemConfig each. The field is public and set by parsing.
     */
    public List<TabItemConfig> tabConfig;
}
