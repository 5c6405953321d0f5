// Stand-in for the ZX device-id SDK (com.zx.sdk; not served by Maven Central): answers with the id from the Java system property device.zxid (and its OAID from device.oaid). Only the members the app calls.
package com.zx.sdk.api;

public interface ZXIDListener {
    void onSuccess(ZXID zxid);

    void onFailed(int error, String errMsg);
}
