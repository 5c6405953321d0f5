/*
 * Sets up the analytics and social-share SDKs from manifest meta-data. onInit reads the analytics
 * key and the credentials for setWeixin and setQQZone into static fields, then pre-initializes
 * with the channel. onPrivacyAsyncInit turns off SDK logging and uncaught-exception collection,
 * sets the page mode, and hands the stored credentials to PlatformConfig.
 */
package app.startup.tasks;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import app.startup3.BaseInitializer;
import app.util.ChannelConfig;
import app.util.DeviceInfoInitializer;
import app.util.StringUtil2;

public class UMInit extends BaseInitializer {
    public static String umengKey = "";
    public static String wxAppId = "";
    public static String wxAppSecret = "";
    public static String qqAppId = "";
    public static String qqAppSecret = "";

    /**
     * Falls back to "998" when the channel is empty or spells null in any letter case. For
     * example, "NULL" gives "998" and "abc" is returned unchanged.
     */
    public static String getChannel() {
        String channel = ChannelConfig.channel;
        if (TextUtils.isEmpty(channel) || "null".equals(channel.toLowerCase())) {
            return "998";
        }
        return channel;
    }

    /**
     * Uses whatever the static fields hold, so the credentials are empty strings unless onInit has
     * read them.
     */
    public static void configurePlatforms() {
        PlatformConfig.setWeixin(wxAppId, wxAppSecret);
        PlatformConfig.setQQZone(qqAppId, qqAppSecret);
    }

    @Override
    public void onInit(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Only a missing package is caught; preInit below runs either way, with an empty key
            // if reading failed before this assignment.
            umengKey = StringUtil2.getMetaData(appInfo.metaData.getString("UM_KEY"));
            wxAppId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_WX_APP_ID"));
            wxAppSecret = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_WX_APP_SECRET"));
            qqAppId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_QQ_APP_ID"));
            qqAppSecret = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_QQ_APP_SECRET"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UMConfigure.preInit(application, umengKey, getChannel());
    }

    @Override
    public void onPrivacyAsyncInit(Application application) {
        //关闭UMConfigure日志
        UMConfigure.setLogEnabled(false);
        //页面收集默认为自动埋点模式
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // Reads the credentials onInit stored into the static fields.
        configurePlatforms();
        DeviceInfoInitializer.initUM(application);
        //获取AndroidID
        DeviceInfoInitializer.androidId(application);
    }

    @Override
    public String tag() {
        return "UMInit";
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
