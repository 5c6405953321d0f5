/*
 * Reads the ad SDK's app id and splash id from manifest meta-data in onInit. Then, in
 * onPrivacyInit, it sets the privacy strategy to not agreed and initializes GDTAdSdk with that app
 * id.
 */
package app.startup.tasks;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import app.startup3.BaseInitializer;
import app.util.StringUtil2;

public class YlhAdInit extends BaseInitializer {
    /**
     * Replaced only by a non-empty meta-data value, so GDTAdSdk.init receives an empty string if
     * onInit found none.
     */
    public static String ylhAppId = "";
    /**
     * Stays null unless meta-data holds a non-empty splash id.
     */
    public static String ylhSplashId = null;

    @Override
    public void onInit(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                if (!TextUtils.isEmpty(StringUtil2.getMetaData(appInfo.metaData.getString("QTS_YLH_AD_APP_ID")))) {
                    ylhAppId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_YLH_AD_APP_ID"));
                }
                if (!TextUtils.isEmpty(StringUtil2.getMetaData(appInfo.metaData.getString("QTS_YLH_AD_SPLASH_ID")))) {
                    ylhSplashId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_YLH_AD_SPLASH_ID"));
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing package, is only printed, and the ids keep their
            // earlier values.
            e.printStackTrace();
        }
    }

    @Override
    public void onPrivacyInit(Application application) {
        // Base handling of the hook runs before the SDK calls below.
        super.onPrivacyInit(application);
        //初始化优量汇SDK前设置隐私策略为不同意
        GlobalSetting.setAgreePrivacyStrategy(false);
        GDTAdSdk.init(application, ylhAppId);
    }

    @Override
    public String tag() {
        return "YlhAdInit";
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
