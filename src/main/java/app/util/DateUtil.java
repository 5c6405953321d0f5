package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting.
 */
public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The date the text gives in the pattern, or null when it does not parse. */
    public static Date getDateByString(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Each call gets a new formatter because SimpleDateFormat is not thread-safe. Text
            // after the matched part is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** A millisecond time stamp (as text) in DATE_TIME_FORMAT; the text itself when it is no number. */
    public static String stampToDate(String stamp) {
        if (TextUtils.isEmpty(stamp)) {
            return "";
        }
        try {
            // Uses the device's default time zone. For example, "0" gives 1970-01-01 08:00:00 on a
            // UTC+8 device.
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).format(new Date(Long.parseLong(stamp.trim())));
        } catch (NumberFormatException e) {
            return stamp;
        }
    }
}
