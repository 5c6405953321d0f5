/*
 * Holds static IM state set at start-up and runs the sign-in chain. init must be called first: it
 * keeps the application context and starts the IM SDK, and login refuses to run until it has.
 * login asks the backend for the IM account, hands it to the info store if one was set with
 * setupUserInfoProvider, then logs the SDK in with the account's identifier and user signature.
 * Each failure on the way is reported to the optional callback.
 */
package lib.core.tim.chat;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.quanovan.mobile.qtstim.bean.IMLoginInfoResp;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;
import java.util.Map;

import app.im.login.ImLoginInfoStore;
import app.im.network.ImLoginApi;
import app.net.ApiFactory;
import app.sdk.base.login.callback.LoginCallback;
import io.reactivex.functions.Consumer;

/**
 * Signs the user in and out of IM: the IM account comes from the backend
 * (imCenter/imbase/queryInfo), is kept by the info store set at start-up, then the IM SDK logs in.
 */
public class LoginManager {

    /**
     * The application context, so keeping it in a static field does not hold on to a screen. Null
     * means init has not run yet.
     */
    private static Context appContext;
    private static int sdkAppId;
    private static String appKey;
    /**
     * Optional. When it is unset, login still signs in but keeps no copy of the account.
     */
    private static ImLoginInfoStore infoStore;

    /** Starts the IM SDK (app id, log level, app key, SDK settings). */
    public static void init(Context context, int appId, int logLevel, String imAppKey, Object configs) {
        appContext = context.getApplicationContext();
        sdkAppId = appId;
        appKey = imAppKey;
        V2TIMManager.getInstance().initSDK(appContext, appId, configs, null);
    }

    public static void setupUserInfoProvider(ImLoginInfoStore store) {
        infoStore = store;
    }

    public static boolean isLogout() {
        // Any status other than logged in, including a login still in progress, counts as logged
        // out. ImActivityLifecycleCallbacks uses this to decide whether to sign in again.
        return V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static void login() {
        login(null);
    }

    /** Fetches the IM account, stores it, then logs the IM SDK in; the callback hears the outcome. */
    public static void login(final LoginCallback callback) {
        // Before init, nothing is sent and the callback gets code -1.
        if (appContext == null) {
            if (callback != null) {
                callback.onError(-1, "IM not initialised");
            }
            return;
        }
        // The account query is sent with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        ApiFactory.create(ImLoginApi.class).qureyIMLoginInfo(params)
                .compose(new DefaultTransformer<>(appContext))
                .subscribe(new Consumer<BaseResponse<IMLoginInfoResp>>() {
                    @Override
                    public void accept(BaseResponse<IMLoginInfoResp> response) {
                        final IMLoginInfoResp info = response.getData();
                        // A reply without data, or with an empty identifier, ends here with the
                        // server's message, before anything is stored or the SDK is touched.
                        if (info == null || TextUtils.isEmpty(info.getIdentifier())) {
                            if (callback != null) {
                                callback.onError(-1, response.getMsg());
                            }
                            return;
                        }
                        // The account is stored before the SDK login, so the store holds it even
                        // if the SDK then rejects it.
                        if (infoStore != null) {
                            infoStore.updateLoginInfo(info);
                            infoStore.updateOfficialInfo(info);
                        }
                        // The user signature from the same reply authenticates the identifier with
                        // the SDK.
                        V2TIMManager.getInstance().login(info.getIdentifier(), info.getUsersig(), new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                if (callback != null) {
                                    // On success the callback gets the backend's account info, not
                                    // an SDK object.
                                    callback.onSuccess(info);
                                }
                            }

                            @Override
                            public void onError(int code, String desc) {
                                // SDK failures keep the SDK's own code and description; the other
                                // failure paths use -1.
                                if (callback != null) {
                                    callback.onError(code, desc);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Request errors arrive here with code -1 and the throwable's message.
                        if (callback != null) {
                            callback.onError(-1, throwable.getMessage());
                        }
                    }
                });
    }

    public static void logout() {
        // Both outcomes are ignored, and the stored account is kept; clearIMInfo forgets it
        // separately.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** Forgets the stored IM account. */
    public static void clearIMInfo(Context context) {
        if (infoStore != null) {
            infoStore.clearInfo();
        }
    }

    /**
     * Listeners are added to the SDK's message manager; removing one takes the same instance.
     */
    public static void addQtsTIMEvent(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
    }

    public static void removeQtsTIMEvent(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener);
    }
}
