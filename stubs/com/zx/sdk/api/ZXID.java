// Stand-in for the ZX device-id SDK (com.zx.sdk; not served by Maven Central): answers with the id from the Java system property device.zxid (and its OAID from device.oaid). Only the members the app calls.
package com.zx.sdk.api;

public class ZXID {
    private final String value;
    private final String openid;

    public ZXID(String value, String openid) {
        this.value = value;
        this.openid = openid;
    }

    public String getValue() { return value; }
    public String getOpenid() { return openid; }
}
