package app.util.keys;

import app.AppConfig;

/**
 * The app key web pages get with the user data.
 */
public class AppKeyHolder {
    /**
     * Starts as AppConfig.appKey and is not final, so it can be replaced at run time.
     */
    public static String appKey = AppConfig.appKey;
}
