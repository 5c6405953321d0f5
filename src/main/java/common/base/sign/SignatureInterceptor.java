package common.base.sign;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs the parameters of a request for integrity: the header {@value #HEADER} is the MD5 (hex)
 * of the query and form parameters sorted by name as "k1=v1&amp;k2=v2", followed by the request
 * path. It runs after CommonLoginInterceptor, so the common parameters (timestamp, token, ...) are
 * covered. Requests whose body is neither empty nor a form (JSON, multipart) are signed over their
 * query alone.
 */
public class SignatureInterceptor implements Interceptor {

    public static final String HEADER = "X-Param-Sign";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String sign = sign(request);
        // An empty sign, when MD5 failed, sends the request unsigned instead of failing it.
        if (TextUtils.isEmpty(sign)) {
            return chain.proceed(request);
        }
        // header() replaces any X-Param-Sign the request already had.
        return chain.proceed(request.newBuilder().header(HEADER, sign).build());
    }

    public static String sign(Request request) {
        // TreeMap sorts names by String order ("B" before "a"); a repeated name keeps only its
        // last value, and a form value overwrites a query value of the same name.
        Map<String, String> params = new TreeMap<>();
        HttpUrl url = request.url();
        for (int i = 0; i < url.querySize(); i++) {
            String value = url.queryParameterValue(i);
            // A query parameter without a value (?flag) is signed as "flag=".
            params.put(url.queryParameterName(i), value == null ? "" : value);
        }
        // Only a FormBody adds to the signature; the parameters of any other body are left out.
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // The path follows with no separator and stays percent-encoded, while the parameter values
        // are decoded. For example, a=1 and b=2 on /api/x sign "a=1&b=2/api/x".
        sb.append(url.encodedPath());
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // %02x keeps leading zeros, so a successful hash is always 32 hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
