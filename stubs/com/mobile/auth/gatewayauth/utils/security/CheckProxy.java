// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth.utils.security;

import android.content.Context;
import android.text.TextUtils;

/** True when an HTTP proxy is set for the process. */
public final class CheckProxy {
    private CheckProxy() {
    }

    public static boolean isDevicedProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }
}
