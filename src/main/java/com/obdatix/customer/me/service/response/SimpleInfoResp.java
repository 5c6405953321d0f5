package com.obdatix.customer.me.service.response;

import java.io.Serializable;

/**
 * How complete the user's resume is (percent) and what is still missing.
 */
public class SimpleInfoResp implements Serializable {

    /**
     * Not clamped to 0–100 here; a missing value reads as 0.
     */
    private int percentage;
    private String tips;

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
