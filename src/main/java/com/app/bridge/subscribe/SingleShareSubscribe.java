/*
 * Bridge handler for "singleShare". It parses the params into a SingleShareBean and forwards the
 * bean, with the page's callback, to the host's Callback, which does the sharing.
 */
package com.app.bridge.subscribe;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.SingleShareBean;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "singleShare": the page shares a web link straight to one platform.
 */
public class SingleShareSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "singleShare";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        SingleShareBean bean = JSON.parseObject(message.getParams(), SingleShareBean.class);
        // When the params parse to null, an empty bean is used, so the host sees unset fields
        // rather than a null bean.
        if (bean == null) {
            bean = new SingleShareBean();
        }
        // With no Callback set, the call is silently dropped.
        if (callback != null) {
            callback.onCall(bean, callBack);
        }
    }

    public interface Callback {
        void onCall(SingleShareBean bean, CallBackFunction callBack);
    }
}
