/*
 * Turns one channel call into an OkHttp request, sends it asynchronously and answers the channel
 * with a map on the main thread. buildRequest reads the call map and the provider's base URLs,
 * parameters and headers to build the request. onCall enqueues it, and both callbacks end in a
 * ResponseMessage that is converted to a map. replyError is the one path for every failure,
 * including a request that cannot be built. init should run before the first call: with no
 * provider there is no base URL, so a relative path cannot be built and is answered as a parameter
 * error.
 */
package app.http.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.net.BackendRedirectInterceptor;
import bridge.core.MethodResult;
import bridge.handler.MethodCallHandler;
import flutter.bridge.json.GsonUtils;

import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Global Flutter handler "requestHttpInfo": sends Flutter's HTTP requests natively, with the
 * app's login headers and common parameters from the {@link CommonParamProvider}.
 * <p>
 * Call: {"method": "GET"|"POST", "path": "a/b", "params": {form fields}, "queryParameters": {...},
 * "host": key of the base url map (default "api")}. Reply: {code: 200, data: the response body (a
 * map when it is JSON), msg} on an HTTP answer, {code: -1, msg} on a network failure.
 */
public class HttpSubscriber implements MethodCallHandler<Map<String, Object>> {

    public static final String DEFAULT_HOST = "api";

    public CommonParamProvider provider;
    /**
     * This client has only the backend redirect, so it does not get ApiFactory's domain-header
     * routing, cache or crash guard.
     */
    public OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new BackendRedirectInterceptor())
            .build();
    /**
     * OkHttp runs its callbacks on worker threads, so every reply, success or error, is posted
     * through this handler and result is only called on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void init(CommonParamProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onCall(Map<String, Object> methodCall, final MethodResult result) {
        Request request;
        try {
            // A null call is treated as an empty map: a GET with an empty path on the base URL
            // stored under "api".
            request = buildRequest(methodCall == null ? new HashMap<>() : methodCall);
        } catch (Exception e) {
            replyError(result, "请求参数错误: " + e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                replyError(result, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body can be read only once. A missing body becomes the empty string, so
                    // the parse below always gets text.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    replyError(result, e.getMessage());
                    return;
                }
                // When Gson2MutiMap returns null, data falls back to the raw body text.
                Object data = GsonUtils.Gson2MutiMap(body);
                ResponseMessage<Object> message = new ResponseMessage<>();
                // Code 200 means only that an HTTP answer came back. A 404 still replies with code
                // 200 and msg "404", so callers must check msg for the status.
                message.setCode(200);
                message.setMsg(String.valueOf(response.code()));
                message.setData(data != null ? data : body);
                final Map reply = GsonUtils.Gson2Map(message);
                mainHandler.post(() -> result.success(reply));
            }
        });
    }

    private Request buildRequest(Map<String, Object> call) {
        // The method is upper-cased, so "post" becomes "POST". Any method other than GET takes the
        // form-body branch, so "PUT" or "DELETE" also sends a form.
        String method = call.get("method") == null ? "GET" : String.valueOf(call.get("method")).toUpperCase();
        String path = call.get("path") == null ? "" : String.valueOf(call.get("path"));
        String hostKey = call.get("host") == null ? DEFAULT_HOST : String.valueOf(call.get("host"));
        Map<String, String> baseUrls = provider == null ? new HashMap<>() : provider.getBaseUrl(call);
        String base = baseUrls.get(hostKey);
        // An unknown host key falls back to the "api" entry. If neither is present, base stays
        // null and building fails.
        if (base == null) {
            base = baseUrls.get(DEFAULT_HOST);
        }
        HttpUrl url;
        // A full http(s) URL in path ignores the base URL entirely.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            url = HttpUrl.parse(path);
        } else {
            url = HttpUrl.parse(base).resolve(path.startsWith("/") ? path.substring(1) : path);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        // setQueryParameter replaces any parameter of the same name already in the path, rather
        // than adding a second one.
        addAll(urlBuilder, call.get("queryParameters"));
        Map<String, String> common = provider == null ? new HashMap<>() : provider.getCommonParams(call);
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method)) {
            addAll(urlBuilder, call.get("params"));
            // For GET, common parameters are set after the call's params, so they win on a name
            // clash.
            for (Map.Entry<String, String> entry : common.entrySet()) {
                urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            // For other methods, common parameters are copied first and the call's params
            // overwrite them, so here the call wins a clash. Fields are added in HashMap order,
            // not in call order.
            Map<String, String> fields = new HashMap<>(common);
            if (call.get("params") instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) call.get("params")).entrySet()) {
                    fields.put(String.valueOf(entry.getKey()), valueOf(entry.getValue()));
                }
            }
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.method(method, form.build());
        }
        if (provider != null) {
            // The provider's header map is iterated directly, so getCommonHeader must not return
            // null.
            Map<String, String> headers = provider.getCommonHeader(call);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Null header values are skipped because Request.Builder.header does not accept
                // null.
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.url(urlBuilder.build()).build();
    }

    private static void addAll(HttpUrl.Builder urlBuilder, Object params) {
        if (params instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                urlBuilder.setQueryParameter(String.valueOf(entry.getKey()), valueOf(entry.getValue()));
            }
        }
    }

    /**
     * Whole numbers that came through the channel as doubles (12.0) are sent as "12".
     */
    private static String valueOf(Object value) {
        // 12.5 fails the rint test and is sent as "12.5". Non-Double values use String.valueOf,
        // and null becomes the empty string.
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    private void replyError(final MethodResult result, String msg) {
        ResponseMessage<Object> message = new ResponseMessage<>();
        message.setCode(-1);
        message.setMsg(msg);
        // Error replies have code -1, the message as msg, and no data.
        final Map reply = GsonUtils.Gson2Map(message);
        mainHandler.post(() -> result.success(reply));
    }

    /**
     * Supplies what every app request carries; the app's login interceptor implements it.
     */
    public interface CommonParamProvider {
        /**
         * Each method receives the whole call map, so a provider can vary headers, base URLs or
         * parameters by keys such as "host" or "path".
         */
        Map<String, String> getCommonHeader(Map<String, Object> extra);

        Map<String, String> getBaseUrl(Map<String, Object> map);

        Map<String, String> getCommonParams(Map<String, Object> map);
    }
}
