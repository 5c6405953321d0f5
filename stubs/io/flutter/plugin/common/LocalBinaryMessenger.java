// Stand-in for the Flutter embedding (io.flutter; not served by Maven Central): an in-process method channel. A call from the Dart side (LocalBinaryMessenger.invokeFromDart) goes to the handler registered on that channel and its Result comes back to the caller; a call into Dart goes to the handler a test set with LocalBinaryMessenger.setDartHandler (else it is answered success(null)), and every such call is recorded (getDartCalls).
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in engine's messenger: keeps the host handler and the Dart-side handler of each channel. */
public class LocalBinaryMessenger implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> hostHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final List<DartCall> dartCalls = new ArrayList<>();

    /** One call the host made into Dart. */
    public static final class DartCall {
        public final String channel;
        public final MethodCall call;

        DartCall(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            hostHandlers.remove(channel);
        } else {
            hostHandlers.put(channel, handler);
        }
    }

    /** What the Flutter page does when it calls the host: the registered handler answers through result. */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = hostHandlers.get(channel);
        }
        MethodChannel.Result reply = result == null ? MethodChannel.NO_RESULT : result;
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        // The handler runs at once on the caller's thread. Flutter runs it on the main thread.
        handler.onMethodCall(new MethodCall(method, arguments), reply);
    }

    /** Same as invokeFromDart. */
    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        invokeFromDart(channel, method, arguments, result);
    }

    /** Sets what answers the host's calls into Dart on a channel (null: answered success(null)). */
    public synchronized void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** Every call the host made into Dart, in order. */
    public synchronized List<DartCall> getDartCalls() {
        return new ArrayList<>(dartCalls);
    }

    @Override
    public void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            dartCalls.add(new DartCall(channel, call));
            handler = dartHandlers.get(channel);
        }
        MethodChannel.Result reply = result == null ? MethodChannel.NO_RESULT : result;
        if (handler == null) {
            // Flutter answers notImplemented where Dart has set no handler. This stub answers
            // success(null).
            reply.success(null);
            return;
        }
        handler.onMethodCall(call, reply);
    }
}
