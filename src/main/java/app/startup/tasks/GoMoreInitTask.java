/*
 * Starts GMMediationAdSdk once the user has agreed to the privacy policy. checkPrivacyAndInit
 * reads ad ids from manifest meta-data into the static appId and ADConstant fields. It then builds
 * the SDK config with buildV2Config, which reads appId, so the meta-data reads must come before
 * the build. Both methods are public and static, so they accept any Context, not only the one
 * onPrivacyInit passes.
 */
package app.startup.tasks;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.galrarel.customer.R;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.SPUtil;

import app.ad.util.ADConstant;
import app.util.ChannelConfig;
import app.util.StringUtil2;
import app.startup3.BaseInitializer;

public class GoMoreInitTask extends BaseInitializer {
    public static String appId = "";

    @Override public boolean needPermission() {
        return false;
    }

    @Override public String tag() {
        return "GoMoreInit";
    }

    @Override public void onPrivacyInit(Application application) {
        checkPrivacyAndInit(application);
    }

    public static void checkPrivacyAndInit(Context context) {
        // The flag is checked again here because this public static method can be called directly;
        // without agreement nothing is read or started.
        if (SPUtil.getPrivacy(context)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // With no meta-data bundle, the ids stay as they were and the SDK is not
                // initialized.
                if (appInfo.metaData != null) {
                    // appId and splashId are overwritten only by a non-empty value, so an earlier
                    // value survives a missing key. The eight between-ids below are assigned
                    // whatever getMetaData returns.
                    if (!TextUtils.isEmpty(StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_APP_ID")))) {
                        appId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_APP_ID"));
                    }
                    if (!TextUtils.isEmpty(StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_SPLASH_ID")))) {
                        ADConstant.splashId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_SPLASH_ID"));
                    }
                    ADConstant.homeBetween4Id = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_HOME_BETWEEN_4"));
                    ADConstant.homeBetween9Id = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_HOME_BETWEEN_9"));
                    ADConstant.homeBetween16Id = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_HOME_BETWEEN_16"));
                    ADConstant.homeBetween23Id = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_HOME_BETWEEN_23"));
                    ADConstant.secBetween4Id = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_SEC_BETWEEN_4"));
                    ADConstant.secBetween9Id = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_SEC_BETWEEN_9"));
                    ADConstant.secBetween16Id = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_SEC_BETWEEN_16"));
                    ADConstant.secBetween23Id = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_GM_SEC_BETWEEN_23"));
                    // This runs only after every id above is stored, because buildV2Config reads
                    // appId.
                    GMMediationAdSdk.initialize(context, buildV2Config(context));
                }
            } catch (Exception e) {
                // Failures from the lookup or from initialization are printed and swallowed, so
                // startup continues without this SDK.
                e.printStackTrace();
            }
        }
    }

    public static GMAdConfig buildV2Config(Context context) {
        // Users are segmented by ChannelConfig.channel.
        GMConfigUserInfoForSegment userInfo = new GMConfigUserInfoForSegment();
        userInfo.setChannel(ChannelConfig.channel);
        // The app name comes from resources, the publisher device id is the OAID read by AppUtil,
        // and debug and test modes are off.
        return new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(context.getResources().getString(R.string.app_name))
                .setDebug(false)
                .setPublisherDid(AppUtil.getDeviceOaid(context))
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfo)
                .setPangleOption(new GMPangleOption.Builder()
                        .setTitleBarTheme(1).build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    // All nine boolean callbacks of this GMPrivacyConfig answer false, and
                    // getAgeGroup reports AGE_ADULT. These answers are constants and do not depend
                    // on any state.
                    @Override
                    public boolean isCanUseWifiState() {
                        // close
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        // close
                        return false;
                    }

                    @Override
                    public boolean isCanUseMacAddress() {
                        // close
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        // close
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        // close
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        // close
                        return false;
                    }

                    @Override
                    public boolean appList() {
                        // close
                        return false;
                    }

                    @Override
                    public GMAdConstant.ADULT_STATE getAgeGroup() {
                        // open
                        return GMAdConstant.ADULT_STATE.AGE_ADULT;
                    }

                    @Override
                    public boolean isLimitPersonalAds() {
                        // close
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        // close
                        return false;
                    }
                })
                .build();
    }
}
