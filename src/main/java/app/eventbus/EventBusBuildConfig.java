/*
 * Build flags and version identifiers for the event bus module; as compile-time constants, their
 * values are copied into any class that reads them.
 */
package app.eventbus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class EventBusBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.quanovan.qeventbus";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TAG = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "0.8.1";
}
