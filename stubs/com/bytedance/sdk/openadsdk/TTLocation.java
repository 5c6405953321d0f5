// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; not served by Maven Central): loads succeed with a blank ad view, reward and full-screen videos report reward and close when shown. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

/** A latitude/longitude pair that the app may hand to the SDK. */
public class TTLocation {
    private double latitude;
    private double longitude;

    public TTLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
