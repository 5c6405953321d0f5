// Stand-in for the Umeng SDKs (com.umeng.*; common 9.x is on Maven Central but reports to remote servers, share/login is not served): analytics kept in memory, third-party login answered from a setting. Only the members the app calls.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

/** Device ids as the SDK reports them; the app may preset sAndroidID by reflection. */
public class DeviceConfig {
    private static String sAndroidID = "";

    public static String getAndroidId(Context context) {
        if (sAndroidID != null && !sAndroidID.isEmpty()) {
            return sAndroidID;
        }
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sAndroidID = id == null ? "" : id;
        return sAndroidID;
    }
}
