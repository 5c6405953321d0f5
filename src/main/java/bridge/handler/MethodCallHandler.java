/*
 * Generic handler that receives a call of type T and replies through MethodResult.
 */
package bridge.handler;

import bridge.core.MethodResult;

public interface MethodCallHandler<T> {
    void onCall(T methodCall, MethodResult result);
}
