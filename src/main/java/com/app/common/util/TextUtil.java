package com.app.common.util;

import app.util.StringUtil2;

/**
 * Text helpers used by the HTTP layer and the mine page.
 */
public class TextUtil {

    /**
     * Only null and "" are empty; " " is not.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String stringToMD5(String text) {
        return StringUtil2.stringToMD5(text);
    }
}
