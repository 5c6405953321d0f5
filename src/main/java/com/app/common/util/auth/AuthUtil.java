package com.app.common.util.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Payout account authorisation: Alipay through the Alipay SDK (the result map goes to the handler
 * as message 2), WeChat through the share SDK's platform login (the user's openid and name).
 */
public class AuthUtil {
    public static final int ALIPAY_AUTH_FLAG = 2;

    public static void alipayAuth(final Context context, final String authInfo, final Handler handler) {
        // authV2 blocks, so it runs on a new thread; the handler carries the result back to its
        // own thread as message 2.
        new Thread(() -> {
            // The context must be an activity, or this cast throws on the worker thread.
            AuthTask authTask = new AuthTask((Activity) context);
            Map<String, String> result = authTask.authV2(authInfo, true);
            Message msg = new Message();
            msg.what = ALIPAY_AUTH_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        }).start();
    }

    public static void weichatAuth(Context context, UMAuthListener listener) {
        // The context must be an activity here too.
        UMShareAPI.get(context).getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, listener);
    }
}
