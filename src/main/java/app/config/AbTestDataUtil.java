package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.common.entity.ABGroupBean;
import com.obdatix.common.util.SPUtil;

import java.util.List;

/**
 * The user's A/B groups as the server assigned them ({"key":"login","value":"A","groupName":"A"}),
 * kept as JSON in the app preferences.
 */
public class AbTestDataUtil {

    private static final String SP_NAME = "abTestData";
    private static final String KEY_GROUPS = "groups";

    public static void saveAbTestData(Context context, List<ABGroupBean> groups) {
        if (context == null || groups == null) {
            return;
        }
        // The whole list replaces the saved one. An empty list saves "[]", after which every
        // lookup gives null.
        String json = new Gson().toJson(groups);
        SPUtil.setStringValue(context, SP_NAME, KEY_GROUPS, json);
        // The small-task experiment is also kept where the task lists read it (group "B" = on).
        String smallTask = findValue(json, "smallTask");
        if (smallTask != null) {
            // "B" in any case turns the flag on, and any other value turns it off. If the
            // experiment is absent, the flag keeps its stored value.
            SPUtil.setSmallTaskAB(context, "B".equalsIgnoreCase(smallTask));
        }
    }

    /** The saved group of the experiment with this key, or null when none was saved. */
    public static String getAbTestValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        // The empty default stands for nothing saved, and findValue answers that with null.
        return findValue(SPUtil.getStringValue(context, SP_NAME, KEY_GROUPS, ""), key);
    }

    /** The "value" of the entry whose "key" equals key in a JSON list of {key, value} entries. */
    static String findValue(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return null;
        }
        try {
            // Malformed JSON, a root that is not an array, and entries that are not objects all
            // end in null, never an exception.
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonArray()) {
                return null;
            }
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject entry = element.getAsJsonObject();
                JsonElement k = entry.get("key");
                JsonElement v = entry.get("value");
                // The first entry with an equal key wins; later duplicates are never read.
                // getAsString can throw on an element that is not text, and the catch turns that
                // into null for the whole lookup.
                if (k != null && !k.isJsonNull() && key.equals(k.getAsString())) {
                    return v == null || v.isJsonNull() ? null : v.getAsString();
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
