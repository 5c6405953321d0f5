// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app.PayTask; the Alipay SDK is not served by Maven Central and needs the Alipay app and its servers). It answers unpaid (cancelled) unless a test's own call sets `answer`; no setting can make it pay.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers resultStatus "6001" (the user left the payment) unless answer = "paid": then it
 * calls the order's notify_url, as Alipay's server tells the app's server of a payment, and answers
 * "9000" ("6002" when the notify_url cannot be reached). answer = "fail" answers "4000".
 */
public class PayTask {
    /** Set only by a test: "paid" or "fail"; any other value cancels. */
    public static volatile String answer = "cancel";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if ("paid".equals(answer)) {
            try {
                // This is a bare GET with no parameters; Alipay's server POSTs a signed form of
                // trade fields to notify_url.
                HttpURLConnection connection = (HttpURLConnection) new URL(URLDecoder.decode(AuthTask.param(orderInfo, "notify_url"), "UTF-8")).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    while (in.read() != -1) {
                    }
                }
                result.put("resultStatus", "9000");
                result.put("memo", "处理成功");
                result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + AuthTask.param(orderInfo, "out_trade_no") + "\"}}");
            } catch (IOException e) {
                result.put("resultStatus", "6002");
                result.put("memo", "网络连接出错");
            }
        } else if ("fail".equals(answer)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
