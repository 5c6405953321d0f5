/*
 * Holds the reply after a rewarded video is watched: the coins paid and a text describing the
 * reward, both only read.
 */
package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** Reward paid after a watched video (taskThird/incentive/award). */
public class RewardBean implements Serializable {

    private int coinAmount;
    private String rewardDesc;

    public int getCoinAmount() {
        return coinAmount;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }
}
