/*
 * Holds login-entry state in one shared instance and starts the login flow. getInstance copies the
 * caller's bundle into that instance and into static origin flags, replacing whatever the previous
 * caller left. startLoginActivity then opens the one-click auth page when it is available, or
 * falls back to the ordinary LoginActivity. The calling activity is finished either at once or,
 * after a launched auth page, in onFinish. The static flags outlive the call and are read later
 * when login succeeds.
 */
package app.login2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.ui.LoginActivity;

import app.util.LoginUtil;
import app.util.TrackHelper;
import app.util.StringUtil2;
import app.quicklogin.LoginSdkProvider;
import app.quicklogin.callback.QuickLoginCallback;
import app.router.ArouterNavigator;

import java.util.HashMap;
import java.util.Map;

public class LoginSession {

    /**
     * Eager singleton: every getInstance call mutates this same object, so its fields reflect only
     * the most recent bundle.
     */
    public static final LoginSession INSTANCE = new LoginSession();

    public boolean showLeading = false;
    public boolean leadKey = false;
    /**
     * Epoch milliseconds of the last launch attempt; its initial 0 lets the first call pass the
     * 600 ms check.
     */
    public long lastStartTime;

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            if(bundle.containsKey("fromType")){
                fromType = bundle.getInt("fromType");
            }else{
                fromType = 0;
            }
            // Example: lead_key true with jump_over_key true gives showLeading false but leadKey
            // true.
            showLeading = bundle.getBoolean("lead_key", false) && !bundle.getBoolean("jump_over_key", false);
            leadKey = bundle.getBoolean("lead_key", false);
            fromNewPeople = bundle.getBoolean("fromNewPeople", false);
            fromRedPacket = bundle.getBoolean("fromRedPacket", false);
            fromGreenBean = bundle.getBoolean("fromGreenBean", false);
            fromPoint = bundle.getBoolean("fromPoint", false);
            fromMustHelp = bundle.getBoolean("fromMustHelp", false);
            fromNewerWelfareTipsPop = bundle.getBoolean("fromNewerWelfareTipsPop", false);
        } else {
            // fromType keeps its previous value on a null bundle, while the other flags are reset.
            showLeading = false;
            leadKey = false;
            fromNewPeople = false;
            fromRedPacket = false;
            fromGreenBean = false;
            fromPoint = false;
            fromMustHelp = false;
            fromNewerWelfareTipsPop = false;
        }
    }

    /**
     * Static, so these persist across calls and are read by UserManager.GetLoginUserInfo when
     * login completes.
     */
    public static int fromType;
    public static boolean fromNewPeople;
    public static boolean fromRedPacket;
    public static boolean fromGreenBean;
    public static boolean fromPoint;
    public static boolean fromMustHelp;
    public static boolean fromNewerWelfareTipsPop;

    public static LoginSession getInstance(Bundle bundle) {
        INSTANCE.readBundle(bundle);
        return INSTANCE;
    }

    public void startLoginActivity(Activity activity, Bundle bundle) {
        if (LoginSdkProvider.getQuickLoginManager().checkAvailable()) { //一键登录可用
            // Debounce example: calls at t=1000 and t=1300 differ by 300, not over 600, so the
            // second call just finishes the activity; a page already drawing has the same effect.
            if ((System.currentTimeMillis() - lastStartTime) > 600 && !LoginSdkProvider.getQuickLoginManager().isStartDraw()) {
                LoginSdkProvider.getQuickLoginManager().startLoginAuthPage(activity, new QuickLoginCallback() {

                    @Override
                    public boolean isFirstLogin() {
                        // Reads leadKey when the SDK asks rather than when the page opened, so a
                        // later getInstance call changes the answer.
                        return LoginSession.this.leadKey;
                    }

                    @Override
                    public void onFinish(boolean isLogin) {

                        if (isLogin) {
                            String url = activity.getIntent().getStringExtra("target_url");
                            // The redirect uses the calling activity's own intent, its target_url
                            // and extras, and runs only if a login is now stored.
                            if (!StringUtil2.isEmpty(url) && !LoginUtil.isLogout(activity)) {
                                ArouterNavigator.newInstance(url).withBundle(activity.getIntent().getExtras()).navigation();
                            }
                        }

                        activity.finish();
                    }

                    @Override
                    public void toMain() {
                        if (!isFirstLogin()) return;
                        ArouterNavigator.newInstance("/main/mainfragment").navigation(activity);
                    }

                    @Override
                    public void toNormalLogin(boolean isQuickLoginCrash) {
                        //跳转一般登录页面
                        ArouterNavigator.newInstance("/login/normal_login").withBundle(bundle).navigation(activity);
                    }
                });
                // Stamped after the launch, so a quick repeat tap falls inside the 600 ms window.
                lastStartTime = System.currentTimeMillis();
            } else {
                // Also stamped on a rejected call, so continued tapping keeps pushing the window
                // forward.
                lastStartTime = System.currentTimeMillis();
                activity.finish();
            }
        } else { //一键登录不可用
            Map<String, Object> map = new HashMap<>();
            map.put("code", "600010");
            map.put("msg", "一键登录不可用（QTS）");
            // A serialisation or tracking failure is swallowed, so the fallback to LoginActivity
            // below still runs.
            try {
                String rm = JSON.toJSONString(map);
                TrackHelper.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1007L), 12L, rm);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //跳转一般登录页面
            Intent intent = new Intent(activity, LoginActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
