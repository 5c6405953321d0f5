/*
 * Parses text into numbers, trimming surrounding spaces first, and returns a fallback instead of
 * throwing when the text is null, empty or not a number.
 */
package app.core.common.util;

import android.text.TextUtils;

/**
 * Number parsing with a fallback.
 */
public class NumberUtil {

    /**
     * For example, " 42 " gives 42, while "4.2" gives defaultValue.
     */
    public static long parseLong(String text, long defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns 0 for null, empty or unparsable text, so a caller cannot tell "0" apart from bad
     * input.
     */
    public static double parseStringToDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
