package app.dispatch;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

import app.bridge.CallHandler;
import app.bridge.HandlerEntry;

/**
 * The web container's dispatcher: the handlers subscribed by a page go to a BridgeDispatcher, and
 * each page message is routed by its fnName (3001 empty name, 3002 unknown name).
 */
public class MessageDispatcher {
    public BridgeDispatcher dispatcher = new BridgeDispatcher();

    public void subscribe(CallHandler handler) {
        if (handler != null) {
            // Keyed by the handler's own subscribe() name. A null handler is ignored.
            dispatcher.subscribe(new HandlerEntry(handler.subscribe(), handler));
        }
    }

    public void dispatch(RequestMessage message, CallBackFunction callBack) {
        // A null message goes on as a null name with an empty message, so it is answered like an
        // empty name.
        dispatcher.dispatch(message == null ? null : message.getFnName(), message == null ? new RequestMessage() : message, callBack);
    }

    public CallHandler getHandler(String fnName) {
        return dispatcher.getSubscribers().get(fnName);
    }
}
