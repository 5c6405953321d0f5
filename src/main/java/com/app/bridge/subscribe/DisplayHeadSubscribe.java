/*
 * Bridge handler for "displayHead". It parses the params into a DisplayHeadBean and passes the
 * bean, with the page's callback, to the host's Callback, which changes the title bar and replies.
 */
package com.app.bridge.subscribe;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.DisplayHeadBean;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "displayHead": the page shows or hides the native title bar; the host answers.
 */
public class DisplayHeadSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "displayHead";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        DisplayHeadBean bean = JSON.parseObject(message.getParams(), DisplayHeadBean.class);
        // When the params parse to null, a fresh bean is used, so the host never receives null.
        if (bean == null) {
            bean = new DisplayHeadBean();
        }
        // Without a Callback set, the page gets no reply.
        if (callback != null) {
            callback.onCall(bean, callBack);
        }
    }

    public interface Callback {
        void onCall(DisplayHeadBean bean, CallBackFunction callBack);
    }
}
