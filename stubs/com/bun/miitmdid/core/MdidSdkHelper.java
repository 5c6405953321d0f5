// Stand-in for the MSA OAID SDK (com.bun.miitmdid; not served by Maven Central): answers with the OAID from the Java system property device.oaid (unsupported when it is not set). Only the members the app calls.
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    /** Accepts any non-empty certificate. */
    public static boolean InitCert(Context context, String cert) {
        return !TextUtils.isEmpty(cert);
    }

    /** Answers the listener at once (on the calling thread), as the SDK does for a cached id. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = System.getProperty("device.oaid", "");
        final boolean supported = !oaid.isEmpty();
        if (listener != null) {
            listener.onSupport(new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return supported;
                }

                @Override
                public String getOAID() {
                    return oaid;
                }

                @Override
                public String getVAID() {
                    return "";
                }

                @Override
                public String getAAID() {
                    return "";
                }
            });
        }
        // Only these two codes come back; the SDK also reports certificate and config-file errors
        // with other codes.
        return supported ? INIT_INFO_RESULT_OK : INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
