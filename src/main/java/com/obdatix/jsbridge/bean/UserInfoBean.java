/*
 * Holds the user, device and location values a page reads as a Serializable bean of plain getters
 * and setters, with no checks or conversions except the int overload for versionCode.
 */
package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * The user, device and location data a page gets from "getUserInfo" and after a login.
 */
public class UserInfoBean implements Serializable {
    private String appKey;
    private String token;
    private String deviceId;
    private String townName;
    private String version;
    /**
     * An int, so an unset town id reads as 0 rather than null, and the same holds for userId.
     */
    private int townId;
    /**
     * Longitude and latitude are kept as text and passed on exactly as set; nothing here parses or
     * range-checks them.
     */
    private String longitude;
    private String latitude;
    private String jwtToken;
    private int userId;
    private String channel;
    /**
     * Always stored as text; either setter can fill it, and the getter returns a String in both
     * cases.
     */
    private String versionCode;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Stores the number as its decimal text, so setVersionCode(105) makes getVersionCode() return
     * "105".
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = String.valueOf(versionCode);
    }
}
