/*
 * Sets up CrashReport across three initializer hooks, with static fields carrying data from the
 * first hook to the later two. onInit reads the report id and ABI value from manifest meta-data.
 * onPrivacyInit builds a UserStrategy and starts reporting, gated by a stored timestamp.
 * onPrivacyAsyncInit attaches the ABI value as user data.
 */
package app.startup.tasks;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.tencent.bugly.crashreport.CrashReport;

import app.util.ChannelConfig;
import app.util.SharedPrefsHelper;
import app.util.StringUtil2;
import app.util.TimeUtil;
import app.startup3.BaseInitializer;

import java.util.HashMap;
import java.util.Map;

public class BuglyInitTask extends BaseInitializer {

    @Override public boolean needPermission() {
        return false;
    }

    @Override public String tag() {
        return "BuglyInit";
    }

    @Override public int process() {
        return 1;
    }

    public static String buglyId = "";
    public static String abi = "";

    @Override public void onInit(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            buglyId = StringUtil2.getMetaData(appInfo.metaData.getString("BUGLY_ID"));
            // getInt returns 7 when the "ABI" key is missing, and the int is turned into text
            // before it goes through StringUtil2.getMetaData.
            abi = StringUtil2.getMetaData(String.valueOf(appInfo.metaData.getInt("ABI", 7)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrivacyAsyncInit(Application application) {
        super.onPrivacyAsyncInit(application);
        CrashReport.putUserData(application, "arm", abi);
    }

    @Override public void onPrivacyInit(final Application application) {
        String channel = ChannelConfig.channel;
        // Empty, null, or any spelling of "null" becomes "998". For example, "NULL" lowercases to
        // "null" and is replaced, while a null reference is caught by isEmpty before toLowerCase
        // can run.
        channel = TextUtils.isEmpty(channel) || "null".equals(channel.toLowerCase()) ? "998" : channel;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(channel);
        strategy.setAppPackageName(application.getPackageName());
        // This is the same version literal as the AppConfig in MainInitGroup.
        strategy.setAppVersion("1.0.4");//App 的版本名称
        strategy.setEnableCatchAnrTrace(true);//是否开启 ANR 监控
        // Device id preference is OAID first, then Android ID; if both are empty, no device id is
        // set on the strategy.
        String oaid = AppUtil.getDeviceOaid(application);
        if (!TextUtils.isEmpty(oaid)) {
            strategy.setDeviceID(oaid);
        } else {
            String androidId = AppUtil.getDeviceAndroidId(application);
            if (!TextUtils.isEmpty(androidId)) {
                strategy.setDeviceID(androidId);
            }
        }
        strategy.setDeviceModel(DBUtil.getSystemModel());//设备型号
        CrashReport.putUserData(application, "qts_device_id", AppUtil.getPrePrivacyAgreeDeviceId(application));
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            // A non-zero user id from DBUtil is set on CrashReport and returned as the "userId"
            // entry. A zero id or any exception falls through to the base callback's result.
            @Override public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    int userId = DBUtil.getUserId(application);
                    if (userId != 0) {
                        String userIdstr = String.valueOf(userId);
                        CrashReport.setUserId(userIdstr);
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userIdstr);
                        return map;
                    }
                } catch (Exception e) {
                }
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }
        });

        //距上次初始化超过一小时才重新初始化
        if (!TimeUtil.isOver1Hour(application, "bugly_init_time"))
            return;
        // Uses buglyId as filled in by onInit. The time stored next goes under the same
        // "bugly_init_time" key checked above, in the "qtsprf" preferences.
        CrashReport.initCrashReport(application, buglyId, false, strategy);
        SharedPrefsHelper.INSTANCE.putLong(application, "qtsprf", "bugly_init_time", System.currentTimeMillis());

    }
}
