package app.handler;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;

/**
 * "share": the page opens the share sheet with the share data it set before.
 */
public class ShareSubscribe implements CallHandler {

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "share";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        // No params are read. The callback shares whatever was set earlier and owns the reply;
        // with none set the call is not answered.
        if (callback != null) {
            callback.onCall(callBack);
        }
    }

    public interface Callback {
        void onCall(CallBackFunction callBack);
    }
}
