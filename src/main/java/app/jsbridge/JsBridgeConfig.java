/*
 * Build constants for the JS bridge module: package name, release build, debugging off, version 1
 * (1.0.0).
 */
package app.jsbridge;

public final class JsBridgeConfig {
    public static final String PACKAGE_NAME = "com.obdatix.jsbridge";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
