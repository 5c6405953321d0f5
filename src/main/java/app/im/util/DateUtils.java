/*
 * True when dateMills lies at least days calendar days before now, compared at whole-second
 * resolution.
 */
package app.im.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static boolean compareToday(long dateMills, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        Date currentDate = calendar.getTime();
        // Example: with days = 3, a timestamp from four days ago returns true.
        return currentDate.getTime() / 1000L >= dateMills / 1000L;
    }
}
