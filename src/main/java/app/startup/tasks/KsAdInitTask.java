/*
 * Starts KsAdSDK after privacy agreement, off the calling thread. checkPrivacyAndInit posts work
 * to ThreadUtil's io runner, which reads the app id from manifest meta-data into the static appId
 * and then calls startSdk. startSdk forwards to initKsSdk, whose config reads appId at that moment
 * and hands the SDK a controller whose permission checks all answer false.
 */
package app.startup.tasks;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.obdatix.common.util.SPUtil;

import app.util.StringUtil2;
import app.util.ThreadUtil;
import app.util.log.LogUtils;
import app.startup3.BaseInitializer;

import java.util.List;

public class KsAdInitTask extends BaseInitializer {

    public static String appId = "";

    @Override public boolean needPermission() {
        return false;
    }

    @Override public String tag() {
        return "KSAdInit";
    }

    @Override public void onPrivacyInit(Application application) {
        checkPrivacyAndInit(application);
    }

    @Override public int process() {
        return 1;
    }

    public static void checkPrivacyAndInit(final Context context) {
        ThreadUtil.INSTANCE.io(new Runnable() {
            @Override public void run() {
                // The privacy flag is read when the task runs on the io thread, not when it is
                // posted.
                if (SPUtil.getPrivacy(context)) {
                    try {
                        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        // No meta-data bundle means the SDK is not started at all.
                        if (appInfo.metaData != null) {
                            // appId changes only for a non-empty value; otherwise the SDK config
                            // uses the earlier value.
                            if (!TextUtils.isEmpty(StringUtil2.getMetaData(appInfo.metaData.getString("QTS_KS_APP_ID")))) {
                                appId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_KS_APP_ID"));
                            }
                            startSdk(context);
                        }
                    } catch (Exception e) {
                        // Exceptions are printed and swallowed inside the runnable, so nothing
                        // reaches the caller.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Public entry point that starts the SDK with whatever appId holds at call time.
     */
    public static void startSdk(Context context) {
        initKsSdk(context);
    }

    /**
     * 初始化快手SDK.
     */
    public static void initKsSdk(Context context) {
        // Notifications and debug mode are off, and the init callback only logs, at error level
        // for both failure and success.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .showNotification(false)
                .debug(false)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        // A failure is logged with the SDK's code and message and is not retried;
                        // nothing else reacts to it.
                        LogUtils.e("KSAdInit", "code " + code + "/" + msg);
                    }

                    @Override
                    public void onSuccess() {
                        // The success log includes the appId that was used.
                        LogUtils.e("KSAdInit", "onSuccess " + appId);
                    }
                }).customController(new KsCustomController() {
                    // Every can* check here returns false, and every getter defers to
                    // KsCustomController's own implementation, so the app supplies none of these
                    // values itself.
                    @Override
                    public boolean canReadLocation() {
                        return false;
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return super.getImei();
                    }

                    @Override
                    public String[] getImeis() {
                        return super.getImeis();
                    }

                    @Override
                    public boolean canUseOaid() {
                        return false;
                    }

                    @Override
                    public String getOaid() {
                        return super.getOaid();
                    }

                    @Override
                    public boolean canReadInstalledPackages() {
                        return false;
                    }

                    @Override
                    public List<String> getInstalledPackages() {
                        return super.getInstalledPackages();
                    }

                    @Override
                    public boolean canUseNetworkState() {
                        return false;
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return super.getAndroidId();
                    }

                    @Override
                    public Location getLocation() {
                        return super.getLocation();
                    }

                }).build()
        );
    }
}
