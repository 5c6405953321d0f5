// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; not served by Maven Central): loads succeed with a blank ad view, reward and full-screen videos report reward and close when shown. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Creates ad loaders. */
public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    /**
     * This stub returns fixed text; the real SDK returns its version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }
}
