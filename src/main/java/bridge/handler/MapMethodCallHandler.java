/*
 * Turns a map-shaped call into a method name plus params for subclasses to handle.
 */
package bridge.handler;

import bridge.core.MethodResult;

import java.util.Map;

public abstract class MapMethodCallHandler implements MethodCallHandler<Map<String, Object>> {

    @Override
    public void onCall(Map<String, Object> methodCall, MethodResult result) {
        // A null map, or one without a "method" key, is dropped without calling result, so the
        // caller never gets a reply.
        if (methodCall != null && methodCall.containsKey("method")) {
            onCall((String) methodCall.get("method"), methodCall.get("params"), result);
        }
    }

    public abstract void onCall(String method, Object params, MethodResult result);
}
