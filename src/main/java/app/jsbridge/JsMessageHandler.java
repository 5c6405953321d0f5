/*
 * Bridge handler for messages from JavaScript: parses the JSON payload into a RequestMessage and
 * passes it, together with the reply callback, to the dispatcher given at construction.
 */
package app.jsbridge;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.dispatch.MessageDispatcher;

/**
 * 处理js侧的消息，将消息派发到dispatcher
 */

public class JsMessageHandler implements BridgeHandler {
    public MessageDispatcher dispatcher;

    public JsMessageHandler(MessageDispatcher dispatcher){
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        RequestMessage requestMessage;
        try {
            requestMessage = JSON.parseObject(data, RequestMessage.class);
        } catch (Exception e) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3001);
            responseMessage.setMsg("传递的数据错误，无法解析");
            callback.onCallBack(JSON.toJSONString(responseMessage));
            return;
        }
        // The dispatcher receives the callback so that a handler can reply to JavaScript.
        this.dispatcher.dispatch(requestMessage, callback);
    }
}
