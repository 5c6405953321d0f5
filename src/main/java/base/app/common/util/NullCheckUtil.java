package base.app.common.util;

import android.text.TextUtils;

/**
 * Null checks for server values.
 */
public class NullCheckUtil {

    /**
     * True when the value is set: not null, and for text not empty and not the literal "null".
     */
    public static boolean isNotNull(Object value) {
        if (value == null) {
            return false;
        }
        // Any CharSequence is checked, not only String: "" and "null" count as unset, while " "
        // and "NULL" count as set.
        if (value instanceof CharSequence) {
            CharSequence text = (CharSequence) value;
            return !TextUtils.isEmpty(text) && !"null".contentEquals(text);
        }
        return true;
    }
}
