package common.base.util;

import android.app.Application;

import flutter.bridge2.FlutterBridgePlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Starts the shared Flutter engine at app start and attaches the bridge plug-in to it, so the
 * "flutter_bridge_plugin" channel reaches the native handlers.
 */
public class FlutterBoostHelper {
    public static final String ENGINE_ID = "main_engine";

    public static FlutterEngine boostInit(Application application) {
        // Cached by ENGINE_ID, so later calls reuse one engine and the plug-in is attached once.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        if (engine == null) {
            engine = new FlutterEngine(application);
            engine.getPlugins().add(new FlutterBridgePlugin());
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        }
        return engine;
    }

    public static FlutterEngine getEngine() {
        // Null until boostInit has run.
        return FlutterEngineCache.getInstance().get(ENGINE_ID);
    }
}
