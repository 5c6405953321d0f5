/*
 * Build flags and version identifiers for the image loader module; as compile-time constants,
 * their values are copied into any class that reads them.
 */
package app.imageloader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ImageLoaderBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.quanovan.qimageloader";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TAG = "";
  public static final int VERSION_CODE = 93;
  public static final String VERSION_NAME = "0.9.3";
}
