// Stand-in for the Flutter embedding (io.flutter; not served by Maven Central): an in-process method channel. A call from the Dart side (LocalBinaryMessenger.invokeFromDart) goes to the handler registered on that channel and its Result comes back to the caller; a call into Dart goes to the handler a test set with LocalBinaryMessenger.setDartHandler (else it is answered success(null)), and every such call is recorded (getDartCalls).
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();

        Activity activity();
    }
}
