package app.util;

import app.AppConfig;
import app.net.Backend;

/**
 * App-wide pages and the theme given to Flutter ("flutterMjbGlobal").
 */
public class CommonApplication {
    /**
     * Copied from AppConfig once, at class load.
     */
    public static String PRIVACY_URL = AppConfig.privacyUrl;
    public static String AGREEMENT_URL = AppConfig.userAgreementUrl;
    /**
     * Built once at class load from the backend setting.
     */
    public static String QTS_LOGOFF_URL = Backend.url() + "agreement/logoff.html";
    /**
     * Theme number of the Flutter pages.
     */
    public static String QTS_FLUTTER_THEME = "1";
}
