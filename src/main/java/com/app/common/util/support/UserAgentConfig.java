package com.app.common.util.support;

/**
 * Marker appended to the web views' user agent so pages know they run inside the app.
 */
public class UserAgentConfig {
    /**
     * The leading space keeps the marker apart from the user agent it is appended to.
     */
    public static final String SUFFIX = " StudentJobs/webview";
    public static String suffix = SUFFIX;
}
