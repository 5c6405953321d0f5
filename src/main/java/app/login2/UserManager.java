/*
 * Static helpers that keep local login state in step with the account. GetLoginUserInfo stores a
 * logged-in user's fields, token and certificate, resets IM data, logs into IM, then sends refresh
 * broadcasts and login events. ClearAllUserByOver undoes this by blanking stored user keys and
 * preferences, clearing WebView cookies and IM login, then posting logout events.
 * observeLoginInvalid links LoginInvalidEvent on the event bus to that clearing path. The static
 * from flags left by the last LoginSession.getInstance call decide which follow-up event a login
 * posts, and getAbTest and getNewSwitchTag fetch remote config and persist it.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obdatix.common.control.SwitchInfoBean;
import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.entity.ABGroupBean;
import com.obdatix.common.entity.MapBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.login.ui.SetPasswordActivity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.ActivityLauncher;
import app.util.StringUtil;
import app.util.BroadcastUtil;
import app.util.FileUtil;
import app.event.MustHelpLoginSuccessEvent;
import app.event.NewerWelfareTipsPopLoginSuccessEvent;
import lib.core.tim.chat.LoginManager;
import app.account.LoginEvent;
import app.login.LoginStateEvent;
import app.router.ArouterNavigator;
import app.util.LoginUtil;
import lib.app.common.event.LoginInvalidEvent;
import app.api2.ConfigApi;
import app.net.ApiFactory;
import app.eventbus.QEventBus;
import app.quicklogin.LoginSdkProvider;
import app.config.AbTestDataUtil;
import app.config.SwitchInfoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class UserManager {

    /**
    * 清空当前用户的登录信息
    */
    public static void ClearAllUserByOver(Context context){
        // Logs the IM layer out and calls the one-click SDK's preLoginPage before any stored data
        // is blanked.
        LoginManager.logout();

        LoginSdkProvider.getQuickLoginManager().preLoginPage(context, true);
        // Each stored key is overwritten with an empty string rather than deleted, HistorySend
        // with the string false; PrefenceDao.loginIn writes the list.
        List<MapBean> properties = new ArrayList<>();
        properties.add(new MapBean("schoolId", ""));
        properties.add(new MapBean("schoolName", ""));
        properties.add(new MapBean("phone", ""));
        properties.add(new MapBean("name", ""));
        properties.add(new MapBean("sex", ""));
        properties.add(new MapBean("userId", ""));
        properties.add(new MapBean("xname", ""));
        properties.add(new MapBean("xpassword", ""));
        properties.add(new MapBean("token", ""));
        properties.add(new MapBean("xpassword", ""));
        properties.add(new MapBean("xname", ""));
        properties.add(new MapBean("jwtToken", ""));
        properties.add(new MapBean("timName", ""));
        properties.add(new MapBean("timPassword", ""));
        properties.add(new MapBean("HistorySend", "false"));
        new PrefenceDao(context).loginIn(properties);

        // Resets profile preferences to logged-out values, e.g. auth status back to NOT_SUBMIT and
        // both counters to 0.
        SPUtil.setHeadImg(context, "");
        SPUtil.setAuthStatus(context, "NOT_SUBMIT");
        SPUtil.setPerfectResume(context, false);
        SPUtil.setChance(context, 0);
        SPUtil.setLineupCount(context, 0);
        SPUtil.setHealthCertificete(context, "");
        SPUtil.setCompanyPayNotify(context, false);
        //清除WebView cookie
        clearCookies(context);
        // The home fragment receives voteId -2 in its bundle; the remaining broadcasts carry no
        // extras.
        Bundle b = new Bundle();
        b.putInt("voteId", -2);
        BroadcastUtil.sendBroad(context, "UPDATE_HOME_FRAGMENT_VOTE_INDEX_DATA", b);
        BroadcastUtil.sendBroad(context, "UPDATE_SIGN_FRAGMENT_DATA", null);
        BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", null);
        FileUtil.CleanFile(context, "SubUserSet.s");
        BroadcastUtil.sendBroad(context, "updatemessageui", null);
        BroadcastUtil.sendBroad(context, "NEW_USER_TAST_FINISH", null);

        //清除cuid
        SPUtil.setCuid(context,"");

        //通知已退出登录
        QEventBus.getInstance().post(new LoginEvent(false));
        // Posted last, after every store above is cleared, so subscribers to LoginEvent(false) or
        // LoginStateEvent already see the logged-out state.
        QEventBus.getInstance().post(new LoginStateEvent());
    }

    /**
     * 保存登录用户信息
     */
    public static void GetLoginUserInfo(Context context, UserMode userMode) {
        // Password interception needs a non-null user with a mobile: it starts SetPasswordActivity
        // with the mobile, the optional loginType and code, and the whole UserMode.
        if (userMode != null && !TextUtils.isEmpty(userMode.mobile)) {
            if (userMode.needSetPassword) {
                //密码设置拦截
                Bundle b = new Bundle();
                b.putString("mobile", userMode.mobile);
                if(!TextUtils.isEmpty(userMode.loginType)){
                    b.putString("loginType",userMode.loginType);
                }
                if(!TextUtils.isEmpty(userMode.code)){
                    b.putString("code",userMode.code);
                }
                b.putSerializable("user_mode",userMode);
                ActivityLauncher.startActivity(context, SetPasswordActivity.class, b);
                ((Activity)context).finish();
                // Returning here skips every save below, so no token or user field is stored on
                // this path.
                return;
            }
        }
        // Numeric ids become strings by concatenation, e.g. a userId of 12 is stored as "12".
        List<MapBean> properties = new ArrayList<>();
        properties.add(new MapBean("phone", userMode.mobile));
        properties.add(new MapBean("name", userMode.name));
        properties.add(new MapBean("schoolId", userMode.schoolId+""));
        properties.add(new MapBean("schoolName", userMode.schoolName));
        properties.add(new MapBean("sex", userMode.sex));
        properties.add(new MapBean("userId", userMode.userId + ""));
        properties.add(new MapBean("xname", userMode.huanxinAccount));
        properties.add(new MapBean("xpassword", userMode.huanxinPassword));
        properties.add(new MapBean("email", userMode.email));
        properties.add(new MapBean("jwtToken",userMode.jwtToken));
        new PrefenceDao(context).loginIn(properties);
        // An empty headImg keeps the previously stored image rather than blanking it.
        if(!StringUtil.isEmpty(userMode.headImg)){
            SPUtil.setHeadImg(context, userMode.headImg);
        }
        // 清除IM聊天信息
        clearAllIMInfo(context);
        // The stored TIM id, password and history flag are blanked just before LoginManager.login
        // runs.
        LoginManager.login();
        // Only on the first login after install, when the flag still has its default true, is the
        // last popup date blanked and the flag set false.
        if (SPUtil.getBoolPopupValue(context, "isFirstDownload", true)) {
            SPUtil.setStringPopupValue(context, "lastPopupDate", "");
            SPUtil.setBoolPopupValue(context, "isFirstDownload", false);
        }
        // Without a certificate the stored value is blanked, so a previous user's certificate is
        // not kept.
        if (userMode.haveHealthCertificate) {
            SPUtil.setHealthCertificete(context, userMode.healthCertificate);
        } else {
            SPUtil.setHealthCertificete(context, "");
        }
        // The token is written before the refresh broadcasts and login events go out.
        DBUtil.setToken(context, userMode.token);
        BroadcastUtil.sendBroad(context, "UPDATE_HOME_FRAGMENT_DATA", null);
        BroadcastUtil.sendBroad(context, "UPDATE_SIGN_FRAGMENT_DATA", null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("loginSuccess", true);
        // Only the me fragment gets a loginSuccess flag; the other two broadcasts carry no bundle.
        BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
        LoginEvent loginEvent = new LoginEvent(true);
        QEventBus.getInstance().post(loginEvent);
        QEventBus.getInstance().post(new LoginStateEvent());
        // Flags from the last LoginSession.getInstance call; if both are true, only the must-help
        // event is posted.
        if (LoginSession.fromMustHelp) {
            MustHelpLoginSuccessEvent mustHelpLoginSuccessEvent = new MustHelpLoginSuccessEvent();
            QEventBus.getInstance().post(mustHelpLoginSuccessEvent);

        } else if (LoginSession.fromNewerWelfareTipsPop) {
            NewerWelfareTipsPopLoginSuccessEvent newerWelfareTipsPopLoginSuccessEvent = new NewerWelfareTipsPopLoginSuccessEvent();
            QEventBus.getInstance().post(newerWelfareTipsPopLoginSuccessEvent);
        }
        // Finished only when given an Activity, so an application context can also be passed on
        // this path.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 清除cookie
     */
    public static void clearCookies(Context context) {
        // Creates the legacy sync manager first; below API 21 the synchronous removeAllCookie
        // runs, otherwise removeAllCookies with no callback, which completes asynchronously.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < 21) {
            cookieManager.removeAllCookie();
        } else {
            cookieManager.removeAllCookies(null);
        }
    }

    /**
     * 清除IM信息
     */
    public static void clearAllIMInfo(Context mContext) {
        // Blanks the stored TIM credentials and history flag, then lets LoginManager clear its own
        // IM data.
        DBUtil.setTIMUserId(mContext, "");
        DBUtil.setTIMPassword(mContext, "");
        DBUtil.setHistorySend(mContext, false);
        LoginManager.clearIMInfo(mContext);
    }


    /**
     * 登录失效（服务端 4004）时清除本地登录并打开登录页；只在还存有登录时处理，所以多个失效回复只处理一次。
     * showToast 为 false（用户自己退出或注销，已清除）时不打开登录页。启动时订阅一次。
     */
    public static Disposable observeLoginInvalid(Context context) {
        // The subscription lasts as long as the app, so it keeps the application context rather
        // than a possibly short-lived Activity.
        final Context app = context.getApplicationContext();
        return QEventBus.getInstance().toObservable(LoginInvalidEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInvalidEvent>() {
                    @Override
                    public void accept(LoginInvalidEvent event) throws Exception {
                        if (LoginUtil.isLogout(app)) {
                            return;
                        }
                        // Runs on the main thread because of the observeOn above.
                        ClearAllUserByOver(app);
                        if (event.isShowToast()) {
                            // Navigates from the application context, since no Activity is held
                            // here.
                            ArouterNavigator.newInstance("/login/login").navigation(app);
                        }
                    }
                });
    }

    //获取A/B 测试界面
    public static void getAbTest(Context context){
        // Fetches A/B groups on the io scheduler; the result is saved; on an error the saved groups
        // stay as they were.
        ApiFactory.create(ConfigApi.class).getRecommedAB(new HashMap<>()).compose(new DefaultTransformer<>(context))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse<List<ABGroupBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<ABGroupBean>> baseResponse) throws Exception {
                        AbTestDataUtil.saveAbTestData(context, baseResponse.getData());
                    }
                }, Throwable::printStackTrace);

    }

    //获取开关配置
    public static void getNewSwitchTag(Context context){
        // Unlike getAbTest there is no DefaultTransformer, so HTTP success, a non-null body and
        // the body's success flag are all checked here; any other response is ignored and errors
        // are only printed.
        ApiFactory.create(ConfigApi.class).getSwitchInfo(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<BaseResponse<List<SwitchInfoBean>>>>() {
                    @Override
                    public void accept(Response<BaseResponse<List<SwitchInfoBean>>> baseResponse) throws Exception {
                        if(baseResponse != null && baseResponse.isSuccessful() && baseResponse.body() != null && baseResponse.body().getSuccess()){
                            SwitchInfoUtil.saveSwitchInfoList(context,baseResponse.body().getData());
                        }
                    }
                }, Throwable::printStackTrace);

    }


}
