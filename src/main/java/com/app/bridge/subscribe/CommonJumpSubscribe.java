package com.app.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "commonJump": the page opens an app screen or link described by a JumpEntity; the host answers 0 or -1.
 */
public class CommonJumpSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "commonJump";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        if (callback != null) {
            // The raw message goes on; the callback reads the JumpEntity and must answer callBack
            // itself. Without a callback the page gets no answer.
            callback.onCall(message, callBack);
        }
    }

    public interface Callback {
        void onCall(RequestMessage message, CallBackFunction callBack);
    }
}
