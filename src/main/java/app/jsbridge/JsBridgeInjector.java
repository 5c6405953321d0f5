/*
 * Wraps a BridgeWebView together with its own MessageDispatcher: native code calls into JavaScript
 * through callJs, and CallHandler objects register with the dispatcher through subscribe.
 */
package app.jsbridge;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.bridge.CallHandler;
import app.bridge.CallJsRequest;
import app.dispatch.MessageDispatcher;

/**
 * construct initialize jsbridge
 */

public class JsBridgeInjector {
    public BridgeWebView webView;
    /**
     * Each injector creates its own dispatcher with this field, so handlers subscribed here belong
     * to this injector only.
     */
    public MessageDispatcher messageDispatcher = new MessageDispatcher();

    public JsBridgeInjector(BridgeWebView webView) {
        this.webView = webView;

        initialize();
    }

    private void initialize(){
    }

    /**
     * 注入
     */
    public static JsBridgeInjector inject(BridgeWebView webView) {
        return new JsBridgeInjector(webView);
    }

    /**
     * @param jsRequest request
     */
    public void callJs(CallJsRequest jsRequest) {
        // Serializes the request's message to JSON, invokes the JS handler named functionInJs, and
        // hands the raw reply string back to the same request object.
        this.webView.callHandler("functionInJs", JSON.toJSONString(jsRequest.sendRequestMessage()), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                jsRequest.onCallBack(data);
            }
        });
    }

    public MessageDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    public void subscribe(CallHandler handler) {
        messageDispatcher.subscribe(handler);
    }
}
