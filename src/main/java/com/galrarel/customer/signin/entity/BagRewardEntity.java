package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** An opened lucky bag (taskThird/sign/open/bag). */
public class BagRewardEntity implements Serializable {

    /** The cash won, in yuan, as a plain number such as "0.35". */
    private String rewardDesc;

    /**
     * Kept as text, so any sum must parse it first.
     */
    public String getRewardDesc() {
        return rewardDesc;
    }
}
