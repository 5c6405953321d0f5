package app.main.common.util.system;

import com.app.common.util.support.UserAgentConfig;

/**
 * App data the web fragment reads: the user-agent marker of the app's web views.
 */
public class AppInfo {
    /**
     * Read once when the class loads, so later changes to SUFFIX are not seen here.
     */
    public static String userAgent = UserAgentConfig.SUFFIX;
}
