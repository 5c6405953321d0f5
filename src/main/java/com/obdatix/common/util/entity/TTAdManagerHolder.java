package com.obdatix.common.util.entity;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * Starts the Pangle ad SDK once (app id, app name, privacy controller) and hands out its manager.
 */
public class TTAdManagerHolder {

    private static boolean started;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context, String appId, String appName, TTCustomController controller,
                                         TTAdSdk.InitCallback callback) {
        // Only the first call's settings take effect. Later calls are ignored, and their callbacks
        // never run.
        if (started) {
            return;
        }
        // The flag is set before the SDK call, so a failed init is not retried by later calls.
        started = true;
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(controller)
                .build();
        TTAdSdk.init(context.getApplicationContext(), config, callback);
    }
}
