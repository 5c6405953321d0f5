// Stand-in for the Umeng SDKs (com.umeng.*; common 9.x is on Maven Central but reports to remote servers, share/login is not served): analytics kept in memory, third-party login answered from a setting. Only the members the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Third-party login. getPlatformInfo answers from the Java system property
 * umeng.auth.<platform lower case> (e.g. umeng.auth.weixin) = "openid,name,iconurl"; with no such
 * setting it reports a cancel.
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Unlike Umeng, which checks that the platform's app is installed, this stub returns true only
     * when the umeng.auth setting for the platform exists.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return System.getProperty(key(platform)) != null;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String setting = System.getProperty(key(platform));
                if (setting == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                    return;
                }
                String[] parts = setting.split(",", -1);
                Map<String, String> data = new HashMap<>();
                data.put("openid", parts[0]);
                data.put("uid", parts[0]);
                data.put("unionid", parts[0]);
                data.put("name", parts.length > 1 ? parts[1] : "");
                data.put("iconurl", parts.length > 2 ? parts[2] : "");
                data.put("accessToken", "standin-" + parts[0]);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, 1, new HashMap<String, String>());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private static String key(SHARE_MEDIA platform) {
        return "umeng.auth." + platform.name().toLowerCase(Locale.ROOT);
    }
}
