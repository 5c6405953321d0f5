// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth.utils.security;

import android.content.Context;
import android.os.Build;

/** Guesses from the build fingerprint whether this is an emulator. */
public final class EmulatorDetector {
    private EmulatorDetector() {
    }

    public static boolean isEmulator(Context context) {
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return fp.startsWith("generic") || fp.contains("emulator") || model.contains("Emulator") || model.contains("Android SDK built for");
    }
}
