package support.app.jsbridge.handler;

import com.obdatix.jsbridge.message.RequestMessage;

import support.bridge.web.callback.BridgeCallback;

/**
 * A JS bridge handler of the callback-style API: answers the page's message for the function name
 * it subscribes to.
 */
public interface BridgeSubscriber {
    /**
     * The JS function name this handler answers.
     */
    String subscribe();

    /**
     * Send the answer through callback.
     */
    void onCall(RequestMessage requestMsg, BridgeCallback callback);
}
