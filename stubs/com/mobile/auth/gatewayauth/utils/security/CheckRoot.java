// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth.utils.security;

import java.io.File;

/** Reports "true" when an su binary is found on the usual paths, else "false". */
public final class CheckRoot {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    private CheckRoot() {
    }

    public static String isDeviceRooted() {
        for (String p : SU_PATHS) {
            if (new File(p).exists()) {
                return "true";
            }
        }
        return "false";
    }
}
