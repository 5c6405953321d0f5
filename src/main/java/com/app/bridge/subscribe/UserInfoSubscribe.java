/*
 * Bridge handler for "getUserInfo" that only passes the page's callback to the host-set Callback,
 * which collects the user, device and location data and replies.
 */
package com.app.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "getUserInfo": the page asks for the user, device and location data.
 */
public class UserInfoSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "getUserInfo";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        // The Callback must be set before the page calls; otherwise no reply ever goes back.
        if (callback != null) {
            callback.onCall(callBack);
        }
    }

    public interface Callback {
        void onCall(CallBackFunction callBack);
    }
}
