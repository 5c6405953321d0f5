// Stand-in for the GDT / YLH ad SDK (com.qq.e; not served by Maven Central): loads succeed with a blank ad view, a shown reward video reports its reward and close. Only the members the app calls.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    /**
     * Only stores the id; the real SDK initializes itself here.
     */
    public static void init(Context context, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
