/*
 * Handles "jumpToBrowser": it reads "url" from the JSON params and starts an ACTION_VIEW intent
 * for it, so the system picks the app that opens the link. The page gets a JSON ResponseMessage
 * through the callback, with code -1 when the url is missing or cannot be opened.
 */
package com.obdatix.jsbridge.handlerImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.bridge.CallHandler;

/**
 * "jumpToBrowser": the page opens a link ({"url":...}) in the system browser.
 */
public class JumpToBrowserSubscribe implements CallHandler {
    public Context context;

    public JumpToBrowserSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public String subscribe() {
        return "jumpToBrowser";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ResponseMessage responseMessage = new ResponseMessage();
        JSONObject params = JSON.parseObject(message.getParams());
        String url = params == null ? null : params.getString("url");
        if (url == null || url.length() == 0) {
            responseMessage.setCode(-1);
            responseMessage.setMsg("url为空");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starting an activity from a context that is not an Activity, such as the
                // application context, needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                responseMessage.setCode(-1);
                responseMessage.setMsg("没有可打开链接的浏览器");
            }
        }
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }
}
