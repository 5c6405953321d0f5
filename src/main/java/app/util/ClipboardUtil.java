package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.obdatix.common.entity.RegionProvinceBean;

import java.util.List;

/**
 * Small shared helpers: clipboard copy, JSON text, number parsing, forced keyboard hiding, the
 * cached region list and the cached work-list header.
 */
public class ClipboardUtil {

    /**
     * Gson is thread-safe, so one shared instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /** The region list read from assets (region.json), kept once parsed. */
    public static List<RegionProvinceBean> stateHelper;

    /** The last work-list header loaded by the all-jobs screen. */
    public static Object workClass;

    public static String GsonString(Object object) {
        // null gives "" rather than the text "null".
        return object == null ? "" : GSON.toJson(object);
    }

    public static void clipboardCopyText(Context context, String text) {
        KeyboardUtil.copyToCutBoard(context, text);
    }

    /** The number in the text, or 0 when it is empty or no number. */
    public static double tryPaseDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed. "NaN" and "Infinity" also parse as numbers.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void hideInputForce(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When no view has focus, the decor view's window token still lets the keyboard be
            // hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void SaveLocalWorkClass(Context context, Object workClassEntity) {
        // Kept in memory only and lost when the process ends.
        workClass = workClassEntity;
    }
}
