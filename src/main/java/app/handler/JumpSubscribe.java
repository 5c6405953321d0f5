/*
 * Parses the page's params into a JumpBean, using an empty bean when they parse to null, and hands
 * it, with the page's reply function, to the host callback, which must send the answer. If no
 * callback is set, the page gets no reply.
 */
package app.handler;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.JumpBean;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "showJumpButton": the page asks for a right-side text button that opens a link; the host answers.
 */
public class JumpSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "showJumpButton";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        JumpBean bean = JSON.parseObject(message.getParams(), JumpBean.class);
        // Absent or empty params give an empty bean, so the callback never receives null.
        if (bean == null) {
            bean = new JumpBean();
        }
        if (callback != null) {
            callback.onCall(bean, callBack);
        }
    }

    public interface Callback {
        void onCall(JumpBean bean, CallBackFunction callBack);
    }
}
