/*
 * Holds fixed constants describing the bridge package and its release, non-debug build.
 */
package flutter.bridge2;

/**
 * 项目配置类
 */
public final class BridgeConfig {
    public static final String PACKAGE_NAME = "com.quanovan.flutterbridgeplugin";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

}
