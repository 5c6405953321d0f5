package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Countdown and duration texts.
 */
public class TimeFormatUtil {

    /** Milliseconds as "d天HH:mm:ss" (days only when there are any), e.g. 90000 gives "00:01:30". */
    public static String convertSecond(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        // Hours wrap at 24 once the days are split off: 90061000 gives "1天01:01:01".
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }

    /** Seconds as "HH:mm:ss", hours counting past 24. */
    public static String convertSecondWithoutDay(long second) {
        long seconds = Math.max(0, second);
        // Hours keep counting past 24: 90000 gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String secondToTimeFormat(long second) {
        second = Math.max(0, second);
        // 3599 gives "59:59", and 3600 gives "01:00:00".
        if (second >= 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    /**
     * Seconds in Chinese units, largest first, e.g. 3700 gives "1小时1分钟"; with {@code withSecond}
     * the seconds are shown too.
     */
    public static String secondToChineseUnitTime(int second, boolean withSecond) {
        return secondToChineseUnitTime((long) second, withSecond);
    }

    public static String secondToChineseUnitTime(long second, boolean withSecond) {
        second = Math.max(0, second);
        long days = second / 86400;
        long hours = second % 86400 / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (hours > 0) {
            builder.append(hours).append("小时");
        }
        if (minutes > 0) {
            builder.append(minutes).append("分钟");
        }
        // Without withSecond the seconds are dropped, not rounded: 119 gives "1分钟".
        if (withSecond && seconds > 0) {
            builder.append(seconds).append("秒");
        }
        // When no unit was shown, the result is "0秒" with seconds, else "1分钟", for example for 0
        // or 59.
        if (builder.length() == 0) {
            builder.append(withSecond ? "0秒" : "1分钟");
        }
        return builder.toString();
    }

    /** Like {@link #secondToChineseUnitTime} but always down to the seconds when asked. */
    public static String secondToChineseUnitTimeSecond(long second, boolean withDay) {
        second = Math.max(0, second);
        // Without withDay the hours hold the days too: 90061 gives "25小时1分1秒", and with withDay
        // "1天1小时1分1秒".
        long days = withDay ? second / 86400 : 0;
        long hours = (second - days * 86400) / 3600;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天");
        }
        builder.append(hours).append("小时").append(second % 3600 / 60).append("分").append(second % 60).append("秒");
        return builder.toString();
    }

    public static String formatDate(String pattern, Date date) {
        // A new formatter is made on every call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
