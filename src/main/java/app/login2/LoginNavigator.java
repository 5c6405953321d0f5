package app.login2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.obdatix.common.util.SPUtil;

import base.core.common.abtest.AbTestUtil;
import app.event.EnterMainEvent;
import app.router.ArouterNavigator;
import app.quicklogin.LoginSdkProvider;
import app.eventbus.QEventBus;

public class LoginNavigator {

    public final static String AB_GROUP_1 = "1";
    public final static String AB_GROUP_2 = "2";
    public final static String AB_GROUP_3 = "3";
    public final static String AB_GROUP_4 = "4";

    /**
     * Marks the leading page as shown before branching, so every A/B group sets the flag. Group 1
     * goes straight to main; group 2 opens the one-click login page over this screen only when
     * one-click login is available and falls back to main otherwise; any other value, null
     * included, opens login.
     */
    public static void toLogin(@NonNull Activity activity, Bundle extras){
        SPUtil.setBoolValue(activity, "LeadingActivity", "isShowedLeadingV2", true);

        String loginAbTest = AbTestUtil.getLoginAbTest(activity);
        if(AB_GROUP_1.equals(loginAbTest)){
            // Entering main always posts EnterMainEvent after navigating.
            ArouterNavigator.newInstance("/main/mainfragment").withBundle(extras).navigation(activity);
            QEventBus.getInstance().post(new EnterMainEvent());
        }else if(AB_GROUP_2.equals(loginAbTest)){
            //一键登录可用才进入登录页
            if(LoginSdkProvider.getQuickLoginManager().checkAvailable()){
                Bundle bundle = new Bundle();
                bundle.putBoolean("lead_key", true);
                LoginSession.getInstance(bundle).startLoginActivity(activity, bundle);
            }else{
                ArouterNavigator.newInstance("/main/mainfragment").withBundle(extras).navigation(activity);
                QEventBus.getInstance().post(new EnterMainEvent());
            }
        }else{
            // Only group 4 sets jump_over_key, which LoginSession reads to turn off showLeading.
            ArouterNavigator.newInstance("/login/login").withBoolean("jump_over_key", AB_GROUP_4.equals(loginAbTest)).withBoolean("lead_key", true).navigation(activity);
        }
    }

}
