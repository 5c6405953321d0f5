/*
 * Compile-time constants for this build: a debug flag that is off, a release build type, and
 * numeric and text version identifiers.
 */
package app.net;

/**
 * Build constants of the HTTP library.
 */
public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.obdatix.disciplehttp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 183;
  public static final String VERSION_NAME = "1.7.16";
}
