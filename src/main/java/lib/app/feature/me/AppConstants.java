package lib.app.feature.me;

import app.AppConfig;

/**
 * Texts of the settings screen.
 */
public class AppConstants {

    /** The version line shown at the bottom of the settings screen. */
    public static String LocationChecker = "当前版本 V" + AppConfig.versionName;
}
