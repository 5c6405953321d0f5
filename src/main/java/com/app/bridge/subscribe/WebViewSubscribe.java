/*
 * Bridge handler for "webViewAction". It reads the action from the JSON params, acts on the stored
 * web view or context, and then replies with a ResponseMessage whenever the page gave a callback.
 */
package com.app.bridge.subscribe;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.bridge.CallHandler;

/**
 * "webViewAction": the page drives its web view, {"action": "back"} (history back, or close the
 * screen at the first page), "reload" or "close".
 */
public class WebViewSubscribe implements CallHandler {
    public Context context;
    public WebView webView;

    public WebViewSubscribe(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public String subscribe() {
        return "webViewAction";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ResponseMessage responseMessage = new ResponseMessage();
        JSONObject params = JSON.parseObject(message.getParams());
        // String.valueOf turns a missing action into "null". The switch then never sees a null
        // string, which would throw, and the action falls into the default branch like any unknown
        // one.
        String action = params == null ? "" : String.valueOf(params.getString("action"));
        switch (action) {
            case "back":
                // With no history left, back closes the screen instead. This happens only when the
                // context is an activity; otherwise nothing happens and the reply still reports
                // success.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            case "reload":
                webView.reload();
                break;
            case "close":
                // Close is likewise a no-op for a context that is not an activity.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            default:
                // An unknown action, e.g. "forward", gets code -1 with a message.
                responseMessage.setCode(-1);
                responseMessage.setMsg("不支持的操作");
                break;
        }
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }
}
