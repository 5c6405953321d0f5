/*
 * Bridge handler for "getStartEvent" that only forwards the page's callback to the host's
 * Callback. The host gathers the start position and device data and answers.
 */
package com.app.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "getStartEvent": the page asks for the tracker start position with the device data.
 */
public class GetStartEventSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "getStartEvent";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        // If setCallback was never called, the request is ignored and the page gets no answer.
        if (callback != null) {
            callback.onCall(callBack);
        }
    }

    public interface Callback {
        void onCall(CallBackFunction callBack);
    }
}
