/*
 * Adds the app's shared request data to outgoing OkHttp calls and, when a remote switch is on,
 * signs them with x-ca-* gateway headers. intercept reads the privacy flag into a field, stamps
 * auth and User-Agent headers, then appends common fields to either the form body or the query
 * string, depending on method and body type. The form path can instead fold all of those fields
 * into a Base64 "spm" field. Requests to the robot send URL take a separate branch that only adds
 * a timestamp and an HMAC sign. The class also serves HttpSubscriber as a provider of common
 * headers, params and base URL, reusing the gateway signing for those headers.
 */
package com.obdatix.common.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obdatix.common.R;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;

import app.AppConfig;
import app.util.LoginUtil;
import app.util.StringUtil;
import app.util.ChannelConfig;
import com.app.common.util.TextUtil;
import app.core.common.util.config.AppKeyConfig;
import app.util.log.LogUtils;
import app.core.common.sign.SignUtil;
import app.http.request.HttpSubscriber;
import config.remote.RemoteConfig;
import tracker.ApplyTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One instance holds the Context and the privacyAgreed flag that every helper reads, so concurrent
 * intercept calls on the same instance share that field.
 */
public class CommonLoginInterceptor implements Interceptor, HttpSubscriber.CommonParamProvider {

    public static final String HTTP_GET = "GET";

    public static final String HTTP_POST = "POST";

    public static final String HTTP_PUT = "PUT";

    public static final String HTTP_DELETE = "DELETE";

    public static final String HTTP_PATCH = "PATCH";

    public static final String MULTIPART_TYPE = "multipart";

    /**
     * Refreshed from SPUtil at the start of every intercept. addFormCommonParams,
     * addQueryCommonParams and buildExtraParam add location, IMEI, OAID, OS version and the other
     * guarded device fields only when it is true.
     */
    public boolean privacyAgreed;

    /**
     * Used on every request for preferences, database values, device ids and string resources, and
     * held for the interceptor's lifetime.
     */
    public Context context;

    /**
     * Read only by getCommonParams; the interceptor path takes its key from AppKeyConfig.appKey
     * instead.
     */
    public static String appKey = AppConfig.appKey;

    public CommonLoginInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> getCommonHeader(Map<String, Object> extra) {
        // Holds the same Authorization, version and encoded User-Agent values that addAuthHeaders
        // sets on intercepted requests, for callers that assemble headers themselves.
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", "Bearer " + DBUtil.getJwt(context));
        map.put("X-QTS-ANDROID-VERSION", AppConfig.versionName);
        map.put("User-Agent", encodeUserAgent());
        // 添加签名
        boolean open = RemoteConfig.apiSignEnabled;
        // Gateway headers are added only when the remote switch is on, the device runs API 21 or
        // later, and extra carries a "path", because addSignHeaders builds its string to sign from
        // that path.
        if (Build.VERSION.SDK_INT >= 21 && open && extra != null && extra.containsKey("path")) {
            addSignHeaders(map, extra);
        }
        return map;
    }

    @Override
    public Map<String, String> getBaseUrl(Map<String, Object> map) {
        // The argument is not read; the single "api" entry is the RemoteConfig value for ApiHost,
        // with ChannelConfig.defaultApiHost passed as the default.
        Map<String, String> url = new HashMap<>();
        url.put("api", RemoteConfig.getValue("ApiHost", ChannelConfig.defaultApiHost));
        return url;
    }

    @Override
    public Map<String, String> getCommonParams(Map<String, Object> map) {
        // This is a flat map of the common fields for HttpSubscriber callers. Unlike the
        // interceptor helpers, it does not consult privacyAgreed, so location and device
        // identifiers are always included.
        Map<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        int townId = DBUtil.getCityId(context);
        // A city id of 0 is treated as unset, so townId is left out rather than sent as "0".
        if (townId != 0) {
            params.put("townId", String.valueOf(townId));
        }
        // 版本号
        params.put("version", AppConfig.versionName);
        params.put("versionCode", AppConfig.versionCode + "");
        // 渠道号
        params.put("channel", ChannelConfig.channel);
        params.put("downloadSource", ChannelConfig.channel);
        // 加入token
        if (!LoginUtil.isLogout(context)) {
            params.put("token", DBUtil.getToken(context));
        }
        // 加入设备码
        params.put("deviceId", AppUtil.getIMEI(context));
        params.put("lon", SPUtil.getLongitude(context) + "");
        params.put("lat", SPUtil.getLatitude(context) + "");
        params.put("osVersionName", DBUtil.getSystemVersion());
        long currentTime = System.currentTimeMillis();
        params.put("timestamp", String.valueOf(currentTime));
        // The sign is the MD5 of appKey, the timestamp and the version name joined with no
        // separator. For example, appKey "k", time 1000 and version "2.0" hash "k10002.0". The
        // timestamp param carries the same value that was hashed.
        String sendData = appKey + currentTime + AppConfig.versionName;
        String md5 = TextUtil.stringToMD5(sendData);
        // When the MD5 helper returns null, the sign entry is omitted rather than sent empty.
        if (md5 != null) {
            params.put("sign", md5);
        }
        params.put("model", DBUtil.getSystemModel());
        params.put("brand", DBUtil.getSystemBrand());
        params.put("product", DBUtil.getSystemProduct());
        params.put("sdkversion", String.valueOf(DBUtil.getSdkVersion()));
        params.put("imei", AppUtil.getDeviceImei(context));
        params.put("oaid", AppUtil.getDeviceOaid(context));
        params.put("androidid", AppUtil.getDeviceAndroidId(context));
        return params;
    }

    /**
     * Reads privacyAgreed first, because the helpers read the field and not the preferences. GET
     * always gets the common fields in the query string. POST, PUT, DELETE and PATCH get them in
     * the body only for a FormBody, and otherwise in the query string. Any other method passes
     * through without common fields, though it may still be signed below if it has a body.
     */
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // 读取隐私协议同意状态
        privacyAgreed = SPUtil.getPrivacy(context);
        Request request = chain.request();
        String httpMethod = request.method();
        Request cRequest = request;
        if (HTTP_GET.equals(httpMethod)) {
            cRequest = addQueryCommonParams(addAuthHeaders(request));

        } else if (HTTP_POST.equals(httpMethod) || HTTP_PUT.equals(httpMethod)
                || HTTP_DELETE.equals(httpMethod) || HTTP_PATCH.equals(httpMethod)) {
            if (request.body() instanceof FormBody){
                cRequest = addFormCommonParams(addAuthHeaders(request));
            } else{
                cRequest = addQueryCommonParams(addAuthHeaders(request));
            }


        }


        // This check runs after the common fields were built, but it starts again from the
        // original request. That request is therefore sent with only its own parameters plus
        // timestamp and sign, without auth or gateway headers.
        if (request != null && request.url() != null && request.url().url() != null && request.url().url().toString() != null
                && request.url().url().toString().startsWith("https://oapi.dingtalk.com/robot/send")) {
            // 添加钉钉机器人签名
            HttpUrl.Builder builder = request.url().newBuilder();
            Long timestamp = System.currentTimeMillis();
            String secret = "YOUR_DINGTALK_ROBOT_SECRET";
            // The string to sign is the millisecond timestamp, a newline, then the secret; for
            // example, 1000 and secret S give "1000\nS". An HMAC-SHA256 keyed with the same
            // secret, then Base64 and URL encoding, yields the sign.
            String stringToSign = timestamp + "\n" + secret;
            String sign = "";
            try {
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
                mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
                byte[] signData = mac.doFinal(stringToSign.getBytes("UTF-8"));
                sign = URLEncoder.encode(new String(org.apache.commons.codec.binary.Base64.encodeBase64(signData)), "UTF-8");
                // An empty sign, which is what remains when the HMAC step throws, adds neither
                // parameter, and the request is still sent. The sign is already URL-encoded, hence
                // addEncodedQueryParameter.
                if (!TextUtils.isEmpty(sign)) {
                    builder.addQueryParameter("timestamp", String.valueOf(timestamp));
                    builder.addEncodedQueryParameter("sign", sign);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return chain.proceed(request.newBuilder().url(builder.build()).build());

        }

        // 给请求加签名，由远程开关控制
        boolean open = RemoteConfig.apiSignEnabled;
        // Signing is gated on the remote switch and API 21+, and it skips body-less non-GET
        // requests; a body-less DELETE, for instance, is sent without x-ca-* headers.
        if (Build.VERSION.SDK_INT >= 21 && open && cRequest != null && request != null
                && (request.body() != null || HTTP_GET.equals(httpMethod))) {
            // 采用 Apigw 的请求加签就走内部指定的流程
            cRequest = addSignatureHeaders(cRequest, request.body() != null ? request.body().contentType() : null);
        }
        return chain.proceed(cRequest);
    }

    // 给公共请求头加上 apigw 签名结果
    private void addSignHeaders(Map<String, String> headers, Map<String, Object> extra) {
        // extra must carry "method" and "path". A GET signs "queryParameters"; every other method
        // signs "params" as a form body. Both are turned into string maps through a JSON round
        // trip, and on ClassCastException the map stays empty.
        String method = (String) extra.get("method");
        Map<String, String> kvMaps = new HashMap<>();
        Map<String, String> bodyMap = new HashMap<>();
        // One timestamp feeds both the sent header and the signed header map, so the signed value
        // matches what is sent.
        String timestamp = String.valueOf(System.currentTimeMillis());
        headers.put("x-ca-appkey", AppKeyConfig.appKey);
        headers.put("x-ca-timestamp", timestamp);
        headers.put("x-ca-deviceid", AppUtil.getPrePrivacyAgreeDeviceId(context));
        headers.put("x-ca-version", AppConfig.versionName);
        headers.put("x-ca-signature-headers", "x-ca-appkey;x-ca-timestamp;x-ca-deviceid;x-ca-version");

        // headerMap is the set actually signed: the four x-ca values plus, for non-GET, a form
        // content-type that is signed but not put into headers. The method match here ignores
        // case.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-ca-appkey", AppKeyConfig.appKey);
        headerMap.put("x-ca-timestamp", timestamp);
        headerMap.put("x-ca-deviceid", AppUtil.getPrePrivacyAgreeDeviceId(context));
        headerMap.put("x-ca-version", AppConfig.versionName);
        if ("get".equalsIgnoreCase(method)) {
            if (extra.get("queryParameters") != null) {
                try {
                    kvMaps = JSON.parseObject(JSON.toJSONString(extra.get("queryParameters")),
                            new TypeReference<Map<String, String>>() {});
                } catch (ClassCastException e) {
                    // 解析失败时按无查询参数签名
                }
            }
        } else {
            try {
                bodyMap = JSON.parseObject(JSON.toJSONString(extra.get("params")),
                        new TypeReference<Map<String, String>>() {});
            } catch (ClassCastException e) {
                // 解析失败时按空 body 签名
            }
            headerMap.put("content-type", "application/x-www-form-urlencoded");
        }

        // 获取参与签名的header的参数集合
        List<String> signHeaderPrefixLists = new ArrayList<>();
        // Every key in headerMap takes part in the signature. The stream branch for API 24+ and
        // the plain copy yield the same keys, in HashMap iteration order either way.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                signHeaderPrefixLists = headerMap.entrySet().stream()
                        .map(e -> e.getKey()).collect(Collectors.toList());
            } else {
                signHeaderPrefixLists.addAll(headerMap.keySet());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A path without a leading slash is normalised, so "user/info" becomes "/user/info". An
        // empty or null path is passed on unchanged.
        String path = (String) extra.get("path");
        if (!TextUtil.isEmpty(path) && !path.startsWith("/")) {
            path = "/" + path;
        }
        // Slot 0 of the result becomes the "middle" header and slot 1 the x-ca-signature header;
        // either is skipped when empty.
        String[] arrs = SignUtil.sign(ChannelConfig.apiGatewaySecret, method, path,
                headerMap, kvMaps, bodyMap, signHeaderPrefixLists);
        String signInfo = "API_GATEWAY_SECRET : " + ChannelConfig.apiGatewaySecret
                + "\nmethod : " + method
                + "\npath : " + path
                + "\nheadersMap : " + JSON.toJSONString(headerMap)
                + "\nquerysMap : " + JSON.toJSONString(kvMaps)
                + "\nbodyMap : " + JSON.toJSONString(bodyMap)
                + "\nsignHeaderPrefixList : " + JSON.toJSONString(signHeaderPrefixLists) + "\n";
        String signature;
        if (!TextUtils.isEmpty(arrs[1])) {
            signature = arrs[1];
        } else {
            signature = null;
        }
        if (!TextUtils.isEmpty(arrs[0])) {
            // OkHttp rejects line breaks in header values, so each newline is written as "&n";
            // "a\nb" becomes "a&nb".
            headers.put("middle", arrs[0].replace("\n", "&n"));
        }
        if (!TextUtils.isEmpty(signature)) {
            headers.put("x-ca-signature", signature);
        }
    }

    /**
     * header() replaces any existing Authorization and version values, and User-Agent is removed
     * and re-added so only the encoded value remains. The JWT is read on every call, so a new
     * token applies from the next request.
     */
    private Request addAuthHeaders(Request request) {
        return request.newBuilder()
                .header("Authorization", "Bearer " + DBUtil.getJwt(context))
                .header("X-QTS-ANDROID-VERSION", AppConfig.versionName)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", encodeUserAgent())
                .build();
    }

    /**
     * Rebuilds the form field by field, copying already-encoded names and values with addEncoded
     * so nothing is encoded twice. Each "spm" field is replaced by buildExtraParam's Base64
     * string. If any spm was replaced, the request only gains the query flag v=3.1, and the flat
     * fields below are skipped because buildExtraParam already put them inside spm.
     */
    private Request addFormCommonParams(Request oldRequest) {
        FormBody.Builder extraFBody = new FormBody.Builder();
        if (oldRequest.body() instanceof FormBody) {
            String name;
            String value;
            FormBody ff = (FormBody) oldRequest.body();
            boolean spmAdded = false;
            for (int i = 0, size = ff.size(); i < size; i++) {
                name = ff.encodedName(i);
                value= ff.encodedValue(i);
                if ("spm".equals(name)) {
                    // ff.value(i) is the decoded value, which buildExtraParam parses as JSON. When
                    // it returns "", the original encoded value is kept.
                    String finalValue = buildExtraParam(oldRequest,ff.value(i));
                    if (TextUtils.isEmpty(finalValue)) {
                        extraFBody.addEncoded(name, value);
                    } else {
                        extraFBody.addEncoded(name, finalValue);
                        spmAdded = true;
                    }
                } else {
                    extraFBody.addEncoded(name, value);
                }

            }
            if (spmAdded) {
                        Request request = oldRequest.newBuilder().method(oldRequest.method(), extraFBody.build()).build();
                        HttpUrl.Builder extraUBuilder = request.url().newBuilder();
                        // 添加签名版本
                        extraUBuilder.addQueryParameter("v", "3.1");
                        return request.newBuilder().url(extraUBuilder.build()).build();
            }
        }

        // 加入appkey
        extraFBody.addEncoded("appKey", AppKeyConfig.appKey);

        // Reached when the body is not a FormBody, has no spm field, or no spm could be rebuilt.
        // The flat fields are appended after the copied ones.
        int townId = DBUtil.getCityId(context);
        if (townId != 0) {
            extraFBody.addEncoded("townId", String.valueOf(townId));
        }

        // 版本号
        extraFBody.addEncoded("version", AppConfig.versionName);
        extraFBody.addEncoded("versionCode", AppConfig.versionCode + "");
        // 渠道号
        extraFBody.addEncoded("channel", ChannelConfig.channel);
        extraFBody.addEncoded("downloadSource", ChannelConfig.channel);
        // 加入token
        if (!LoginUtil.isLogout(context)) {
            extraFBody.addEncoded("token", DBUtil.getToken(context));
        }

        long currentTime = System.currentTimeMillis();
        String s;
        extraFBody.addEncoded("timestamp", String.valueOf(currentTime));
        // The hashed string depends on the host. When the configured ApiHost string contains the
        // request host, it is appKey + time + version name; otherwise it is appKey + the
        // valicode_md5 string resource + time. With appKey "k", time 1000, a matching host and
        // version "2.0", "k10002.0" is hashed.
        if (!RemoteConfig.getValue("ApiHost", ChannelConfig.defaultApiHost).contains(oldRequest.url().host())) {
            s = AppKeyConfig.appKey + context.getString(R.string.valicode_md5) + currentTime;
        } else {
            s = AppKeyConfig.appKey + currentTime + AppConfig.versionName;
        }
        // 加入签名
        String s1 = StringUtil.stringToMD5(s);
        if (s1 != null) {
            extraFBody.addEncoded("sign", s1);
        }

        // 加入device Id
        extraFBody.addEncoded("deviceId", AppUtil.getPrePrivacyAgreeDeviceId(context));
        extraFBody.addEncoded("model", DBUtil.getSystemModel());
        extraFBody.addEncoded("brand", DBUtil.getSystemBrand());
        extraFBody.addEncoded("product", DBUtil.getSystemProduct());
        if (privacyAgreed) {
            extraFBody.addEncoded("lon", SPUtil.getLongitude(context) + "");
            extraFBody.addEncoded("lat", SPUtil.getLatitude(context) + "");
            extraFBody.addEncoded("imei", AppUtil.getDeviceImei(context));
            extraFBody.addEncoded("oaid", AppUtil.getDeviceOaid(context));
            extraFBody.addEncoded("osVersionName", DBUtil.getSystemVersion());
            extraFBody.addEncoded("sdkversion", String.valueOf(DBUtil.getSdkVersion()));

        }
        // method() keeps the original verb, so a PUT, DELETE or PATCH form stays on its verb with
        // the enlarged body.
        Request post = oldRequest.newBuilder().method(oldRequest.method(), extraFBody.build()).build();
        return post;
    }

    /**
     * Appends the common fields to the URL. A POST with a FormBody goes to addFormCommonParams
     * instead. addQueryParameter appends and encodes, so a name the caller already set, such as
     * timestamp, then appears twice.
     */
    private Request addQueryCommonParams(Request oldRequest) {
        if (HTTP_POST.equals(oldRequest.method()) && oldRequest.body() instanceof FormBody) {
            return addFormCommonParams(oldRequest);
        } else {
            HttpUrl.Builder extraBuilder = oldRequest.url().newBuilder();
            // 加入appkey
            extraBuilder.addQueryParameter("appKey", AppKeyConfig.appKey);


            // 加入townId
            int townId = DBUtil.getCityId(context);
            if (townId != 0) {
                extraBuilder.addQueryParameter("townId", String.valueOf(townId));
            }
            // 版本号
            extraBuilder.addQueryParameter("version", AppConfig.versionName);
            extraBuilder.addQueryParameter("versionCode", AppConfig.versionCode + "");
            // 渠道号
            extraBuilder.addQueryParameter("channel", ChannelConfig.channel);
            extraBuilder.addQueryParameter("downloadSource", ChannelConfig.channel);
            // 加入token
            if (!LoginUtil.isLogout(context)) {
                extraBuilder.addQueryParameter("token", DBUtil.getToken(context));
            }

            long currentTime = System.currentTimeMillis();
            String s;
            extraBuilder.addQueryParameter("timestamp", String.valueOf(currentTime));
            // Applies the same host-dependent sign rule as addFormCommonParams. Here the sign
            // parameter is added even when the MD5 helper returns null.
            if (!RemoteConfig.getValue("ApiHost", ChannelConfig.defaultApiHost).contains(oldRequest.url().host())) {
                s = AppKeyConfig.appKey + context.getString(R.string.valicode_md5) + currentTime;
            } else {
                s = AppKeyConfig.appKey + currentTime + AppConfig.versionName;
            }
            // 加入签名
            extraBuilder.addQueryParameter("sign", StringUtil.stringToMD5(s));
            // 加入device Id
            extraBuilder.addQueryParameter("deviceId", AppUtil.getPrePrivacyAgreeDeviceId(context));
            extraBuilder.addQueryParameter("model", DBUtil.getSystemModel());
            extraBuilder.addQueryParameter("brand", DBUtil.getSystemBrand());
            extraBuilder.addQueryParameter("product", DBUtil.getSystemProduct());

            if (privacyAgreed) {
                extraBuilder.addQueryParameter("lon", SPUtil.getLongitude(context) + "");
                extraBuilder.addQueryParameter("lat", SPUtil.getLatitude(context) + "");
                extraBuilder.addQueryParameter("imei", AppUtil.getDeviceImei(context));
                extraBuilder.addQueryParameter("oaid", AppUtil.getDeviceOaid(context));
                extraBuilder.addQueryParameter("osVersionName", DBUtil.getSystemVersion());
                extraBuilder.addQueryParameter("sdkversion", String.valueOf(DBUtil.getSdkVersion()));

            }

            // Only the URL changes; newBuilder carries the method, headers and body over.
            Request extraRequest = oldRequest.newBuilder().url(extraBuilder.build()).build();
            return extraRequest;
        }
    }


    // 请求加签，给已经构建的 request 添加上 apigw 签名结果。
    // 因需要取 MediaType 对象，需从原请求中获得，故传进来再用。
    private Request addSignatureHeaders(Request newOKHttpRequest, MediaType mediaType) {
        // Signs the request as it will be sent. For GET, every query parameter, including the
        // common ones just appended, goes into kvMaps. For the four body methods, only FormBody
        // fields go into bodyMap, so JSON or multipart bodies are signed with an empty body map.
        String timestamp = String.valueOf(System.currentTimeMillis());
        HttpUrl oldUrl = newOKHttpRequest.url();
        // 非ContentType下POST的Body内容
        Map<String, String> bodyMap = new HashMap<>();
        Map<String, String> kvMaps = new HashMap<>();
        if (HTTP_GET.equals(newOKHttpRequest.method())) {
            if (oldUrl != null) {
                for (int i = 0; i < oldUrl.querySize(); i++) {
                    kvMaps.put(oldUrl.queryParameterName(i), oldUrl.queryParameterValue(i));
                }
            }
        } else if (HTTP_POST.equals(newOKHttpRequest.method()) || HTTP_PUT.equals(newOKHttpRequest.method())
                || HTTP_DELETE.equals(newOKHttpRequest.method()) || HTTP_PATCH.equals(newOKHttpRequest.method())) {
            // form类型处理为 application/x-www-form-urlencoded
            if (newOKHttpRequest.body() instanceof FormBody) {
                FormBody ff = (FormBody) newOKHttpRequest.body();
                for (int i = 0, size = ff.size(); i < size; i++) {
                    // name(i), value(i) and the query accessors above return decoded text, so the
                    // signed values are plain, not percent-encoded.
                    bodyMap.put(ff.name(i), ff.value(i));
                }
            }
        }
        // 参与签名的 header 子集
        StringBuffer signatureHeaders = new StringBuffer();
        signatureHeaders.append("x-ca-appkey").append(";")
                .append("x-ca-timestamp").append(";")
                .append("x-ca-deviceid").append(";")
                .append("x-ca-version");
        Request.Builder authBuilder = newOKHttpRequest.newBuilder();
        // header() replaces existing values, so any x-ca-* headers already on the request are
        // overwritten with this call's timestamp.
        authBuilder.header("x-ca-appkey", AppKeyConfig.appKey)
                .header("x-ca-timestamp", timestamp)
                .header("x-ca-deviceid", AppUtil.getPrePrivacyAgreeDeviceId(context))
                .header("x-ca-version", AppConfig.versionName)
                .header("x-ca-signature-headers", signatureHeaders.toString());

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-ca-appkey", AppKeyConfig.appKey);
        headerMap.put("x-ca-timestamp", timestamp);
        headerMap.put("x-ca-deviceid", AppUtil.getPrePrivacyAgreeDeviceId(context));
        headerMap.put("x-ca-version", AppConfig.versionName);
        // The signed content-type is the original body's media type. When there is none, the form
        // type is both signed and set on the request, so the sent header matches the signed one.
        if (mediaType != null) {
            headerMap.put("content-type", (mediaType.toString()));
        } else {
            headerMap.put("content-type", "application/x-www-form-urlencoded");

            authBuilder.header("content-type", "application/x-www-form-urlencoded");
        }


        // 获取参与签名的header的参数集合
        List<String> signHeaderPrefixLists = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                signHeaderPrefixLists = headerMap.entrySet().stream()
                        .map(e -> e.getKey()).collect(Collectors.toList());
            } else {
                for (String key : headerMap.keySet()) {
                    signHeaderPrefixLists.add(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signed path is the encoded path of the rebuilt URL, for example "/a%20b" rather than
        // "/a b". A null URL signs an empty path.
        String[] arrs = SignUtil.sign(ChannelConfig.apiGatewaySecret, newOKHttpRequest.method(), oldUrl != null ? oldUrl.encodedPath() : "",
                headerMap, kvMaps, bodyMap, signHeaderPrefixLists);

        StringBuilder signBuilder = new StringBuilder()
                .append("API_GATEWAY_SECRET").append(" : ").append(ChannelConfig.apiGatewaySecret)
                .append("\nmethod : ").append(newOKHttpRequest.method())
                .append("\npath").append(oldUrl != null ? oldUrl.encodedPath() : "")
                .append("\nheadersMap : ").append(JSON.toJSONString(headerMap))
                .append("\nquerysMap : ").append(JSON.toJSONString(kvMaps))
                .append("\nbodyMap : ").append(JSON.toJSONString(bodyMap))
                .append("\nsignHeaderPrefixList : ").append(JSON.toJSONString(signHeaderPrefixLists)).append("\n");
        signBuilder.toString();
        // An empty slot 1 leaves signature empty, and then no x-ca-signature header is added.
        String signature = !TextUtils.isEmpty(arrs[1]) ? arrs[1] : "";

        if (!TextUtils.isEmpty(arrs[0])) {
            // The sign-string header carries slot 0, a newline, then "sign=" with slot 1, with
            // newlines written as "&n"; "GET\n/a" and "xyz" become "GET&n/a&nsign=xyz".
            String sign = arrs[0] + "\n" + "sign" + "=" + arrs[1];
            String newSign;
            try {
                newSign = sign.replace("\n", "&n");
                authBuilder.addHeader(ApiGatewayInterceptor.SIGN_STR_HEADER, newSign);
            } catch (Exception e) {
                // If adding the header throws, the sign string is URL-encoded first, which escapes
                // characters a header value cannot carry.
                authBuilder.addHeader(ApiGatewayInterceptor.SIGN_STR_HEADER, URLEncoder.encode(sign).replace("\n", "&n"));
            }
        }
        LogUtils.ui(signature + "\n");
        if (!TextUtils.isEmpty(signature)) {
            // 加入签名
            authBuilder.addHeader("x-ca-signature", signature);
        }
        return authBuilder.build();

    }

    /**
     * Parses the caller's spm JSON into an ExtraCommonParamEntity and overwrites its device,
     * version, channel, timestamp, sign and location fields with current values. It returns the
     * entity's UTF-8 JSON as unpadded, unwrapped URL-safe Base64, which has no '+', '/' or '=', so
     * the form can take it with addEncoded as is. Returns "" when serialisation is empty or UTF-8
     * encoding fails.
     */
    private String buildExtraParam(Request newRequest, String value) {
        ExtraCommonParamEntity extraCommonParamEntity = JSON.parseObject(value, ExtraCommonParamEntity.class);
        // deviceId here is AppConfig.deviceIdPrefix, a dash and the device id, unlike the bare id
        // sent in the flat fields.
        extraCommonParamEntity.deviceId = AppConfig.deviceIdPrefix + "-" + AppUtil.getPrePrivacyAgreeDeviceId(context);
        extraCommonParamEntity.brand = DBUtil.getSystemBrand();
        extraCommonParamEntity.product = DBUtil.getSystemProduct();
        extraCommonParamEntity.model = DBUtil.getSystemModel();
        if (privacyAgreed) {
            extraCommonParamEntity.osVersionName = DBUtil.getSystemVersion();
            extraCommonParamEntity.osVersion = DBUtil.getSystemVersion();
            extraCommonParamEntity.sessionId = ApplyTracker.getInstance().getSessionId(context);
            extraCommonParamEntity.imei = AppUtil.getDeviceImei(context);
            extraCommonParamEntity.oaid = AppUtil.getDeviceOaid(context);
            extraCommonParamEntity.sdkversion = DBUtil.getSdkVersion();
            extraCommonParamEntity.zxid = AppUtil.getCurrentZXId(context);
            extraCommonParamEntity.last_zxid = AppUtil.getLastZXId(context);
            extraCommonParamEntity.lat = SPUtil.getLatitude(context);
            extraCommonParamEntity.lon = SPUtil.getLongitude(context);
            // The four detection values are static and may be null, which leaves the matching
            // field as parsed. Otherwise iH, iPY and iED get 1 or 0, and iRT takes isRoot's value
            // directly.
            if (ExtraCommonParamEntity.isHook != null) {
                extraCommonParamEntity.iH = ExtraCommonParamEntity.isHook ? 1 : 0;
            }
            if (ExtraCommonParamEntity.isProxy != null) {
                extraCommonParamEntity.iPY = ExtraCommonParamEntity.isProxy ? 1 : 0;
            }
            if (ExtraCommonParamEntity.isRoot != null) {
                extraCommonParamEntity.iRT = ExtraCommonParamEntity.isRoot;
            }
            if (ExtraCommonParamEntity.isEmulatorDetector != null) {
                extraCommonParamEntity.iED = ExtraCommonParamEntity.isEmulatorDetector ? 1 : 0;

            }
        }

        extraCommonParamEntity.appkey = AppKeyConfig.appKey;
        // 版本号
        extraCommonParamEntity.version = AppConfig.versionName;
        extraCommonParamEntity.versionCode = String.valueOf(AppConfig.versionCode);
        // 渠道号
        extraCommonParamEntity.channel = ChannelConfig.channel;
        extraCommonParamEntity.downloadSource = ChannelConfig.channel;
        long currentTime = System.currentTimeMillis();
        extraCommonParamEntity.timestamp = String.valueOf(currentTime);
        String s;
        // Applies the same host-dependent sign rule as the flat paths, using this call's
        // timestamp, which is also stored in the entity.
        if (!RemoteConfig.getValue("ApiHost", ChannelConfig.defaultApiHost).contains(newRequest.url().host())) {
            s = AppKeyConfig.appKey + context.getString(R.string.valicode_md5) + currentTime;
        } else {
            s = AppKeyConfig.appKey + currentTime + AppConfig.versionName;
        }
        // 加入签名
        String s1 = StringUtil.stringToMD5(s);
        if (s1 != null) {
            extraCommonParamEntity.sign = s1;
        }
        extraCommonParamEntity.address = SPUtil.getLocationAddress(context);
        // townId here is the located city id from SPUtil, not the DBUtil city id used by the flat
        // paths, and it is always sent, even when 0.
        extraCommonParamEntity.townId = String.valueOf(SPUtil.getLocationCityId(context));
        extraCommonParamEntity.ipTownId = ExtraCommonParamEntity.sIpTownId;
        extraCommonParamEntity.userIpTownType = ExtraCommonParamEntity.sUserIpTownType;
        extraCommonParamEntity.selectTownId = ExtraCommonParamEntity.sSelectTownId;

        extraCommonParamEntity.commonInfo = ExtraCommonParamEntity.getCommonInfoParams();

        String extraParam = JSON.toJSONString(extraCommonParamEntity);
        if (!TextUtils.isEmpty(extraParam)) {
            try {

                byte[] bytes = extraParam.getBytes("utf-8");
                return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP |
                        Base64.URL_SAFE);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";

    }


    /**
     * 转义 User-Agent 中的非法字符
     *
     * @return 修改后的 User-Agent
     */
    public static String encodeUserAgent() {
        // Every character outside 0x20 to 0x7e is written as a backslash, a 'u' and four lowercase
        // hex digits, so OkHttp accepts the value as a header; 'é' (0xe9) becomes
        // backslash-u-00e9. An unset http.agent property gives an empty string.
        StringBuffer sb = new StringBuffer();
        String userAgent = System.getProperty("http.agent", "");
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
