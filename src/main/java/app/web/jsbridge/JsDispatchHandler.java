/*
 * Used as the bridge's DefaultHandler. It parses the raw message string into a RequestMessage and
 * passes it, with the callback, to the MessageDispatcher. If parsing throws, it replies with code
 * 3001 and an error message instead and does not dispatch.
 */
package app.web.jsbridge;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.dispatch.MessageDispatcher;

/**
 * @Description js message 分发
 */
public class JsDispatchHandler extends DefaultHandler {

    public MessageDispatcher dispatcher;

    public JsDispatchHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction callBack) {
        RequestMessage requestMsg = new RequestMessage();
        // A parse exception returns early with the 3001 error, so the dispatcher only sees
        // messages that parsed.
        try {
            requestMsg = JSON.parseObject(data, RequestMessage.class);
        } catch (Exception e) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3001);
            responseMessage.setMsg("传递的数据错误，无法解析");
            String json = JSON.toJSONString(responseMessage);
            callBack.onCallBack(json);
            return;
        }
        // The dispatcher now owns the callback and decides whether and when to reply.
        dispatcher.dispatch(requestMsg, callBack);
    }
}
