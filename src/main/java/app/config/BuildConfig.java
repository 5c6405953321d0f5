package app.config;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.galrarel.signin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yeshiredV7a";
  public static final int VERSION_CODE = 10918;
  public static final String VERSION_NAME = "1.9.18";
  public static final String BRAND = "yeshired";
  public static final boolean DEBUG = false;
  public static final String ABI = "v7a";
}
