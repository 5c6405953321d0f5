/*
 * Keeps two process-wide registries, global and normal, that map a name to a handler class, and
 * fills them from BridgeLoader implementations. init sets the debug flag and then registers the
 * request loader before the Flutter loader. registerClassName builds a loader reflectively from
 * its class name. Both registries are plain HashMaps, so a later registration under an existing
 * name replaces the earlier one.
 */
package bridge.api;

import android.text.TextUtils;

import bridge.core.BridgeLoader;
import bridge.handler.HandlerInfo;
import bridge.plugin.FlutterBridgeLoader;
import bridge.plugin.RequestBridgeLoader;

import java.util.HashMap;

public final class BridgeManager {
    public static HashMap<String, HandlerInfo> normalMap = new HashMap<>();
    public static HashMap<String, HandlerInfo> globalMap = new HashMap<>();

    public static boolean debug = false;

    /**
     * A null loader is ignored. The global entries are loaded before the normal ones.
     */
    public static void register(BridgeLoader loader) {
        if (loader != null) {
            loader.loadGlobalInto(globalMap);
            loader.loadNormalInto(normalMap);
            if (debug) {
                String tag = "register " + loader;
            }
        }
    }

    /**
     * The class needs a public no-argument constructor. Exceptions are only printed, and an
     * instance that is not a BridgeLoader is skipped without notice.
     */
    public static void registerClassName(String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clz = Class.forName(className);
                Object instance = clz.getConstructor().newInstance();
                if (instance instanceof BridgeLoader) {
                    register((BridgeLoader) instance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static HashMap<String, HandlerInfo> getGlobalMap() {
        return globalMap;
    }

    public static HashMap<String, HandlerInfo> getNormalMap() {
        return normalMap;
    }

    public static void init(boolean debug) {
        BridgeManager.debug = debug;
        register(new RequestBridgeLoader());
        register(new FlutterBridgeLoader());
    }
}
