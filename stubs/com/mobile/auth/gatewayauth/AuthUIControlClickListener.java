// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Taps on the auth page's own controls: 700001 switch, 700002 login button, 700003 checkbox, 700004 protocol. */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
