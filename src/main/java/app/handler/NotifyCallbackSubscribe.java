/*
 * Reads eventName and args from the page's JSON params. A missing or empty eventName is answered
 * with code -1 and a message; otherwise the name and the raw args text go to the host callback. In
 * every other case, including when no callback is set, the page gets a default ResponseMessage,
 * but only if it passed a reply function.
 */
package app.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.bridge.CallHandler;

/**
 * "notifyNative": the page sends a named event with its arguments ({"eventName":..., "args":...})
 * to native code; the host turns it into an app event.
 */
public class NotifyCallbackSubscribe implements CallHandler {

    public NotifyCallback notifyCallback;

    public void setNotifyCallback(NotifyCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }

    @Override
    public String subscribe() {
        return "notifyNative";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ResponseMessage responseMessage = new ResponseMessage();
        JSONObject params = JSON.parseObject(message.getParams());
        // Null params, from absent or empty text, count as a missing name.
        String eventName = params == null ? null : params.getString("eventName");
        if (eventName == null || eventName.length() == 0) {
            responseMessage.setCode(-1);
            responseMessage.setMsg("eventName为空");
        } else if (notifyCallback != null) {
            // args is passed as text; for example, {"eventName":"x","args":{"id":1}} gives args as
            // the string {"id":1}.
            notifyCallback.notify(eventName, params.getString("args"));
        }
        // The reply is sent after the callback returns.
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }

    public interface NotifyCallback {
        void notify(String eventName, String args);
    }
}
