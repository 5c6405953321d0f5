package com.galrarel.customer.signin.entity;

import com.obdatix.ad.gromore.entity.AdConfigEntity;

import java.io.Serializable;

/**
 * A coin reward that can be multiplied by watching a rewarded video (taskThird/incentive/get/chance):
 * the coins won, the multiple offered, the video to watch and the user's coin purse.
 */
public class GoldInfoBean implements Serializable {

    private int coinAmount;
    private CoinInfo coinInfo;
    /** 1 CSJ, 2 YLH, other KS. */
    private int adSource;
    /** true once the reward has been multiplied already. */
    private boolean hasIncentive;
    /**
     * The multiple offered for the video; the daily pages show money, not this value.
     */
    private int coinAdRewardMultiple;
    /** Coins the video adds. */
    private double money;
    private AdConfigEntity adConfigVO;
    /**
     * null when the server signed no video; the daily pages then hide the video offer.
     */
    private Video video;

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public CoinInfo getCoinInfo() {
        return coinInfo;
    }

    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public boolean isHasIncentive() {
        return hasIncentive;
    }

    public int getCoinAdRewardMultiple() {
        return coinAdRewardMultiple;
    }

    /**
     * A double; the daily pages truncate it with an int cast, so 12.9 shows as 12.
     */
    public double getMoney() {
        return money;
    }

    public AdConfigEntity getAdConfigVO() {
        return adConfigVO;
    }

    public Video getVideo() {
        return video;
    }

    /** The video the server signed for this reward; its fields go back with the award request. */
    public static class Video implements Serializable {
        /**
         * Read directly, not through getters, when watchAd copies them into the ad's VideoBean;
         * renaming breaks that copy.
         */
        public int uid;
        public String transId;
        public String sign;
        public String mediaExtra;
    }

    /** The user's coin purse: coins still missing for a withdrawal and the cash it is worth. */
    public static class CoinInfo implements Serializable {
        private boolean withdrawaled;
        private int lessCoin;
        private String amount;

        public boolean isWithdrawaled() {
            return withdrawaled;
        }

        public int getLessCoin() {
            return lessCoin;
        }

        public String getAmount() {
            return amount;
        }
    }
}
