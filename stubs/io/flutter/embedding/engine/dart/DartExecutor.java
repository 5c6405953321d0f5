// Stand-in for the Flutter embedding (io.flutter; not served by Maven Central): an in-process method channel. A call from the Dart side (LocalBinaryMessenger.invokeFromDart) goes to the handler registered on that channel and its Result comes back to the caller; a call into Dart goes to the handler a test set with LocalBinaryMessenger.setDartHandler (else it is answered success(null)), and every such call is recorded (getDartCalls).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.LocalBinaryMessenger;

/** The engine's messenger; a test acts as the Dart side through it (see LocalBinaryMessenger). */
public class DartExecutor extends LocalBinaryMessenger {
}
