package app.util;

import java.util.Date;

/**
 * Date range checks.
 */
public class TimeUtil2 {

    /**
     * True when {@code time} lies within [begin, end]. A missing bound is open.
     */
    public static boolean isInPeriod(Date time, Date begin, Date end) {
        if (time == null) {
            return false;
        }
        if (begin != null && time.before(begin)) {
            return false;
        }
        // Both bounds are inclusive, so a time equal to begin or end is in the period.
        return end == null || !time.after(end);
    }
}
