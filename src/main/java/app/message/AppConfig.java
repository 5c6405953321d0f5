/*
 * Fixed build constants for the message module: a non-debug release build, its application id,
 * flavor, product and channel names, and its version name and code.
 */
package app.message;

public final class AppConfig {

  public static final boolean isDebug = false;
  public static final String applicationId = "com.obdatix.customer.message";
  public static final String buildType = "release";
  public static final String flavorName = "yeshiredV7a";
  public static final String versionName = "1.9.18";
  public static final int versionCode = 10918;
  public static final String productName = "yeshired";
  public static final String channelName = "v7a";
}
