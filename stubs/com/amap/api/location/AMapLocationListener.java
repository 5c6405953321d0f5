// Stand-in for the AMap location SDK (com.amap.api.location; served on Maven Central, but it needs a device): answers with the location from the Java system property amap.location = "lat,lng,city[,province,district,street,address]"; without it the fix fails with error 12. Only the members the app calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
