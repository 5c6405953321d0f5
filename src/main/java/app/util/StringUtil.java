package app.util;

/**
 * Text helpers: emptiness, null-to-empty, MD5.
 */
public class StringUtil {

    /** True for null, "" and the text "null". */
    public static boolean isEmpty(String str) {
        // Only the exact lower-case "null" counts, and blanks such as " " are not empty here,
        // unlike StringUtil2.isEmpty.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static String stringToMD5(String str) {
        return StringUtil2.stringToMD5(str);
    }

    public static String getNonNUllString(String str) {
        return str == null ? "" : str;
    }

    public static String getNoNullString(String str) {
        return str == null ? "" : str;
    }
}
