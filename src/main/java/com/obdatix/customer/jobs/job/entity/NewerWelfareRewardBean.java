/*
 * Holds reward progress: money, target and remaining amounts as strings, and a current and a
 * target count as ints. The counts read 0 and the amounts null until filled.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class NewerWelfareRewardBean implements Serializable {
    private String money;
    private String targetMoney;
    private String remainMoney;
    private int currentCnt;
    private int targetCnt;

    public String getMoney() {
        return money;
    }

    public String getTargetMoney() {
        return targetMoney;
    }

    public String getRemainMoney() {
        return remainMoney;
    }

    public int getCurrentCnt() {
        return currentCnt;
    }

    public int getTargetCnt() {
        return targetCnt;
    }
}
