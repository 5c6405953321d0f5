// Stand-in for the AMap location SDK (com.amap.api.location; served on Maven Central, but it needs a device): answers with the location from the Java system property amap.location = "lat,lng,city[,province,district,street,address]"; without it the fix fails with error 12. Only the members the app calls.
package com.amap.api.location;

public class AMapLocationClientOption implements Cloneable {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private static boolean openAlwaysScanWifi = true;

    /**
     * Only onceLocation and interval change what the client does; the mode, needAddress and scan
     * settings are ignored, unlike the SDK.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private boolean wifiScan = true;
    private boolean sensorEnable;
    private long interval = 2000;

    public static void setOpenAlwaysScanWifi(boolean open) {
        openAlwaysScanWifi = open;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.locationMode = mode; return this; }
    public AMapLocationClientOption setOnceLocation(boolean once) { this.onceLocation = once; return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { this.onceLocationLatest = latest; return this; }
    public AMapLocationClientOption setNeedAddress(boolean need) { this.needAddress = need; return this; }
    public AMapLocationClientOption setWifiScan(boolean scan) { this.wifiScan = scan; return this; }
    public AMapLocationClientOption setSensorEnable(boolean enable) { this.sensorEnable = enable; return this; }
    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }

    public AMapLocationMode getLocationMode() { return locationMode; }
    public boolean isOnceLocation() { return onceLocation; }
    public boolean isOnceLocationLatest() { return onceLocationLatest; }
    public boolean isNeedAddress() { return needAddress; }
    public long getInterval() { return interval; }
}
