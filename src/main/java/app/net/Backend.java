package app.net;

/**
 * The one setting every host of the app is read from: the Java system property
 * {@code backend.url} (default {@value #DEFAULT_URL}), the base URL of the backend the app talks to.
 * Read on every call, so a test may start the backend on a free port and set the property before
 * (or between) requests.
 * <p>
 * {@code backend.redirect} (default "true"): when true, {@link BackendRedirectInterceptor} re-points
 * every request whose host is not the backend's to the backend, keeping path and query.
 */
public final class Backend {

    public static final String PROPERTY_URL = "backend.url";

    public static final String PROPERTY_REDIRECT = "backend.redirect";

    public static final String DEFAULT_URL = "http://127.0.0.1:8090/";

    private Backend() {
    }

    /**
     * The backend base URL, always ending with "/".
     */
    public static String url() {
        String url = System.getProperty(PROPERTY_URL);
        // A missing, empty or whitespace-only property falls back to the default; any value is
        // trimmed before use.
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Whether requests to other hosts are re-pointed to the backend.
     */
    public static boolean redirectEnabled() {
        // Only "false", in any case and with spaces ignored, turns redirect off; an empty or any
        // other value keeps it on.
        return !"false".equalsIgnoreCase(System.getProperty(PROPERTY_REDIRECT, "true").trim());
    }
}
