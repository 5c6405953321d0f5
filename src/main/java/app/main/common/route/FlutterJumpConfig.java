package app.main.common.route;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.route.entity.FlutterJumpEntity;

import java.util.ArrayList;
import java.util.List;

import config.remote.RemoteConfig;

/**
 * The Flutter jump config read by RouterInterceptor: the remote config value {@value #CONFIG_KEY}, a
 * JSON list of {@link FlutterJumpEntity}. Empty until {@link #load} has read it.
 */
public class FlutterJumpConfig {

    public static final String CONFIG_KEY = "flutterJumpConfig";

    /**
     * update swaps in a new list rather than editing this one, so a reader holding the old list
     * never sees it change.
     */
    public static List<FlutterJumpEntity> flutterJumpEntities = new ArrayList<>();

    /**
     * Reads the config again; a missing or unreadable value leaves the list empty.
     */
    public static void load() {
        update(RemoteConfig.getValue(CONFIG_KEY, ""));
    }

    public static void update(String json) {
        List<FlutterJumpEntity> entities = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // A malformed value is printed and then treated like an empty one.
                entities = JSON.parseArray(json, FlutterJumpEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty or failed input gives an empty list, never null.
        flutterJumpEntities = entities != null ? entities : new ArrayList<>();
    }
}
