package route.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpUrlEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api2.SchoolApi;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import io.reactivex.schedulers.Schedulers;
import shared.app.lib.route.core.util.MiniProgramJumper;

/**
 * Opens what a server "jump" describes (banners, resources, tofu icons, web bridge commonJump).
 * <p>
 * The target of a jump is found in this order:
 * <ol>
 * <li>the server jump map (resourceCenter/jump/info, {@link #loadJumpMap}): jumpKey -> target;</li>
 * <li>the jumpKey itself when it is a route path ("/...") or a web URL ("http...");</li>
 * <li>for a {@link JumpEntity}, its jumpType when that is a route path.</li>
 * </ol>
 * A target "/path?a=1" opens that route with the query as string extras; "http..." opens
 * /common/baseweb with prdUrl; {@value #TARGET_MINI_PROGRAM} (or jumpKey {@value #TARGET_MINI_PROGRAM})
 * opens a WeChat mini program from the params "userName", "path" and "appId". A key with no target
 * goes to the navigator's custom navigation when it handles that key ("QTSThird", "TUIA", by
 * ThirdServiceInit); any other such key fails.
 * <p>
 * Every jump carries its params (the JSON list in {@code param}, the JSON object in
 * {@code jumpParam}) as string extras, plus "jumpKey" (read by RouterInterceptor).
 */
public class JumpHelper {

    /**
     * Bundle key under which every jump carries its own key; RouterInterceptor reads it.
     */
    public static final String KEY_JUMP_KEY = "jumpKey";
    /**
     * A target or key meaning a WeChat mini program rather than a route.
     */
    public static final String TARGET_MINI_PROGRAM = "MINI_PROGRAM";

    /**
     * Told whether the jump could be started.
     */
    public interface JumpCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Always replaced whole and never changed in place, so readers see a complete map without
     * locking.
     */
    private static volatile Map<String, String> sJumpMap;

    /**
     * The server jump map (jumpKey -> target), null until it is loaded.
     */
    public static Map<String, String> getsJumpMap() {
        return sJumpMap;
    }

    public static void setJumpMap(List<JumpUrlEntity> entries) {
        if (entries == null) {
            // Null clears the map, so resolve falls back to the route paths and URLs in the keys.
            sJumpMap = null;
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (JumpUrlEntity entry : entries) {
            // Entries without a key or a URL are skipped; for a duplicate key the last entry wins.
            if (entry != null && !TextUtils.isEmpty(entry.getJumpKey()) && !TextUtils.isEmpty(entry.getUrl())) {
                map.put(entry.getJumpKey(), entry.getUrl());
            }
        }
        // Read-only, so a map cannot change once it is published.
        sJumpMap = Collections.unmodifiableMap(map);
    }

    /**
     * Fetches the jump map from the server (in the background); the previous map stays on failure.
     */
    public static void loadJumpMap(Context context) {
        ApiFactory.create(SchoolApi.class).getJumpMap(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    BaseResponse<java.util.ArrayList<JumpUrlEntity>> body = response.body();
                    // Only an HTTP success with the success flag true replaces the map; failures
                    // are printed and the old map stays.
                    if (response.isSuccessful() && body != null && Boolean.TRUE.equals(body.getSuccess())) {
                        setJumpMap(body.getData());
                    }
                }, Throwable::printStackTrace);
    }

    public static void jump(Context context, BaseJumpEntity entity) {
        jump(context, entity, null, -1, null);
    }

    /**
     * @param requestCode above 0 (with an Activity context) opens the route for a result
     * @param extras      extra arguments added to the jump's own
     */
    public static void jump(Context context, BaseJumpEntity entity, final JumpCallback callback, int requestCode, Bundle extras) {
        if (entity == null) {
            failed(callback);
            return;
        }
        String key = entity.jumpKey;
        Bundle bundle = new Bundle();
        // Order matters: the params go in first, the extras overwrite them by name, and jumpKey
        // overwrites both.
        putParams(bundle, entity);
        if (extras != null) {
            bundle.putAll(extras);
        }
        if (!TextUtils.isEmpty(key)) {
            bundle.putString(KEY_JUMP_KEY, key);
        }

        String target = resolve(entity);
        if (target == null) {
            // Only these two keys may use the custom navigation; success is reported as soon as it
            // is started.
            if (("QTSThird".equals(key) || "TUIA".equals(key)) && ArouterNavigator.getCustomNavigation() != null) {
                ArouterNavigator.newInstance(key).withBundle(bundle).navigation(context);
                succeeded(callback);
            } else {
                failed(callback);
            }
            return;
        }
        if (TARGET_MINI_PROGRAM.equals(target)) {
            // userName is the mini program id; without it nothing opens.
            if (TextUtils.isEmpty(bundle.getString("userName"))) {
                failed(callback);
                return;
            }
            MiniProgramJumper.jumpToWXMini(context, bundle.getString("userName"), bundle.getString("path"), bundle.getString("appId"));
            // Success means the request was sent to WeChat, not that the mini program opened.
            succeeded(callback);
            return;
        }
        String path = target;
        // Web targets open the web page route with the URL as prdUrl; their query stays inside the
        // URL.
        if (target.startsWith("http://") || target.startsWith("https://")) {
            bundle.putString("prdUrl", target);
            path = "/common/baseweb";
        } else {
            // E.g. "/job/detail?id=5" opens "/job/detail" with the extra id "5", which replaces a
            // param of the same name.
            Uri uri = Uri.parse(target);
            path = uri.getPath();
            if (uri.getQuery() != null) {
                for (String name : uri.getQueryParameterNames()) {
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            }
        }
        ArouterNavigator navigator = ArouterNavigator.newInstance(path).withBundle(bundle);
        // Without a callback no NavCallback is made, so the route's outcome goes unreported.
        NavCallback navCallback = callback == null ? null : new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                callback.onSuccess();
            }

            @Override
            public void onLost(Postcard postcard) {
                callback.onFailed();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                callback.onFailed();
            }
        };
        // A result needs an Activity; otherwise the requestCode is ignored and a plain navigation
        // runs.
        if (requestCode > 0 && context instanceof Activity) {
            navigator.navigation((Activity) context, requestCode, navCallback);
        } else {
            navigator.navigation(context, navCallback);
        }
    }

    /**
     * The target a jump opens (see the class comment), null when it has none.
     */
    public static String resolve(BaseJumpEntity entity) {
        if (entity == null) {
            return null;
        }
        String key = entity.jumpKey;
        // Read once, so both lookups use the same map even if it is replaced meanwhile.
        Map<String, String> map = sJumpMap;
        if (!TextUtils.isEmpty(key)) {
            // The map comes before the key's own form, so the server can redirect even a route or
            // URL key.
            if (map != null && !TextUtils.isEmpty(map.get(key))) {
                return map.get(key);
            }
            // Only "/" and http(s) prefixes count; any other key needs a map entry.
            if (key.startsWith("/") || key.startsWith("http://") || key.startsWith("https://")
                    || TARGET_MINI_PROGRAM.equals(key)) {
                return key;
            }
        }
        if (entity instanceof JumpEntity) {
            String jumpType = ((JumpEntity) entity).jumpType;
            // jumpType counts only when it is a route path; other values are ignored.
            if (jumpType != null && jumpType.startsWith("/")) {
                return jumpType;
            }
        }
        return null;
    }

    private static void putParams(Bundle bundle, BaseJumpEntity entity) {
        if (!TextUtils.isEmpty(entity.param)) {
            try {
                // Malformed JSON is printed and skipped, and the jump goes on without these
                // params.
                List<JumpParamEntity> params = JSON.parseArray(entity.param, JumpParamEntity.class);
                if (params != null) {
                    for (JumpParamEntity param : params) {
                        // Params without a key are dropped; a later param replaces an earlier one
                        // with the same key.
                        if (param != null && param.key != null) {
                            bundle.putString(param.key, param.value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(entity.jumpParam)) {
            try {
                JSONObject object = JSON.parseObject(entity.jumpParam);
                if (object != null) {
                    for (Map.Entry<String, Object> item : object.entrySet()) {
                        // Values become strings, e.g. 5 becomes "5" and true becomes "true"; null
                        // stays null. These entries overwrite the params of the same name.
                        bundle.putString(item.getKey(), item.getValue() == null ? null : String.valueOf(item.getValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void succeeded(JumpCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void failed(JumpCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
