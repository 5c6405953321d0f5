/*
 * Thin wrappers over android.util.Log. The one-argument forms use the shared tag "QtsLog", and
 * each passes the message through String.valueOf, so a null message is logged as "null".
 */
package app.util.log;

import android.util.Log;

/**
 * Debug logging of the app (android.util.Log); {@link #ui} logs user-facing failure texts.
 */
public class LogUtils {

    public static final String TAG = "QtsLog";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs at warning level under the shared tag.
     */
    public static void ui(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
