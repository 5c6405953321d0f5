/*
 * Fixed build constants: package name, release build type, debugging turned off.
 */
package app.initloader;

public final class InitLoaderConfig {
    public static final String PACKAGE_NAME = "com.obdatix.initloader";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
