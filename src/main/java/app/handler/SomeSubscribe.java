/*
 * Answers the "isAppInstalled" bridge call. It reads packageName from the JSON params, asks
 * AppUtil whether that package is available on the device, and sends back a ResponseMessage
 * serialized to JSON.
 */
package app.handler;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.util.AppUtil;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

import app.bridge.CallHandler;

/**
 * "isAppInstalled": the page asks whether an app ({"packageName":...}) is on the device; the answer
 * is {"installed": true/false}.
 */
public class SomeSubscribe implements CallHandler {
    public Context context;

    public SomeSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public String subscribe() {
        return "isAppInstalled";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ResponseMessage<Map<String, Object>> responseMessage = new ResponseMessage<>();
        JSONObject params = JSON.parseObject(message.getParams());
        // Missing params, a missing key or an empty string all take the error branch: code -1 and
        // a message, with no data.
        String packageName = params == null ? null : params.getString("packageName");
        if (packageName == null || packageName.length() == 0) {
            responseMessage.setCode(-1);
            responseMessage.setMsg("packageName为空");
        } else {
            Map<String, Object> data = new HashMap<>();
            data.put("installed", AppUtil.isAppAvailable(context, packageName));
            responseMessage.setData(data);
        }
        // The reply is sent only when the page passed a reply function, and both branches go
        // through the same serialization.
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }
}
