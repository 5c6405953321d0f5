/*
 * Wraps the wallet in a nested object, so the balance is reached through
 * getRewardWalletVO().getMoney(), and the outer getter returns null when no wallet was set.
 */
package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * The user's reward wallet (balance shown on the "mine" page).
 */
public class QtbMoneyInfoEntity implements Serializable {

    private RewardWalletVO rewardWalletVO;

    public RewardWalletVO getRewardWalletVO() {
        return rewardWalletVO;
    }

    public void setRewardWalletVO(RewardWalletVO rewardWalletVO) {
        this.rewardWalletVO = rewardWalletVO;
    }

    public static class RewardWalletVO implements Serializable {
        /**
         * The balance is kept as a String, so any formatting or arithmetic is up to the code that
         * reads it.
         */
        private String money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
