/*
 * Fixed build settings for this configuration module: debug off, release build type, version code
 * 1, version name 1.0.
 */
package app.config2;

public final class ConfigConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.obdatix.qtsconfigurationcenter";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
