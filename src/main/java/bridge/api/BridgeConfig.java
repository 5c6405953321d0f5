/*
 * Compile-time build constants for the bridge module: release build, debug off, version code 1,
 * version name 1.0.
 */
package bridge.api;

public final class BridgeConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.quanovan.bridge_api";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
