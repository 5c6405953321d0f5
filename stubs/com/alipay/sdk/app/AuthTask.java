// Stand-in for the Alipay SDK's authorisation task (com.alipay.sdk.app.AuthTask; the Alipay SDK is not served by Maven Central and needs the Alipay app and its servers). It answers at once from the Java system property alipay.auth.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * authV2 answers from the system property alipay.auth = "user_id[,auth_code]" (default
 * "2088000000000001,standin-auth-code"): resultStatus "9000" and a result string with
 * result_code=200, auth_code, user_id and alipay_open_id. alipay.auth = "cancel" answers "6001".
 */
public class AuthTask {
    public static final String SETTING = "alipay.auth";

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * isShowLoading is ignored and authInfo is only searched for app_id and target_id; the SDK
     * sends the whole signed string to Alipay.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        String setting = System.getProperty(SETTING, "2088000000000001,standin-auth-code");
        if ("cancel".equals(setting)) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
            return result;
        }
        String[] parts = setting.split(",", -1);
        String userId = parts[0];
        String authCode = parts.length > 1 ? parts[1] : "standin-auth-code";
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&app_id=" + param(authInfo, "app_id")
                + "&auth_code=" + authCode + "&scope=kuaijie&alipay_open_id=" + userId
                + "&user_id=" + userId + "&target_id=" + param(authInfo, "target_id"));
        result.put("memo", "处理成功");
        return result;
    }

    /** A key's value in an order or auth string (key=value pairs joined by &). */
    static String param(String info, String key) {
        if (info != null) {
            for (String pair : info.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return "";
    }
}
