/*
 * Bridge handler for "sendBroadcast". It reads the action from the page's JSON params and
 * broadcasts it through BroadcastUtil, using the stored activity as context. It answers the page
 * with a ResponseMessage: the default one on success, or code -1 with a message when the action is
 * missing or empty.
 */
package com.app.bridge.subscribe;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.bridge.CallHandler;
import app.util.BroadcastUtil;

/**
 * "sendBroadcast": the page sends an app broadcast ({"action": "HOMEUPUI"} and the like) so that the
 * screens behind it refresh.
 */
public class ActivityEventSubscribe implements CallHandler {
    public Activity activity;

    public ActivityEventSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "sendBroadcast";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ResponseMessage responseMessage = new ResponseMessage();
        JSONObject params = JSON.parseObject(message.getParams());
        // Params that parse to null are treated like a missing action.
        String action = params == null ? null : params.getString("action");
        if (action == null || action.length() == 0) {
            responseMessage.setCode(-1);
            responseMessage.setMsg("action为空");
        } else {
            // No extra data is passed, so receivers see only the action.
            BroadcastUtil.sendBroad(activity, action, null);
        }
        // The answer goes back only when the page supplied a callback.
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }
}
