package app.support.base.config;

/**
 * Settings of the one-click login page.
 */
public final class QuickLoginManager {

    /** Time allowed for getting the carrier token and logging in with it, in ms. */
    public static final long TIMEOUT_MS = 5000L;

    /**
     * This class only holds constants, and the private constructor stops it being instantiated.
     */
    private QuickLoginManager() {
    }
}
