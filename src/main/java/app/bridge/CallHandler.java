package app.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * A JS bridge handler: gets the page's message for its function name and answers through the
 * bridge callback.
 */
public interface CallHandler extends MessageListener {
    /**
     * Called for messages whose fnName equals subscribe(). Answer through callBack.
     */
    void onCall(RequestMessage message, CallBackFunction callBack);
}
