package com.galrarel.flutter.plugin;

import android.app.Activity;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

import app.activity.tracker.ActivityTracker;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import app.util.LoginUtil;
import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MethodCallHandler;
import com.galrarel.customer.signin.entity.SignInBean;
import flutter.bridge.json.GsonUtils;
import signin.network.SignInApi;

/**
 * "signNow": a Flutter page signs the user in for today in the sign-in centre. Logged out, the
 * login screen opens and the reply is {code: 4004}; otherwise the daily sign-in request is sent
 * ({"adType": "1"|"2"}, default "1") and the reply is {code: 200, data: the sign-in result}, or
 * {code: -1, msg} on failure.
 */
@BridgeRegister(targetName = "signNow")
public class SignNowPlugin implements MethodCallHandler<Map<String, Object>> {

    @Override
    public void onCall(Map<String, Object> methodCall, final MethodResult result) {
        Activity activity = ActivityTracker.instance().currentActivity();
        if (activity == null) {
            reply(result, -1, "no activity", null);
            return;
        }
        if (LoginUtil.isLogout(activity)) {
            ArouterNavigator.newInstance("/login/login").navigation(activity);
            reply(result, 4004, "未登录", null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        Object adType = methodCall == null ? null : methodCall.get("adType");
        params.put("adType", adType == null ? "1" : String.valueOf(adType).replace(".0", ""));
        ApiFactory.create(SignInApi.class).toSignIn(params)
                .compose(new DefaultTransformer<>(activity))
                .subscribe(new ToastObserver<BaseResponse<SignInBean>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        reply(result, -1, e.getMessage(), null);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<SignInBean> response) {
                        reply(result, 200, response.getMsg(), response.getData());
                    }
                });
    }

    private void reply(MethodResult result, int code, String msg, Object data) {
        ResponseMessage<Object> message = new ResponseMessage<>();
        message.setCode(code);
        message.setMsg(msg);
        message.setData(data);
        result.success(GsonUtils.Gson2Map(message));
    }
}
