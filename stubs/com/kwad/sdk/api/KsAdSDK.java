// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; not served by Maven Central): init succeeds, a reward video loads at once and, shown, verifies its reward and closes. Only the members the app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile boolean inited;

    private KsAdSDK() {
    }

    /**
     * Always succeeds, unlike the SDK; reads only the callback.
     */
    public static boolean init(Context context, final SdkConfig config) {
        inited = true;
        if (config != null && config.getInitCallback() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    config.getInitCallback().onSuccess();
                }
            });
        }
        return true;
    }

    public static boolean isInited() {
        return inited;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
