// Stand-in for the ZX device-id SDK (com.zx.sdk; not served by Maven Central): answers with the id from the Java system property device.zxid (and its OAID from device.oaid). Only the members the app calls.
package com.zx.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class ZXManager {
    private static final List<ZXIDChangedListener> LISTENERS = new ArrayList<>();
    private static boolean enable = true;
    private static boolean permissionDialog = true;
    private static Context appContext;

    private ZXManager() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void setEnable(boolean on) {
        enable = on;
    }

    public static void allowPermissionDialog(boolean allow) {
        permissionDialog = allow;
    }

    public static void addZXIDChangedListener(ZXIDChangedListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    /** Authorized while the SDK is enabled. */
    public static void checkPermission(Activity activity, final PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    callback.onAuthorized();
                } else {
                    callback.onUnauthorized();
                }
            }
        });
    }

    public static void getZXID(final ZXIDListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = System.getProperty("device.zxid", "");
                if (!enable || id.isEmpty()) {
                    listener.onFailed(-1, "stand-in: no device.zxid setting");
                } else {
                    listener.onSuccess(new ZXID(id, System.getProperty("device.oaid", "")));
                }
            }
        });
    }
}
