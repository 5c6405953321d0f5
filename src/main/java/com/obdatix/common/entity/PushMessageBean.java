/*
 * Read-only push payload: an int type, a long data id and an order string, all default until
 * deserialized.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class PushMessageBean implements Serializable {
    private int type;
    private long dataId;
    private String pushOrderNumber;

    public int getType() {
        return type;
    }

    public long getDataId() {
        return dataId;
    }

    public String getPushOrderNumber() {
        return pushOrderNumber;
    }
}
