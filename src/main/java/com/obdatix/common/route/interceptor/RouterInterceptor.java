/*
 * Rewrites or blocks ARouter navigations before they reach their target. A postcard whose path
 * matches a backend jump entry, or whose jumpKey extra maps to a local route, is redirected to
 * "/main/flutter" with a flutterUrl extra and then goes through the flag-3 login check in
 * checkLoginRedirect. Otherwise, extra flag 1 or 3 with a logged-out user leads to "/login/login",
 * and "/smallTask/home" may be swapped for its simplified page. The context stored by init feeds
 * the login and switch checks, and each branch ends with one onContinue or onInterrupt call.
 */
package com.obdatix.common.route.interceptor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.route.entity.FlutterJumpEntity;
import com.obdatix.common.util.SPUtil;

import app.util.ListUtil;
import app.util.LoginUtil;
import app.main.common.route.FlutterJumpConfig;
import app.main.common.route.LocalRouteManager;
import app.router.ArouterNavigator;
import route.util.JumpHelper;

import java.util.Map;

/**
 * 类描述：路由拦截器
 *
 */
@Interceptor(priority = 1, name = "login")
public class RouterInterceptor implements IInterceptor {

    /**
     * Set by init and read by LoginUtil.isLogout and SPUtil.getSimplifySwitch; it stays null until
     * init runs.
     */
    public Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Map<String, String> flutterJumpMap = JumpHelper.getsJumpMap();
        //后台配置有效时，忽略localRoute
        if (flutterJumpMap != null && !ListUtil.isEmpty(FlutterJumpConfig.flutterJumpEntities)) {
            for (FlutterJumpEntity entity : FlutterJumpConfig.flutterJumpEntities) {
                // The first entry that passes all tests wins. The backend value for the entry's
                // jumpKey is matched by substring, so with a value of "/a/x,/b/y" a path of "/b/y"
                // matches. The entry also needs a non-zero leastVersionCode no greater than 10918,
                // and an andriodCloseVersionCodes without "10918".
                if (null != entity && !TextUtils.isEmpty(flutterJumpMap.get(entity.jumpKey)) &&
                        entity.leastVersionCode != 0 && flutterJumpMap.get(entity.jumpKey).contains(postcard.getPath()) &&
                        10918 >= entity.leastVersionCode && !entity.andriodCloseVersionCodes.contains("10918")) {
                    // Completion looks up the route table so the built postcard carries the
                    // Flutter page's destination, which is copied onto the original postcard
                    // instead of starting a second navigation.
                    Postcard routeRequest = ARouter.getInstance().build("/main/flutter");
                    LogisticsCenter.completion(routeRequest);
                    Bundle bundle = postcard.getExtras();
                    // Extras can be null; a fresh Bundle is attached through with() so that
                    // flutterUrl still reaches the page.
                    if (null == bundle) {
                        bundle = new Bundle();
                    }
                    bundle.putString("flutterUrl", entity.flutterUrl);
                    postcard.setPath(routeRequest.getPath());
                    postcard.setDestination(routeRequest.getDestination());
                    postcard.with(bundle);
                    // The path is already the Flutter page's path here, so a login redirect
                    // records that path as target_url.
                    checkLoginRedirect(postcard, callback);
                    return;
                }
            }
        }

        // Used only when no backend entry matched: the jumpKey extra needs both a backend value
        // equal to "/main/flutter" and a local route, and the local route supplies flutterUrl.
        if (flutterJumpMap != null) {
            Bundle bundle = postcard.getExtras();
            if (flutterJumpMap.get(bundle.getString("jumpKey")) != null) {
                Map<String, String> localRoute = LocalRouteManager.getInstance().getLocalRoute();
                if (localRoute.get(bundle.getString("jumpKey")) != null) {
                    if (flutterJumpMap.get(bundle.getString("jumpKey")).equals("/main/flutter")) {
                        Postcard routeRequest = ARouter.getInstance().build("/main/flutter");
                        LogisticsCenter.completion(routeRequest);
                        Bundle bundlePart = postcard.getExtras();
                        if (null == bundlePart) {
                            bundlePart = new Bundle();
                        }
                        bundlePart.putString("flutterUrl", localRoute.get(bundle.getString("jumpKey")));
                        postcard.setPath(routeRequest.getPath());
                        postcard.setDestination(routeRequest.getDestination());
                        postcard.with(bundlePart);
                        checkLoginRedirect(postcard, callback);
                        return;
                    }
                }

            }
        }

        // Flag 1 requires login outright: the requested target is dropped and only the login page
        // opens.
        if (postcard.getExtra() == 1 && LoginUtil.isLogout(context)) {
            //登录拦截
            ArouterNavigator.newInstance("/login/login").navigation();
            //进行拦截，直接调用{@link InterceptorCallback#onInterrupt}
            callback.onInterrupt(new Exception("this is need to login"));
        } else if (postcard.getExtra() == 3 && LoginUtil.isLogout(context)
                && postcard.getExtras().getBoolean("cancel_login_redirect")) {
            //处理登陆之后需要跳转的页面
            postcard.getExtras().putString("target_url", postcard.getPath());
            // Flag 3 with cancel_login_redirect set keeps the original path in target_url and
            // passes all extras on to the login page.
            ArouterNavigator.newInstance("/login/login")
                    .withBundle(postcard.getExtras())
                    .navigation();
            //进行拦截，直接调用{@link InterceptorCallback#onInterrupt}
            callback.onInterrupt(new Exception("this is need to login"));
        } else if (postcard.getPath().equals("/smallTask/home")) {
            // When the stored simplify switch is on, the simplified home opens and this navigation
            // is interrupted.
            if (SPUtil.getSimplifySwitch(context)) {
                ArouterNavigator.newInstance("/smallTask/simplify_home").navigation();
                callback.onInterrupt(new Exception("this is a simplify task home"));
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    /**
     * Applies the same flag-3 login rule as process to a postcard already redirected to the
     * Flutter page, and otherwise lets it continue.
     */
    private void checkLoginRedirect(Postcard routeRequest, InterceptorCallback callback) {
        if (routeRequest.getExtra() == 3 && LoginUtil.isLogout(context)
                && routeRequest.getExtras().getBoolean("cancel_login_redirect")) {
            //处理登陆之后需要跳转的页面
            routeRequest.getExtras().putString("target_url", routeRequest.getPath());
            ArouterNavigator.newInstance("/login/login")
                    .withBundle(routeRequest.getExtras()).navigation();
            //进行拦截，直接调用{@link InterceptorCallback#onInterrupt}
            callback.onInterrupt(new Exception("this is need to login"));
        } else {
            callback.onContinue(routeRequest);
        }
    }


    @Override
    public void init(Context context) {
        // Keeps the context that process needs for its login and switch checks.
        this.context = context;
    }
}
