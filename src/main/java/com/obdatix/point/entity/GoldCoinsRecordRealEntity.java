package com.obdatix.point.entity;

import java.io.Serializable;

/**
 * One row of the coin account: a coin record (mark, createTime as text, coinAmount) or a
 * withdrawal (projectName, money, createTime as a millisecond stamp, status 0/10 pending, 30 failed).
 */
public class GoldCoinsRecordRealEntity implements Serializable {

    private String mark;
    /**
     * createTime is text for both kinds of row: a date text for coin records, a millisecond stamp
     * in digits for withdrawals.
     */
    private String createTime;
    private int coinAmount;
    private String projectName;
    private String money;
    /**
     * Only withdrawals use status. A missing value reads as 0, which counts as pending.
     */
    private int status;

    public String getMark() {
        return mark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }
}
