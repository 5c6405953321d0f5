package com.quanovan.qtracker.entity;

import java.io.Serializable;

/**
 * The common parameters sent with every request and event (device, app version, session, place);
 * serialized by field name.
 */
public class CommonParamEntity implements Serializable {

    /**
     * Serialized by field name, so names like last_zxid are the keys sent; renaming any field
     * changes the request.
     */
    public String deviceId;
    public String osVersionName;
    public String osVersion;
    public String sessionId;
    public String zxid;
    public String last_zxid;
    public String lat;
    public String lon;
    public String appkey;
    public String version;
    public String versionCode;
    public String channel;
    public String downloadSource;
    public String timestamp;
    public String sign;
    public String address;
    public String townId;
    public String ipTownId;
    public String userIpTownType;
    public String selectTownId;
}
