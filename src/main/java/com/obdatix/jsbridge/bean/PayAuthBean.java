/*
 * Holds the open id, user name and app id of a payout account as plain Serializable properties.
 * Nothing here checks or fills them, so each stays null until its setter runs.
 */
package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * WeChat payout account answered to the page after authorisation.
 */
public class PayAuthBean implements Serializable {
    private String openId;
    private String userName;
    private String appId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
