/*
 * Receives the "setStartEvent" bridge call and hands the raw request and the reply function,
 * unparsed, to the Callback set by the host; without one the page gets no reply.
 */
package app.handler;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "setStartEvent": the page sets the tracker start position (the host answers "操作成功"/"操作失败").
 */
public class StartEventSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "setStartEvent";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        if (callback != null) {
            callback.onCall(message, callBack);
        }
    }

    public interface Callback {
        void onCall(RequestMessage message, CallBackFunction callBack);
    }
}
