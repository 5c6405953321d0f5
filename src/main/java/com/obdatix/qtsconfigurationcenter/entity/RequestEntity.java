package com.obdatix.qtsconfigurationcenter.entity;

import java.io.Serializable;

/**
 * Names one config of the config centre: its dataId (e.g. the app version), its group (e.g. the
 * package group) and the environment key ("product", "test", "dev").
 */
public class RequestEntity implements Serializable {

    /**
     * Every field stays null until its setter runs; there are no defaults and no checks here.
     */
    private String key;

    private String dataId;

    private String group;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
