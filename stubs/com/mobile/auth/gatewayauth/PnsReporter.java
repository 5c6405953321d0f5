// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable = true;
    private boolean uploadEnable = true;

    public void setLoggerEnable(boolean enable) { loggerEnable = enable; }
    public void setUploadEnable(boolean enable) { uploadEnable = enable; }
    public boolean isLoggerEnable() { return loggerEnable; }
}
