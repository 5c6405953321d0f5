// Stand-in for the Flutter embedding (io.flutter; not served by Maven Central): an in-process method channel. A call from the Dart side (LocalBinaryMessenger.invokeFromDart) goes to the handler registered on that channel and its Result comes back to the caller; a call into Dart goes to the handler a test set with LocalBinaryMessenger.setDartHandler (else it is answered success(null)), and every such call is recorded (getDartCalls).
package io.flutter.plugin.common;

/** Carries method calls between the Dart side and the host for named channels. */
public interface BinaryMessenger {
    /**
     * Flutter's BinaryMessenger carries encoded ByteBuffer messages. This stub carries MethodCall
     * objects without encoding them.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result);
}
