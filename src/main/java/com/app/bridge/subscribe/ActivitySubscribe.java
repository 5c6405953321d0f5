/*
 * Bridge handler for "closePage". It answers the page first, then marks the result OK when asked
 * and finishes the stored activity.
 */
package com.app.bridge.subscribe;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.bridge.CallHandler;

/**
 * "closePage": the page closes its screen, with RESULT_OK for the caller when {"result": true}.
 */
public class ActivitySubscribe implements CallHandler {
    public Activity activity;

    public ActivitySubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "closePage";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        JSONObject params = JSON.parseObject(message.getParams());
        // The reply is sent before the screen is finished.
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(new ResponseMessage()));
        }
        // getBooleanValue gives false when "result" is missing, so the caller then sees whatever
        // result was set before (RESULT_CANCELED unless something set another).
        if (params != null && params.getBooleanValue("result")) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
