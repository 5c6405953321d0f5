/*
 * Reads the requested title into a NativeTitleBean and passes it, with the reply function, to the
 * host callback, which answers the page. Params that parse to null give an empty bean. Without a
 * callback, nothing is called and the page receives no reply.
 */
package app.handler;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.NativeTitleBean;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "setNativeTitle" as the web fragment registers it: the page sets the native title; the host answers.
 */
public class NativeTitleSubscribeBase implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "setNativeTitle";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        NativeTitleBean bean = JSON.parseObject(message.getParams(), NativeTitleBean.class);
        // An empty bean is used in place of null, so the callback can read fields without a null
        // check.
        if (bean == null) {
            bean = new NativeTitleBean();
        }
        if (callback != null) {
            callback.onCall(bean, callBack);
        }
    }

    public interface Callback {
        void onCall(NativeTitleBean bean, CallBackFunction callBack);
    }
}
