// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge; not served by Maven Central): a small working native side of the bridge. Pages talk to it through yy:// URLs; under Robolectric (no JavaScript) a test plays the page with dispatchFromJs (a page call to a native handler, reply included) and setJsHandler / getJsCalls (what native sends to the page).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with the native side of the bridge: handlers by name for calls from the page, and
 * callHandler/send for calls into the page, matched to their responses by callback id.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<Message> startupMessage = new ArrayList<>();
    private long uniqueId;
    private final Map<String, BridgeHandler> jsHandlers = new HashMap<>();
    private final List<Message> jsCalls = new ArrayList<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(generateBridgeWebViewClient());
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    /**
     * Test hook, the page's side: a call from the page to the handler registered under handlerName
     * (an unknown or null name goes to the default handler); the handler's answer goes to reply.
     */
    public void dispatchFromJs(String handlerName, String data, final CallBackFunction reply) {
        BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (reply != null) {
                    reply.onCallBack(responseData);
                }
            }
        });
    }

    /**
     * Test hook, the page's side: what answers native's callHandler(handlerName, ...) (a null name:
     * native's send). Its answer goes straight back to native's callback; null removes it.
     */
    public void setJsHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            jsHandlers.remove(handlerName);
        } else {
            jsHandlers.put(handlerName, handler);
        }
    }

    /** Test hook: every message native sent to the page (callHandler and send), in order. */
    public List<Message> getJsCalls() {
        return jsCalls;
    }

    private void doSend(String handlerName, String data, final CallBackFunction responseCallback) {
        Message call = new Message();
        call.setHandlerName(handlerName);
        call.setData(data);
        jsCalls.add(call);
        BridgeHandler jsHandler = jsHandlers.get(TextUtils.isEmpty(handlerName) ? null : handlerName);
        if (jsHandler != null) {
            jsHandler.handler(data, new CallBackFunction() {
                @Override
                public void onCallBack(String responseData) {
                    if (responseCallback != null) {
                        responseCallback.onCallBack(responseData);
                    }
                }
            });
            return;
        }
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            String callbackId = String.format(BridgeUtil.CALLBACK_ID_FORMAT, ++uniqueId + (BridgeUtil.UNDERLINE_STR + SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackId, responseCallback);
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    void dispatchMessage(Message m) {
        String json = m.toJson().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        String javascript = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, json);
        // This stub runs the script through evaluateJavascript, where the library uses loadUrl. As
        // in the library, a message sent off the main thread is dropped.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runScript(javascript);
        }
    }

    /** A yy://return/<function>/<data> URL: hands the data to the callback waiting for that function. */
    void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.remove(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.onCallBack(data);
        }
    }

    /** Asks the page for its queued messages and handles them: responses to our calls, or calls to our handlers. */
    void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                handleQueue(data);
            }
        });
    }

    void handleQueue(String data) {
        for (Message m : Message.toArrayList(data)) {
            String responseId = m.getResponseId();
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(m.getResponseData());
                }
                continue;
            }
            CallBackFunction responseFunction;
            final String callbackId = m.getCallbackId();
            if (!TextUtils.isEmpty(callbackId)) {
                responseFunction = new CallBackFunction() {
                    @Override
                    public void onCallBack(String responseData) {
                        Message response = new Message();
                        response.setResponseId(callbackId);
                        response.setResponseData(responseData);
                        queueMessage(response);
                    }
                };
            } else {
                responseFunction = new CallBackFunction() {
                    @Override
                    public void onCallBack(String responseData) {
                    }
                };
            }
            BridgeHandler handler = TextUtils.isEmpty(m.getHandlerName()) ? defaultHandler : messageHandlers.get(m.getHandlerName());
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler != null) {
                handler.handler(m.getData(), responseFunction);
            }
        }
    }

    /** A javascript: URL runs in the page without leaving it, so getUrl() stays on the page. */
    private void runScript(String jsUrl) {
        evaluateJavascript(jsUrl.replaceFirst("^javascript:", ""), null);
    }

    public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        runScript(jsUrl);
        responseCallbacks.put(BridgeUtil.parseFunctionName(jsUrl), returnCallback);
    }
}
