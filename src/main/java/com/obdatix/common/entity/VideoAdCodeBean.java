/*
 * Mutable holder of four slot id strings, each with its own getter and setter and none validated.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/** The ad slot ids one rewarded video may be played from, per network. */
public class VideoAdCodeBean implements Serializable {

    /**
     * Each id is independent; a null one is simply left unset, and nothing here chooses between
     * them.
     */
    private String csjRewardCode;
    private String csjFullCode;
    private String ylhRewardCode;
    private String ksRewardCode;

    public String getCsjRewardCode() {
        return csjRewardCode;
    }

    public void setCsjRewardCode(String csjRewardCode) {
        this.csjRewardCode = csjRewardCode;
    }

    public String getCsjFullCode() {
        return csjFullCode;
    }

    public void setCsjFullCode(String csjFullCode) {
        this.csjFullCode = csjFullCode;
    }

    public String getYlhRewardCode() {
        return ylhRewardCode;
    }

    public void setYlhRewardCode(String ylhRewardCode) {
        this.ylhRewardCode = ylhRewardCode;
    }

    public String getKsRewardCode() {
        return ksRewardCode;
    }

    public void setKsRewardCode(String ksRewardCode) {
        this.ksRewardCode = ksRewardCode;
    }
}
