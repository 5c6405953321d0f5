package com.obdatix.ad.gromore.entity;

import java.io.Serializable;

/**
 * The ad slot the server picked for a rewarded video (signIn GroMore config).
 */
public class AdConfigEntity implements Serializable {

    /**
     * The slot the rewarded video is loaded from. extra and userId travel with it for the server's
     * reward check.
     */
    private String positionId;
    /** Custom data handed to the ad networks for the server-side reward check. */
    private String extra;
    /** The user the reward callback is tied to. */
    private String userId;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
