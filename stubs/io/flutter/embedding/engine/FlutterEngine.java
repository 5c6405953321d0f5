// Stand-in for the Flutter embedding (io.flutter; not served by Maven Central): an in-process method channel. A call from the Dart side (LocalBinaryMessenger.invokeFromDart) goes to the handler registered on that channel and its Result comes back to the caller; a call into Dart goes to the handler a test set with LocalBinaryMessenger.setDartHandler (else it is answered success(null)), and every such call is recorded (getDartCalls).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/** An engine without a Dart VM: its plug-ins are attached to its DartExecutor, which a test drives as Dart. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins;

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext();
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(app == null ? context : app, dartExecutor));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    private static final class Plugins implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> added = new LinkedHashMap<>();
        private final FlutterPlugin.FlutterPluginBinding binding;

        Plugins(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        @Override
        public void add(FlutterPlugin plugin) {
            if (added.containsKey(plugin.getClass())) {
                return;
            }
            added.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
        }
    }
}
