package app.bridge;

import com.obdatix.jsbridge.message.RequestMessage;

/**
 * A call from native to the page: the message to send, and what to do with the page's answer.
 */
public abstract class CallJsRequest {

    public abstract RequestMessage sendRequestMessage();

    /**
     * Does nothing by default. Override it to use the page's answer.
     */
    public void onCallBack(String data) {
    }
}
