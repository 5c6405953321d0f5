package com.obdatix.common.entity;

import java.io.Serializable;

/** The newcomer welfare entry (module 1167): seconds left (0 = no entry) and the cash offered. */
public class NewerConfigResp implements Serializable {

    /**
     * Seconds, not a timestamp. The getter returns it as sent, with no countdown here.
     */
    private long expireTime;
    /**
     * Kept as a string, so nothing here parses or rounds the amount.
     */
    private String targetMoney;

    public long getExpireTime() {
        return expireTime;
    }

    public String getTargetMoney() {
        return targetMoney;
    }
}
