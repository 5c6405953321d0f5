/*
 * Parses the page's params into a RefreshBean and passes it to the host callback. The page is then
 * answered at once with a default ResponseMessage, whatever the callback does. Answering here,
 * rather than in the host, means the page gets a reply even when no callback has been set.
 */
package app.handler;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.RefreshBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.bridge.CallHandler;

/**
 * "refreshOnResume": the page asks to be reloaded (or not) whenever its screen comes back.
 */
public class RefreshSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "refreshOnResume";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        RefreshBean bean = JSON.parseObject(message.getParams(), RefreshBean.class);
        // Absent or empty params give an empty bean, so the callback never receives null.
        if (bean == null) {
            bean = new RefreshBean();
        }
        if (callback != null) {
            callback.onRefresh(bean);
        }
        // The page is answered after the callback runs, and also when there is no callback.
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(new ResponseMessage()));
        }
    }

    public interface Callback {
        void onRefresh(RefreshBean bean);
    }
}
