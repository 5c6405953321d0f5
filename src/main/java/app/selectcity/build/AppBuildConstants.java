/*
 * Compile-time build settings: debug off, a release build, the version code and name, and the
 * distribution channel and ABI flavor that together form the combined flavor name.
 */
package app.selectcity.build;

public final class AppBuildConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.obdatix.selectcity";
    public static final String BUILD_TYPE = "release";
    /**
     * Joins CHANNEL with ABI_FLAVOR, with the ABI part capitalised: yeshired plus V7a.
     */
    public static final String APP_FLAVOR = "yeshiredV7a";
    /**
     * Mirrors VERSION_NAME 1.9.18 as 1*10000 + 9*100 + 18 = 10918.
     */
    public static final int VERSION_CODE = 10918;
    public static final String VERSION_NAME = "1.9.18";
    public static final String CHANNEL = "yeshired";
    public static final String ABI_FLAVOR = "v7a";
}
