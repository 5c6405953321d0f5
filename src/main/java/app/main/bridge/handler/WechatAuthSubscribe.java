/*
 * Handles the page's "wechatAuth" bridge call: checks for WeChat and an Activity context, starts
 * WeChat authorisation, and replies through reply once the listener reports. On success the openid
 * is also saved to preferences before the page hears of it.
 */
package app.main.bridge.handler;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.app.common.util.auth.AuthUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.jsbridge.bean.PayAuthBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.AppConfig;
import app.bridge.CallHandler;

/**
 * "wechatAuth" as the web fragment registers it: authorises the WeChat payout account itself and
 * answers 0 with a PayAuthBean, 1 on failure or cancel, 3 when WeChat is not installed.
 */
public class WechatAuthSubscribe implements CallHandler {
    public Context context;

    public WechatAuthSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public String subscribe() {
        return "wechatAuth";
    }

    @Override
    public void onCall(RequestMessage message, final CallBackFunction callBack) {
        // A non-activity context gets the same code 3 as a missing WeChat app, since authorisation
        // needs an Activity.
        if (!AppUtil.isWeChatAppInstalled(context) || !(context instanceof Activity)) {
            reply(callBack, 3, "请检查是否安装了微信", null);
            return;
        }
        // Returns before the result; the page is answered later from one of the listener's
        // callbacks.
        AuthUtil.weichatAuth((Activity) context, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Success needs an "openid" in the result map; a map without one is answered with
                // code 1, like an error.
                if (map != null && map.get("openid") != null) {
                    // Saved before replying, so the stored openid is already set when the page
                    // reads the answer.
                    SPUtil.setWechatAuthOpenId(context, map.get("openid"));
                    PayAuthBean bean = new PayAuthBean();
                    bean.setOpenId(map.get("openid"));
                    bean.setUserName(map.get("name"));
                    // The app id comes from AppConfig, not from the result map.
                    bean.setAppId(AppConfig.appId);
                    reply(callBack, 0, "授权成功", bean);
                } else {
                    reply(callBack, 1, "授权失败", null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                reply(callBack, 1, "授权失败", null);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                reply(callBack, 1, "授权失败", null);
            }
        });
    }

    /**
     * Wraps code, message and data in one ResponseMessage sent as JSON; a null callBack drops the
     * answer.
     */
    private void reply(CallBackFunction callBack, int code, String msg, Object data) {
        ResponseMessage<Object> responseMessage = new ResponseMessage<>();
        responseMessage.setCode(code);
        responseMessage.setMsg(msg);
        responseMessage.setData(data);
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }
}
