package app.core.common.util.config;

import app.AppConfig;

/**
 * The key the app names itself with to the server ("appKey" parameter, x-ca-appkey header); the
 * same value as {@link AppConfig#appKey}.
 */
public class AppKeyConfig {

    public static String appKey = AppConfig.appKey;

    /**
     * Copied once when the class loads, so a later change to appKey is not seen here.
     */
    public static String APP_KEY = appKey;
}
