package app.interceptor;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.util.DingDingPostUtil;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the DingTalk robot parameters to each request of the DingDing client: access_token, and,
 * when a secret is set, timestamp and sign = Base64(HmacSHA256(secret, timestamp + "\n" + secret)),
 * URL-encoded. Token and secret come from DingDingPostUtil.init. The host is the client's base URL,
 * which the factory re-points to the backend from the setting.
 */
public class DingDingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DingDingPostUtil util = DingDingPostUtil.getInstance();
        String accessToken = util.getAccessToken();
        String secret = util.getSecret();
        HttpUrl.Builder url = request.url().newBuilder();
        // An access_token already in the URL is kept, because adding another would send the
        // parameter twice.
        if (!TextUtils.isEmpty(accessToken) && request.url().queryParameter("access_token") == null) {
            url.addQueryParameter("access_token", accessToken);
        }
        if (!TextUtils.isEmpty(secret)) {
            // One timestamp goes into both the signature and the query, so the two always agree.
            long timestamp = System.currentTimeMillis();
            String sign = sign(timestamp, secret);
            // When signing fails and returns "", neither timestamp nor sign is added and the
            // request goes out unsigned.
            if (!TextUtils.isEmpty(sign)) {
                url.addQueryParameter("timestamp", String.valueOf(timestamp));
                // sign() has already URL-encoded the value, so it is added as encoded to keep it
                // from being encoded twice.
                url.addEncodedQueryParameter("sign", sign);
            }
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    /**
     * The robot signature of timestamp, URL-encoded; "" when it cannot be made.
     */
    public static String sign(long timestamp, String secret) {
        try {
            String stringToSign = timestamp + "\n" + secret;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signData = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps line breaks out of the Base64 text before it is URL-encoded.
            return URLEncoder.encode(Base64.encodeToString(signData, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
