package com.obdatix.qtsconfigurationcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.qtsconfigurationcenter.entity.RequestEntity;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.base.configcenter.callback.ConfigCallback;
import app.net.Backend;
import app.net.BackendRedirectInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the config centre. A config is named by (dataId, group) plus the environment key and
 * holds string values by key. {@link #updateConfigs} fetches one:
 * <pre>GET {baseUrl}acm/config?dataId=...&amp;group=...&amp;key=product</pre>
 * The reply is the app's envelope with the config as data, a JSON object (or a JSON string of
 * one): {"code":4000,"success":true,"msg":"","data":{"apiSign":"1",...}}. The values are kept in
 * memory and in SharedPreferences (so the last fetched values serve the next start), and
 * {@link #getValue} reads them. The host keys (UserHost, ApiHost, AuthCredit, Statistics) default to
 * the backend from the setting {@code backend.url}; the base URL is the backend unless set.
 */
public class ACMConfiguration {

    private static final String PREFS = "qts_configuration_center";

    /**
     * These keys fall back to the backend URL instead of defaultValue.
     */
    private static final List<String> HOST_KEYS = Arrays.asList("UserHost", "ApiHost", "AuthCredit", "Statistics");

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile ACMConfiguration instance;

    /**
     * Concurrent because OkHttp's callback thread writes it while other threads read it.
     */
    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new BackendRedirectInterceptor())
            .build();

    /**
     * Null until init. Fetched configs before then live in memory only.
     */
    private SharedPreferences prefs;

    private String baseUrl;

    private ACMConfiguration() {
    }

    public static ACMConfiguration getInstance() {
        if (instance == null) {
            synchronized (ACMConfiguration.class) {
                if (instance == null) {
                    instance = new ACMConfiguration();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the configs kept from earlier fetches.
     */
    public static void init(Context context) {
        ACMConfiguration configuration = getInstance();
        // The application context is used so the singleton holds no Activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        configuration.prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each entry maps a config key ("group/dataId") to its content text. Non-string entries
        // and content that does not parse are skipped.
        for (Map.Entry<String, ?> entry : configuration.prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                Map<String, String> values = configuration.parseValues((String) entry.getValue());
                if (values != null) {
                    configuration.configs.put(entry.getKey(), values);
                }
            }
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        String url = baseUrl != null ? baseUrl : Backend.url();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The value of key in the config (dataId, group); defaultValue when that config has not been
     * fetched or lacks the key (a host key then gives the backend URL).
     */
    public String getValue(String key, String defaultValue, String dataId, String group) {
        Map<String, String> values = configs.get(configKey(dataId, group));
        String value = values == null ? null : values.get(key);
        // A fetched value wins, even for a host key.
        if (value != null) {
            return value;
        }
        if (HOST_KEYS.contains(key)) {
            // A host key with no value gives the backend URL and ignores defaultValue.
            return Backend.url();
        }
        return defaultValue;
    }

    public void updateConfigs(RequestEntity requestEntity) {
        updateConfigs(requestEntity, null);
    }

    /**
     * Fetches the config in the background and stores it; callback (may be null) is told on the
     * main thread.
     */
    public void updateConfigs(final RequestEntity requestEntity, final ConfigCallback callback) {
        HttpUrl base = HttpUrl.parse(getBaseUrl());
        // An unparseable base URL or a null request sends no request and reports an error.
        if (base == null || requestEntity == null) {
            deliver(callback, null);
            return;
        }
        HttpUrl.Builder url = base.newBuilder().addPathSegments("acm/config");
        // Null parts are left out of the query, but configKey still uses them: group null with
        // dataId "a" gives the key "null/a".
        if (requestEntity.getDataId() != null) {
            url.addQueryParameter("dataId", requestEntity.getDataId());
        }
        if (requestEntity.getGroup() != null) {
            url.addQueryParameter("group", requestEntity.getGroup());
        }
        if (requestEntity.getKey() != null) {
            url.addQueryParameter("key", requestEntity.getKey());
        }
        client.newCall(new Request.Builder().url(url.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String content = null;
                // The body is closed on every path. A read or JSON error counts as a failed fetch.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        content = contentOf(body.string());
                    }
                } catch (IOException | RuntimeException e) {
                    content = null;
                }
                // Only content that parses as an object is stored. The stored text is the content,
                // not the envelope, so init parses the same form.
                Map<String, String> values = content == null ? null : parseValues(content);
                if (values != null) {
                    String key = configKey(requestEntity.getDataId(), requestEntity.getGroup());
                    configs.put(key, values);
                    if (prefs != null) {
                        // apply writes to disk in the background.
                        prefs.edit().putString(key, content).apply();
                    }
                    deliver(callback, content);
                } else {
                    deliver(callback, null);
                }
            }
        });
    }

    /**
     * The config content (a JSON object as text) of a reply, or null when the reply is no success.
     */
    private String contentOf(String replyText) {
        JsonElement reply = JsonParser.parseString(replyText);
        if (!reply.isJsonObject()) {
            return null;
        }
        JsonObject object = reply.getAsJsonObject();
        JsonElement code = object.get("code");
        // A missing or non-primitive code is accepted. Only a primitive other than 4000 is
        // refused, and a non-numeric code throws and is caught in onResponse.
        if (code != null && code.isJsonPrimitive() && code.getAsInt() != 4000) {
            return null;
        }
        JsonElement data = object.get("data");
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // A string data is taken as the config's JSON text. parseValues later refuses it unless it
        // is an object.
        if (data.isJsonPrimitive()) {
            return data.getAsString();
        }
        return data.toString();
    }

    private Map<String, String> parseValues(String content) {
        try {
            JsonElement element = JsonParser.parseString(content);
            if (!element.isJsonObject()) {
                return null;
            }
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value == null || value.isJsonNull()) {
                    continue;
                }
                // Nested values are kept as JSON text: {"a":1,"b":{"c":2}} gives a = "1" and b =
                // "{\"c\":2}". Null values are dropped, so getValue falls back for them.
                values.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : gson.toJson(value));
            }
            return values;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void deliver(final ConfigCallback callback, final String content) {
        if (callback == null) {
            return;
        }
        // Callbacks always run on the main thread, and onComplete follows onSuccess or onError.
        mainHandler.post(() -> {
            if (content != null) {
                callback.onSuccess(content);
            } else {
                callback.onError();
            }
            callback.onComplete();
        });
    }

    private static String configKey(String dataId, String group) {
        // group "G" with dataId "app" gives "G/app", which is also the SharedPreferences key.
        return group + "/" + dataId;
    }
}
