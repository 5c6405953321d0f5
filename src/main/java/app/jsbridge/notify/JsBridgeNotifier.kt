package app.jsbridge.notify

import app.jsbridge.JsFunctionNames
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.obdatix.jsbridge.message.RequestMessage

/**
 * Sends a native event to the page: the JS function [JsFunctionNames.CALL_JS_FUNCTION] gets
 * {"fnName": event name, "params": the event as JSON}.
 */
class JsBridgeNotifier {
    companion object {
        fun post(webView: BridgeWebView?, eventName: String, data: Any?) {
            // Without a web view nothing is sent.
            if (webView == null) return
            // The event is serialised on its own, so params holds a JSON string, or null when
            // there is no data.
            val message = RequestMessage(eventName, if (data == null) null else JSON.toJSONString(data))
            webView.callHandler(JsFunctionNames.CALL_JS_FUNCTION, JSON.toJSONString(message), null)
        }
    }
}
