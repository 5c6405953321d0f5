package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** Reply of a finished coin task (activityCenter/coin/activity/task/finish). */
public class TaskResultBean implements Serializable {

    /** Id of the task record; the reward multiplier is asked for with it. */
    private int applyId;
    /**
     * An int, unlike the text cash amounts elsewhere; coins are whole.
     */
    private int coinAmount;
    private GoldInfoBean.CoinInfo coinInfo;

    public int getApplyId() {
        return applyId;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public GoldInfoBean.CoinInfo getCoinInfo() {
        return coinInfo;
    }
}
