/*
 * Handles the page's "callPhone" bridge call by opening the dialer with the given number, then
 * answers the page through the callback.
 */
package app.main.bridge.handler;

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
 * "callPhone": the page opens the dialer with a number ({"phone":...}).
 */
public class PhoneCallSubscribe implements CallHandler {
    public Context context;

    public PhoneCallSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public String subscribe() {
        return "callPhone";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ResponseMessage responseMessage = new ResponseMessage();
        JSONObject params = JSON.parseObject(message.getParams());
        // Missing params and a missing "phone" key both lead to the error answer below.
        String phone = params == null ? null : params.getString("phone");
        if (phone == null || phone.length() == 0) {
            responseMessage.setCode(-1);
            responseMessage.setMsg("phone为空");
        } else {
            // ACTION_DIAL only fills in the dialer, so the user still places the call; "tel:" is
            // added unless present, e.g. "123456" becomes "tel:123456".
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone.startsWith("tel:") ? phone : "tel:" + phone));
            // Android requires NEW_TASK when an activity is started from a non-activity context.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // The page gets an answer in both cases; on success the response goes out as constructed,
        // with no code set here.
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }
}
