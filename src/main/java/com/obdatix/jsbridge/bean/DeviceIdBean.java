package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * Device number answered to the page's "obtainDeviceNo" call.
 */
public class DeviceIdBean implements Serializable {
    /**
     * Null until set.
     */
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
