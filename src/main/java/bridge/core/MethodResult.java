package bridge.core;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * Callback through which a bridge handler returns its reply:
 * a success, an error, or not implemented.
 */
public interface MethodResult {
    /**
     * Handles a successful result.
     *
     * @param result The result value which may be null.
     */
    @UiThread
    void success(@Nullable Object result);

    /**
     * Handles an error.
     *
     * @param errorCode A string error code.
     * @param errorMessage A human-readable error message, or null.
     * @param errorDetails Error details, or null.
     */
    @UiThread
    void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

    /** Handles calls to unknown or unimplemented methods. */
    @UiThread
    void notImplemented();
}
