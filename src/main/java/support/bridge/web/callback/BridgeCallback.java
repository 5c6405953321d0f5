package support.bridge.web.callback;

/**
 * Where a BridgeSubscriber sends its JSON answer back to the page.
 */
public interface BridgeCallback {
    /**
     * Takes the answer already serialized as a string.
     */
    void onCallBack(String data);
}
