/*
 * Initializes the ad SDK through TTAdManagerHolder, but only when the stored privacy flag is set.
 * App id and splash id come from manifest meta-data. The controller passed in denies the SDK Wi-Fi
 * state, phone state, location access and external writes. It still supplies IMEI, OAID and a
 * location built from stored coordinates. The constructor's argument reaches the holder's init
 * unchanged through onPrivacyInit.
 */
package app.startup.tasks;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.TTAdManagerHolder;

import app.startup3.BaseInitializer;
import app.util.StringUtil2;

public class TTAdInit extends BaseInitializer {
    /**
     * Passed as the third argument of TTAdManagerHolder.init; it is empty unless the constructor
     * gave a value.
     */
    public String initArg = "";
    /**
     * Replaced only when the processed meta-data value is non-empty, so an earlier value survives
     * a later empty entry.
     */
    public static String ttAppId = "";
    /**
     * Stays null unless meta-data gives a non-empty splash id.
     */
    public static String ttSplashId = null;

    public TTAdInit(String initArg) {
        this.initArg = initArg;
    }

    /**
     * Static, so it can run with any Context and argument. Without the privacy flag or without
     * meta-data it does nothing. Any exception, such as a missing package, is printed and
     * swallowed.
     */
    public static void checkPrivacyAndInit(final Context context, String initArg) {
        if (SPUtil.getPrivacy(context)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    if (!TextUtils.isEmpty(StringUtil2.getMetaData(appInfo.metaData.getString("QTS_TT_APP_ID")))) {
                        ttAppId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_TT_APP_ID"));
                    }
                    if (!TextUtils.isEmpty(StringUtil2.getMetaData(appInfo.metaData.getString("QTS_TT_AD_SPLASH_ID")))) {
                        ttSplashId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_TT_AD_SPLASH_ID"));
                    }
                    TTAdManagerHolder.init(context, ttAppId, initArg, new TTCustomController() {
                        // Kept across calls, so getTTLocation updates and returns one object per
                        // controller instead of building a new one each time.
                        public TTLocation location = null;

                        @Override
                        public boolean isCanUseWifiState() {
                            return false;
                        }

                        @Override
                        public boolean alist() {
                            return false;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return false;
                        }

                        @Override
                        public String getDevImei() {
                            // IMEI and OAID are supplied by the app even though the controller
                            // denies the SDK phone-state use.
                            return AppUtil.getIMEI(context);
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return false; // 不允许SDK主动获取地理位置信息
                        }

                        @Override
                        public String getDevOaid() {
                            return AppUtil.getDeviceOaid(context);
                        }

                        @Override
                        public boolean isCanUseWriteExternal(){
                            return false;
                        }

                        @Override
                        public TTLocation getTTLocation() {
                            // Both coordinates stay 0 when either string is empty. Parsing is
                            // sequential: longitude "120.1" with latitude "abc" gives lon 120.1
                            // and lat 0, because the exception comes after lon is set.
                            String strLong = SPUtil.getLongitude(context);
                            String strLat = SPUtil.getLatitude(context);
                            double lon = 0;
                            double lat = 0;
                            if (!TextUtils.isEmpty(strLong) && !TextUtils.isEmpty(strLat)) {
                                try {
                                    lon = Double.parseDouble(strLong);
                                    lat = Double.parseDouble(strLat);
                                } catch (Exception e) {
                                }
                            }
                            if (location == null) {
                                location = new TTLocation(lat, lon);
                            }
                            location.setLongitude(lon); // 更新经度
                            location.setLatitude(lat); // 更新纬度
                            return location;
                        }
                    }, new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                        }

                        @Override
                        public void fail(int i, String s) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrivacyInit(Application application) {
        checkPrivacyAndInit(application, initArg);
    }

    @Override
    public String tag() {
        return "TTAdInit";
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
