package app.flutter.bridge;

import flutter.bridge2.FlutterBridgePlugin;
import flutter.bridge2.FlutterBridgeTest;

/** Dart calls that get no reply (fire and forget), on the bridge channel. */
final class FlutterBridgeTestAccess {
    /**
     * A null reply callback makes this a call that expects no answer.
     */
    static void fire(String method, Object args) {
        FlutterBridgeTest.dart().invokeFromDart(FlutterBridgePlugin.CHANNEL_NAME, method, args, null);
    }
}
