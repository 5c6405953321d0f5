package support.app.common.util;

import android.content.Context;

import app.util.ClipboardUtil;

/**
 * JSON and clipboard helpers of the bridge handlers; the app's ClipboardUtil does the work.
 */
public class CommonUtil {

    /**
     * Both methods only forward, so their behaviour, null handling included, is ClipboardUtil's.
     */
    public static String GsonString(Object object) {
        return ClipboardUtil.GsonString(object);
    }

    public static void clipboardCopyText(Context context, String text) {
        ClipboardUtil.clipboardCopyText(context, text);
    }
}
