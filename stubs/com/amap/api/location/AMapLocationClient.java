// Stand-in for the AMap location SDK (com.amap.api.location; served on Maven Central, but it needs a device): answers with the location from the Java system property amap.location = "lat,lng,city[,province,district,street,address]"; without it the fix fails with error 12. Only the members the app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Location client: startLocation delivers one fix (or one per interval unless once) on the main thread. */
public class AMapLocationClient {
    /**
     * Stored but never read here, so locating works without the privacy calls; the AMap SDK
     * refuses to locate until privacy is shown and agreed.
     */
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = readSetting();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                main.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        main.post(fix);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Reads the property afresh rather than a cached fix, so it never returns null; the AMap SDK
     * returns its last stored fix, which may be null.
     */
    public AMapLocation getLastKnownLocation() {
        return readSetting();
    }

    static AMapLocation readSetting() {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty("amap.location");
        if (setting == null || setting.trim().isEmpty()) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("stand-in: no amap.location setting");
            return location;
        }
        String[] p = setting.split(",", -1);
        try {
            location.setLatitude(Double.parseDouble(p[0].trim()));
            location.setLongitude(Double.parseDouble(p[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("stand-in: bad amap.location setting " + setting);
            return location;
        }
        location.setCity(part(p, 2));
        location.setProvince(part(p, 3));
        location.setDistrict(part(p, 4));
        location.setStreet(part(p, 5));
        location.setAddress(part(p, 6));
        return location;
    }

    private static String part(String[] p, int i) {
        return p.length > i ? p[i].trim() : "";
    }
}
