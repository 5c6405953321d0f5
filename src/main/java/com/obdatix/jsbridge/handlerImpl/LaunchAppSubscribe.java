/*
 * Handles "launchApp": it reads "packageName" from the JSON params and starts that app through
 * AppUtil if AppUtil reports it available. The result goes back as a JSON ResponseMessage through
 * the callback.
 */
package com.obdatix.jsbridge.handlerImpl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.util.AppUtil;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.bridge.CallHandler;

/**
 * "launchApp": the page starts another app by package name ({"packageName":...}); -1 when it is not
 * installed.
 */
public class LaunchAppSubscribe implements CallHandler {
    public Context context;

    public LaunchAppSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public String subscribe() {
        return "launchApp";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ResponseMessage responseMessage = new ResponseMessage();
        JSONObject params = JSON.parseObject(message.getParams());
        String packageName = params == null ? null : params.getString("packageName");
        // The null check comes first, so AppUtil is never asked about a null name, and both cases
        // answer with code -1.
        if (packageName == null || !AppUtil.isAppAvailable(context, packageName)) {
            responseMessage.setCode(-1);
            responseMessage.setMsg("应用未安装");
        } else {
            // On this path the answer keeps code 0 and a null msg.
            AppUtil.launchApp(context, packageName);
        }
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }
}
