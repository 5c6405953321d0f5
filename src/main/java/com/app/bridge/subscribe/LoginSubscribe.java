package com.app.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "login": the page asks the user to log in; the host answers with the user data, or code 4002 when the user comes back logged out.
 */
public class LoginSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "login";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        // Without a callback the page gets no answer; the callback answers with the user data or
        // code 4002.
        if (callback != null) {
            callback.onCall(callBack);
        }
    }

    public interface Callback {
        void onCall(CallBackFunction callBack);
    }
}
