package com.app.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "alipayAuth": the page asks to authorise an Alipay payout account; the host answers 0 with the user id, 1 failed, 3 Alipay missing.
 */
public class AlipayAuthSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "alipayAuth";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        // Without a callback the page gets no answer; the callback must answer callBack itself
        // with the codes above.
        if (callback != null) {
            callback.onCall(callBack);
        }
    }

    public interface Callback {
        void onCall(CallBackFunction callBack);
    }
}
