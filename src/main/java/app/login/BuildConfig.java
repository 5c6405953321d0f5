package app.login;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obdatix.customer.login";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yeshiredV7a";
  public static final int VERSION_CODE = 10918;
  public static final String VERSION_NAME = "1.9.18";
  // Fields from product flavor: yeshired
  public static final String PRODUCT_NAME = "yeshired";
  // Fields from product flavor: v7a
  public static final String FLAVOR_ABI = "v7a";
}
