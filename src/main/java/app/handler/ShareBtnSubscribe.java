/*
 * Receives the "showShareButton" bridge call, turns its JSON params into a ShareBean and passes
 * it, with the page's reply function, to the Callback the host set; with no callback set the page
 * gets no answer.
 */
package app.handler;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.ShareBean;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "showShareButton": the page sets what the title-bar share button shares and whether it shows.
 */
public class ShareBtnSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "showShareButton";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ShareBean bean = JSON.parseObject(message.getParams(), ShareBean.class);
        // Params that parse to null become an empty ShareBean, so the callback never receives
        // null.
        if (bean == null) {
            bean = new ShareBean();
        }
        if (callback != null) {
            callback.onCall(bean, callBack);
        }
    }

    public interface Callback {
        void onCall(ShareBean bean, CallBackFunction callBack);
    }
}
