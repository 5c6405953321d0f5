/*
 * Compile-time build constants for the tracking module: release build, debug off, version code 1,
 * version name 1.0.
 */
package app.config3;

public final class TrackConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.obdatix.track";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
