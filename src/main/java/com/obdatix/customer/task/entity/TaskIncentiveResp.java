/*
 * Carries an incentive result: whether one applies, its kind as an int, bean and money amounts,
 * optional nested video and jump payloads, and business and reward ids. Every field is public and
 * is also reachable through plain getters and setters. These read or write the field directly with
 * no checks, so both paths share the same state. The nested VideoBean and JumpBean also implement
 * Serializable, so Java serialization of a whole response does not fail on those fields.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Tells code shrinking to keep this class and its members rather than remove or rename them.
 */
@Keep
public class TaskIncentiveResp implements Serializable {
    /**
     * Named values for type. Nothing in this class compares type against them, so type can hold
     * any int, and holds 0 when never set.
     */
    public static final int TYPE_INTERACTIVE = 1;
    public static final int TYPE_VIDEO = 2;
    public boolean hasIncentive;
    public int type;
    public boolean incentive;
    public int bean;
    /**
     * A binary double, so decimal amounts such as 0.1 are stored only approximately.
     */
    public double money;
    /**
     * Null unless assigned. The getter hands back the same reference that is stored.
     */
    public VideoBean video;
    public JumpBean jump;

    public int businessId;//业务id
    public int rewardType;//奖励类型

    public int getBean() {
        return bean;
    }

    public int getBusinessId() {
        return businessId;
    }

    public JumpBean getJump() {
        return jump;
    }

    public double getMoney() {
        return money;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getType() {
        return type;
    }

    public VideoBean getVideo() {
        return video;
    }

    public boolean isHasIncentive() {
        return hasIncentive;
    }

    public boolean isIncentive() {
        return incentive;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setHasIncentive(boolean hasIncentive) {
        this.hasIncentive = hasIncentive;
    }

    public void setIncentive(boolean incentive) {
        this.incentive = incentive;
    }

    public void setJump(JumpBean jump) {
        this.jump = jump;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    @Keep
    public static class VideoBean implements Serializable {
        public String mediaExtra;
        public String sign;
        public String transId;
        public int uid;

        public String getMediaExtra() {
            return mediaExtra;
        }

        public String getSign() {
            return sign;
        }

        public String getTransId() {
            return transId;
        }

        public int getUid() {
            return uid;
        }

        public void setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    @Keep
    public static class JumpBean implements Serializable {

        public String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
