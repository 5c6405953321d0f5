// Stand-in for the Umeng SDKs (com.umeng.*; common 9.x is on Maven Central but reports to remote servers, share/login is not served): analytics kept in memory, third-party login answered from a setting. Only the members the app calls.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;
    private static boolean preInited;
    private static boolean inited;
    private static boolean logEnabled;

    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String ch) {
        appKey = key;
        channel = ch;
        preInited = true;
    }

    /**
     * Only stores key and channel; Umeng's init starts the SDK.
     */
    public static void init(Context context, String key, String ch, int deviceType, String pushSecret) {
        appKey = key;
        channel = ch;
        inited = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isInit() {
        return inited;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
