package lib.flutter;

import android.os.Handler;
import android.os.Looper;

import flutter.bridge2.FlutterBridgePlugin;

/**
 * Calls a method on the Flutter side over the bridge channel, on the main thread. Without an
 * attached engine (no channel yet) the call is dropped.
 */
public class FlutterChannel {

    public static void invokeMethod(final String method, final Object argument, final FlutterBridgePlugin.ResponseCallback callback) {
        // Checked on the calling thread; a call dropped here never reaches its callback.
        if (FlutterBridgePlugin.getChannel() == null) {
            return;
        }
        Runnable call = () -> FlutterBridgePlugin.invokeMethod(method, argument, callback);
        // On the main thread the call runs at once; on any other thread it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
