/*
 * Starts push in the async hook and registers this task as the router's custom navigation handler.
 * Custom navigations named "QTSThird" or "TUIA" ask the server for a jump URL. When the response
 * succeeds with non-empty data, the "/common/baseweb" page opens with that URL as "prdUrl". A
 * login error while logged out sends the user to "/login/login" before the observer's own error
 * handling runs.
 */
package app.startup.tasks;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.AppUtil;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.startup3.BaseInitializer;
import app.api.MiscApi;
import app.net.ApiFactory;
import app.push.PushManager;
import app.util.LoginUtil;
import app.router.ArouterNavigator;

import java.util.HashMap;
import java.util.Map;

public class ThirdServiceInit extends BaseInitializer implements ArouterNavigator.CustomNavigation {
    /**
     * Created on the first performCustomNavigation call and reused afterwards.
     */
    public MiscApi thirdPartyService;
    /**
     * Set in onInit; the request observers and the navigation calls in performCustomNavigation use
     * it, so onInit must run before any custom navigation.
     */
    public Application appContext;

    @Override
    public void onAsyncInit(Application application) {
        super.onAsyncInit(application);
        PushManager.init(application);
    }

    @Override
    public void onInit(Application application) {
        //第三方模块提供自定义跳转时
        appContext = application;
        // A failed router init is only printed, and the custom handler is still registered below.
        try {
            ArouterNavigator.init(application, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArouterNavigator.setCustomNavigation(this);
    }

    @Override
    public void performCustomNavigation(String url, Bundle bundle) {
        // The service is built before the url is checked, so even a url matched by neither branch
        // creates it; unmatched urls then do nothing more.
        if (thirdPartyService == null){
            thirdPartyService = ApiFactory.create(MiscApi.class);
        }
        if ("QTSThird".equals(url)) {
            Map<String, String> params = new HashMap<>();
            // The only request parameter is the device code from AppUtil.getOriginIMEI.
            params.put("deviceCode", AppUtil.getOriginIMEI(appContext));
            thirdPartyService.requestThirdJumpUrl(params).compose(new DefaultTransformer<>(appContext))
                    .subscribe(new ToastObserver<BaseResponse<String>>(appContext) {
                        @Override
                        public void onNext(BaseResponse<String> Response) {
                            if (Response.getSuccess() && !TextUtils.isEmpty(Response.getData())) {
                                Bundle args = new Bundle();
                                args.putString("prdUrl", Response.getData());
                                ArouterNavigator.newInstance("/common/baseweb")
                                        .withBundle(args)
                                        .navigation(appContext);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Login is opened only when the error is a LoginException and
                            // LoginUtil reports a logout; super.onError runs afterwards in every
                            // case.
                            if (e instanceof LoginException && LoginUtil.isLogout(getContext())) {
                                ArouterNavigator.newInstance("/login/login").navigation();
                            }
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if ("TUIA".equals(url)) {
            Map<String, String> params = new HashMap<>();
            // The bundle's "url" entry is forwarded only when the bundle exists and the entry is
            // non-empty; otherwise the request is sent with an empty map.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("url"))) {
                params.put("url", bundle.getString("url"));
            }
            thirdPartyService.requestTuiJumpUrl(params).compose(new DefaultTransformer<>(appContext))
                    .subscribe(new ToastObserver<BaseResponse<String>>(appContext) {
                        @Override
                        public void onNext(BaseResponse<String> Response) {
                            // Same handling as the "QTSThird" response: an unsuccessful response
                            // or empty data opens nothing.
                            if (Response.getSuccess() && !TextUtils.isEmpty(Response.getData())) {
                                Bundle args = new Bundle();
                                args.putString("prdUrl", Response.getData());
                                ArouterNavigator.newInstance("/common/baseweb")
                                        .withBundle(args).navigation(appContext);

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof LoginException && LoginUtil.isLogout(getContext())) {
                                ArouterNavigator.newInstance("/login/login").navigation();
                            }
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }


    @Override
    public String tag() {
        return "ThirdServiceAsyncInit";
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public boolean needPermission() {
        return false;
    }
}
