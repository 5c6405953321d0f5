package app.util;

import android.content.Context;

/**
 * Elapsed-time checks against times stored in the "qtsprf" preferences.
 */
public class TimeUtil {

    private static final long ONE_HOUR = 60 * 60 * 1000L;

    /** Whether more than an hour passed since the time stored under the key (true when none is stored). */
    public static boolean isOver1Hour(Context context, String key) {
        long last = SharedPrefsHelper.INSTANCE.getLong(context, "qtsprf", key, 0L);
        // Must be strictly more than an hour. With nothing stored, the time 0 makes this true.
        return System.currentTimeMillis() - last > ONE_HOUR;
    }
}
