/*
 * Drives phone-number one-click login through the SDK's PhoneNumberAuthHelper. preLoginPage must
 * run first: it builds the helper once and installs the click and token listeners.
 * startLoginAuthPage then stores the caller's listener and activity, applies the custom layout and
 * UI config, and requests a token. The token callback either sends the token to the server through
 * requestOneClickLogin or closes the page through quitPage, which also resets the privacy state.
 * Helper classes in this package read and write the public fields, and subclasses supply the
 * layout, background styling, config overrides and user handling.
 */
package com.obdatix.lib.component_quick_login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PnsReporter;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.manager.FeatureManager;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.AppConfig;
import app.main.common.event.QuickLoginDismissEvent;
import app.util.StringUtil2;
import app.util.TrackHelper;
import app.util.log.LogUtils;
import app.login.api.LoginApi;
import app.main.lib.login.quick.OnLoginClickListener;
import app.main.lib.login.quick.QuickLoginContract;
import app.net.ApiFactory;
import app.support.base.config.QuickLoginManager;
import app.eventbus.QEventBus;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

@Keep
public abstract class CommonQuickLoginManager implements QuickLoginContract {
    /**
     * Built once in preLoginPage and reused. While it is null, startLoginAuthPage only records
     * state and checkAvailable returns false.
     */
    public PhoneNumberAuthHelper mAuthHelper;
    /**
     * Caller's callbacks for one auth session. Set by startLoginAuthPage and cleared at the end of
     * quitPage, so clicks after a quit find null.
     */
    public QuickLoginContract.LoginTokenListener mLoginTokenListener;
    /**
     * Privacy hint image, recreated by PrivacyLayoutListener on each run, attached by
     * PrivacyTipAnimationListener and removed by TipDismissConsumer.
     */
    public ImageView tipView;
    public OnLoginClickListener mOnLoginClick;
    /**
     * Opaque gray ARGB color used for the plain part of the agreement line; the theme color is
     * used for its links.
     */
    public final int CLAUSE_BASE_COLOR_ACCENT = 0xFF9C9C9C;
    /**
     * Bound to the main looper so quitPage's SDK teardown runs on the UI thread, whatever thread
     * called quitPage.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending 1500 ms timer that hides the tip. It is replaced on each tip animation and disposed
     * by quitPage so it does not emit after the page closes.
     */
    public Disposable mDisposable;
    /**
     * True from startLoginAuthPage until the custom view's first global layout or quitPage;
     * isStartDraw reports it.
     */
    public boolean onStartDraw = false;
    /**
     * Local mirror of the privacy checkbox. It is flipped on each 700003 UI event and fed to
     * setPrivacyState, and it is false again after every quitPage.
     */
    public boolean isCheckPrivacy = false;
    /**
     * True while tipView is attached to the root layout. This stops a later animation end from
     * adding it a second time.
     */
    public boolean isPrivacyShow = false;
    /**
     * Soft reference, so this long-lived manager does not keep the activity alive. If it has been
     * cleared, the UI config is skipped and a token success quits instead of logging in.
     */
    public SoftReference<Activity> activitySoftReference;

    public CommonQuickLoginManager() {
        // Lets ARouter fill any injectable fields declared by the concrete subclass.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void preLoginPage(Context mContext, boolean needQuicklyShow) {
        // Helper setup happens only on the first call. Later calls just replace the UI click
        // listener and may accelerate the page again.
        if (null == mAuthHelper) {
            // The flag is set before the helper is obtained below.
            FeatureManager.getInstance().put("CRASH_SDK", false);
            mAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mTokenResultListener);
            mAuthHelper.setAuthPageUseDayLight(false);
            mAuthHelper.setAuthListener(mTokenResultListener);
            try {
                PackageManager pm = mContext.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                // The secret is read from a manifest meta-data key and passed through
                // StringUtil2.getMetaData. An empty result only logs an error and leaves the
                // helper without SDK info.
                String secret = StringUtil2.getMetaData(info.metaData.getString("QTS_QUICK_LOGIN_SECRET"));
                if (!TextUtils.isEmpty(secret)) {
                    mAuthHelper.setAuthSDKInfo(secret);
                } else {
                    LogUtils.e("QuickLoginManagerImpl", "一键登录secret未配置");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //关闭日志
            PnsReporter pnsLogger = mAuthHelper.getReporter();
            if (pnsLogger != null) {
                pnsLogger.setLoggerEnable(false);
            }
        }

        // The anonymous listener captures this manager, so its isCheckPrivacy updates reach the
        // same instance that builds the UI config.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // For code 700002 the click is tracked. If isCheckPrivacy is false, the installed
                // OnLoginClickListener (a PrivacyLoginCallback once layout has run) plays the
                // privacy hint.
                if (code.equals("700002")) {
                    TrackHelper.statisticEventActionRemarkC(new TrackPositionIdEntity(1701L, 1011L), 1, "before_quick_login", false);
                    if (!isCheckPrivacy && mOnLoginClick != null) {
                        mOnLoginClick.onClickWithoutPrivacy();
                    }
                } else if (code.equals("700003")) {
                    // Toggles the flag instead of parsing jsonObj. The tracked remark carries the
                    // new value, e.g. ":true" after the first toggle from the reset state.
                    isCheckPrivacy = !isCheckPrivacy;
                    TrackHelper.statisticEventActionRemarkC(new TrackPositionIdEntity(1701L, 1008L),
                            1, "versionAIsCheckQuickLoginPrivacy:" + isCheckPrivacy, false);
                }
            }
        });
        if (needQuicklyShow) {
            // Pre-warms the page with a 4000 timeout. Both outcomes are only tracked: success as
            // 11, and failure as 12 with a JSON map of the two failure strings; a serialization
            // error drops that event.
            mAuthHelper.accelerateLoginPage(4000, new PreLoginResultListener() {

                @Override
                public void onTokenSuccess(String s) {
                    TrackHelper.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1007L), 11L, s);
                }

                @Override
                public void onTokenFailed(String errorMsg, String s1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("vendor", errorMsg);
                    map.put("ret", s1);
                    try {
                        String jsonS = JSON.toJSONString(map);
                        TrackHelper.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1007L), 12L, jsonS);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void startLoginAuthPage(Activity activity, QuickLoginContract.LoginTokenListener loginTokenListener) {
        // The listener is stored before any UI work, because AuthViewDelegate.onViewCreated reads
        // its isFirstLogin to choose skip or close.
        setLoginListen(loginTokenListener);
        onStartDraw = true;
        // This must be set before configLoginTokenUi, since setMyAuthUIConfig returns early
        // without a live activity.
        activitySoftReference = new SoftReference<>(activity);
        if (mAuthHelper != null) {
            configLoginTokenUi();
            // The token timeout is 500 less than QuickLoginManager.TIMEOUT_MS; for example, 5000
            // ms gives the SDK 4500 ms.
            int timeout = (int) (QuickLoginManager.TIMEOUT_MS - 500L);
            mAuthHelper.getLoginToken(activity, timeout);
        }
    }

    @Override
    public boolean checkAvailable() {
        if (mAuthHelper != null) {
            return mAuthHelper.checkEnvAvailable();
        }
        return false;
    }

    public void configLoginTokenUi() {
        // Earlier registrations are cleared first so repeated starts do not stack layouts. A fresh
        // AuthViewDelegate bound to this manager is registered each time.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(getBackGroundResource(), new AuthViewDelegate(this)).build());
        setMyAuthUIConfig();
    }



    public abstract int getBackGroundResource();

    public void setOnLoginClick(OnLoginClickListener mOnLoginClick) {
        this.mOnLoginClick = mOnLoginClick;
    }

    public abstract void handleBackGroundView(RelativeLayout protocolLayout, RelativeLayout rootLayout);

    private void setMyAuthUIConfig() {
        // With no activity recorded, or one already collected, this returns and the SDK keeps the
        // config it had last.
        if (activitySoftReference == null) {
            return;
        }
        Activity activity = activitySoftReference.get();
        if (activity == null) {
            return;
        }
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Android 8 (API 26) 跟随下层Activity的方向
        if (Build.VERSION.SDK_INT == 26) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Privacy state is read from isCheckPrivacy at build time, so the rebuild in quitPage
        // after the reset restores an unchecked box.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                //沉浸式参数
                .setNavHidden(true)
                .setWebViewStatusBarColor(Color.WHITE)
                .setWebNavColor(Color.WHITE)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

                //是否隐藏页面logo
                .setLogoHidden(true)
                //是否隐藏页面slogan
                .setSloganHidden(true)
                //页面slogan字体大小
                .setSloganTextSize(12)
                //页面slogan字体颜色
                .setSloganTextColor(Color.parseColor("#3c3c3c"))
                //页面slogan距底部偏移
                .setSloganOffsetY_B(295)
                //是否隐藏切换按钮
                .setSwitchAccHidden(true)
                //页面是否为浅色
                .setLightColor(true)
                //手机号码的位置和文本大小
                .setNumberLayoutGravity(Gravity.START)
                .setNumberSize(14)
                .setNumberFieldOffsetX(32)
                //授权页登录按钮背景
                .setLogBtnBackgroundPath("qts_quick_login_btn_bg")
                //授权页登录按钮文字自定义
                .setLogBtnText("本机号码一键登录")
                //授权页登录按钮字体颜色
                .setLogBtnTextColor(activity.getResources().getColor(R.color.qts_ui_theme_button_text))
                //授权页登录按钮字体大小
                .setLogBtnTextSize(16)
                //授权页登录按钮距底部的偏移
                .setLogBtnOffsetY_B(198)
                //授权页登录按钮左右两边边界距离屏幕边沿的外间距
                .setLogBtnMarginLeftAndRight(0)
                //授权页登录按钮处于页面水平居中
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                //授权页登录按钮高度，单位dp
                .setLogBtnHeight(48)
                //授权页登录按钮宽度，单位dp
                .setLogBtnWidth(311)
                //显示checkbox框
                .setCheckboxHidden(false)
                //设置checkbox框高度和宽度，单位dp
                .setCheckBoxHeight(14)
                .setCheckBoxWidth(14)
                .setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setDialogHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setPrivacyState(isCheckPrivacy)
                //隐藏协议栏触发的SDK Toast
                .setLogBtnToastHidden(true)
                //自定义勾选框图片
                .setCheckedImgPath("phone_login_privacy_check")
                //自定义未勾选框图片
                .setUncheckedImgPath("phone_login_privacy_uncheck")
                .setProtocolGravity(Gravity.CENTER)
                //设置协议文字 和 条款文字
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("用户协议", AppConfig.USER_AGREEMENT_URL)
                .setAppPrivacyColor(CLAUSE_BASE_COLOR_ACCENT, activity.getResources().getColor(R.color.qts_ui_theme_color))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyTwo("隐私政策", AppConfig.PRIVACY_POLICY_URL)
                .setAuthPageActIn("slide_in_from_right", "slide_out_to_right")
                .setAuthPageActOut("slide_in_from_right", "slide_out_to_right")
                .setProtocolLayoutGravity(Gravity.START)//协议栏在授权页面的对齐方向
                .setWebNavReturnImgPath("quick_back_dark")
                .setWebNavTextColor(Color.BLACK)
                .setLoadingImgPath("quick_loading")
                .setScreenOrientation(orientation)
                .setProtocolAction("com.aliqin.mytel.protocolWeb")
                .setPackageName(activity.getPackageName());
        // The subclass hook runs after all base settings, so any setter it calls overrides the
        // defaults above before create.
        updateAuthUIConfig(builder);
        mAuthHelper.setAuthUIConfig(builder.create());
    }

    public abstract void updateAuthUIConfig(AuthUIConfig.Builder builder);

    private void setLoginListen(LoginTokenListener loginTokenListener) {
        this.mLoginTokenListener = loginTokenListener;
    }

    /**
     * Ends a session in a fixed order. It resets privacy and rebuilds the config, then calls the
     * listener in turn (normal login, main, onFinish(true)). Next it posts QuickLoginDismissEvent
     * and queues the SDK hide and quit on the main thread. Finally it clears the draw flag, the
     * listener and the tip timer. Because the teardown is posted, these fields are already cleared
     * when the page actually closes. A second call skips the listener calls but still posts the
     * event and queues another quit.
     */
    public void quitPage(boolean nextToPasswordLogin, boolean needToMainActivity) {
        isCheckPrivacy = false;
        setMyAuthUIConfig();
        if (null != mLoginTokenListener) {
            if (nextToPasswordLogin) {
                mLoginTokenListener.toNormalLogin(true);
            }
            if (needToMainActivity) {
                mLoginTokenListener.toMain();
            }
            mLoginTokenListener.onFinish(true);
        }
        QEventBus.getInstance().post(new QuickLoginDismissEvent());
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mAuthHelper) {
                        mAuthHelper.hideLoginLoading();
                        mAuthHelper.quitLoginPage();
                    }
                }
            });
        }
        onStartDraw = false;
        mLoginTokenListener = null;
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Same sequence as the public quitPage, except that onFinish receives isFirst; only
     * finishLoginPage calls it, passing false.
     */
    private void quitPage(boolean nextToPasswordLogin, boolean needToMainActivity, boolean isFirst) {
        isCheckPrivacy = false;
        setMyAuthUIConfig();
        if (null != mLoginTokenListener) {
            if (nextToPasswordLogin) {
                mLoginTokenListener.toNormalLogin(true);
            }
            if (needToMainActivity) {
                mLoginTokenListener.toMain();
            }
            mLoginTokenListener.onFinish(isFirst);
        }
        QEventBus.getInstance().post(new QuickLoginDismissEvent());
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mAuthHelper) {
                        mAuthHelper.hideLoginLoading();
                        mAuthHelper.quitLoginPage();
                    }
                }
            });
        }
        onStartDraw = false;
        mLoginTokenListener = null;
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Receives token results from the SDK; it is registered in preLoginPage both at creation and
     * through setAuthListener.
     */
    public TokenResultListener mTokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenFailed(String msg) {
            // A message that fails to parse leaves tokenRet null, which falls through to quitting
            // toward normal login.
            TokenRet tokenRet = null;
            try {
                tokenRet = JSON.parseObject(msg, TokenRet.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tokenRet != null) {
                // Any code starting with 600 sends the user to normal login.
                if (tokenRet.getCode().startsWith("600")) {
                    quitPage(true, false);
                } else {
                    // Other codes route to normal login only when carrier failure data is present,
                    // and to main when the listener reports a first login. For example, no carrier
                    // data on a first login gives quitPage(false, true).
                    boolean isTip = StringUtil2.isNotNull(tokenRet.getCarrierFailedResultData());
                    if (mLoginTokenListener != null) {
                        quitPage(isTip, mLoginTokenListener.isFirstLogin());
                    } else {
                        quitPage(isTip, false);
                    }
                }
            } else {
                quitPage(true, false);
            }
            // Tracking runs after quitPage: remark type 8 for 700000, and 3 for everything else,
            // including unparseable messages.
            if (tokenRet != null && tokenRet.getCode().equals("700000")) {
                TrackHelper.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1007L), 8, msg);
            } else {
                TrackHelper.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1007L), 3, msg);
            }
        }

        @Override
        public void onTokenSuccess(String msg) {
            TokenRet tokenRet = null;
            try {
                tokenRet = JSON.parseObject(msg, TokenRet.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tokenRet != null) {
                if ("600000".equals(tokenRet.getCode())) {
                    //600000 获取token成功
                    if (activitySoftReference == null || activitySoftReference.get() == null) {
                        // The activity is gone, so the token is not used and the page falls back
                        // to normal login.
                        quitPage(true, false);
                    } else {
                        // The page stays open while the request runs, and the request's callbacks
                        // decide how it closes.
                        requestOneClickLogin(tokenRet.getToken(), activitySoftReference.get());
                    }
                } else if ("600001".equals(tokenRet.getCode())) {
                    //600001 不做处理
                } else {
                    // 其他返回码退出授权页
                    quitPage(true, false);
                }
                // Every parsed result is tracked as type 7 with the raw message, including 600001,
                // which leaves the page open.
                TrackHelper.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1007L), 7, msg);
            } else {
                // An unparseable success payload is handled like a failure.
                quitPage(true, false);
                TrackHelper.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1007L), 7, "");
            }
        }
    };

    private void requestOneClickLogin(String mobileToken, Activity activity) {
        // A finishing or destroyed activity skips the request and leaves the page as it is.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        // The SDK token is sent under the mobileToken key of the oneClickLogin request.
        maps.put("mobileToken", mobileToken);
        ApiFactory.create(LoginApi.class)
                .oneClickLogin(maps)
                .compose(new DefaultTransformer<>(activity))
                .subscribe(new ToastObserver<BaseResponse<UserMode>>(activity) {
                    @Override
                    public void onNext(BaseResponse<UserMode> userModeBaseResponse) {
                        // A failed response, or one without user data, is ignored here and no user
                        // is handed on.
                        if (!userModeBaseResponse.getSuccess() || userModeBaseResponse.getData() == null) {
                            return;
                        }
                        TrackHelper.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1003L), 2, "");
                        // The subclass applies the returned user; onNext itself never closes the
                        // page.
                        updateUserInfo(activity, userModeBaseResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors are tracked as type 5 and fall back to normal login.
                        TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1007L), 5);
                        quitPage(true, false);
                    }

                    @Override
                    public void onComplete() {
                        // Normal completion closes the page and asks the listener for the main
                        // screen.
                        quitPage(false, true);
                    }
                });
    }

    public abstract void updateUserInfo(Activity activity, UserMode userMode);

    /**
     * First-login sessions always go to main with onFinish(true), ignoring needToMainActivity.
     * Other sessions honour the argument and report onFinish(false).
     */
    @Override
    public void finishLoginPage(boolean needToMainActivity) {
        if (mLoginTokenListener != null && mLoginTokenListener.isFirstLogin()) {
            quitPage(false, true);
        } else {
            quitPage(false, needToMainActivity, false);
        }
    }

    @Override
    public boolean isStartDraw() {
        return onStartDraw;
    }
}
