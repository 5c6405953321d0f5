package com.obdatix.point.entity;

import java.io.Serializable;

/** A withdrawal made (coins or wallet): the amount paid out and what is left. */
public class WithdrawalsResult implements Serializable {

    /**
     * Amounts arrive as text and no arithmetic is done on them here.
     */
    private String amount;
    private int remainCoin;
    private String balance;
    private String desc;

    public String getAmount() {
        return amount;
    }

    public int getRemainCoin() {
        return remainCoin;
    }

    public String getBalance() {
        return balance;
    }

    public String getDesc() {
        return desc;
    }
}
