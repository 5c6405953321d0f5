/*
 * Fixed build metadata for a release build of the task module: application id, version 1.9.18
 * (code 10918), flavor and ABI, with DEBUG false.
 */
package task;

public final class BuildInfo {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.obdatix.customer.task";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR_NAME = "yeshiredV7a";
  public final static int VERSION_CODE = 10918;
  public final static String VERSION_NAME = "1.9.18";
  public final static String FLAVOR = "yeshired";
  public final static String FLAVOR_ABI = "v7a";
}
