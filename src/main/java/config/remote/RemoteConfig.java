/*
 * Wraps the ACMConfiguration client for remote configuration. Each request is a RequestEntity
 * carrying an environment key from getKey, a dataId that is usually the app version name, and a
 * group. Some fetches register callbacks that copy returned values into static fields such as
 * apiSignEnabled, qqPartJobEnabled and qqPartJobIds. The two getValue overloads read values back
 * from the client by key, dataId and group.
 */
package config.remote;

import android.text.TextUtils;

import com.obdatix.qtsconfigurationcenter.ACMConfiguration;
import com.obdatix.qtsconfigurationcenter.entity.RequestEntity;

import app.base.configcenter.callback.ConfigCallback;

import app.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 远程配置中心
 */
public class RemoteConfig {

    public static final String PACKAGE_GROUP = "com.obdatix.mobile.android";
    public static final String ENV_PRODUCE = "PRODUCE";
    public static final String ENV_DEV = "DEV";
    public static final String ENV_TEST = "TEST";
    public static final String ENV_PRE = "PRE";

    /**
     * Written only by the success callback in getJumpQQPartJobIds; they keep these initial values
     * until that fetch succeeds.
     */
    public static boolean qqPartJobEnabled = false;
    public static List<String> qqPartJobIds = new ArrayList<>();

    public static boolean apiSignEnabled = true;

    public static String oaidCertKey = "oaidCert";

    public static String labelIdsKey = "labelids";

    public static String transformerListKey = "transformer_list";

    public static String workDetailBrowserTimesKey = "work_detail_browser_times";

    public static long TIMEOUT_MS = 3500L;

    /**
     * Release builds always use PRODUCE, which maps to "product". Debug builds follow
     * EnvConfig.currentEnv: DEV gives "dev", TEST gives "test", PRODUCE and PRE both give
     * "product", and any other value gives "test".
     */
    public static String getKey() {
        String env = ENV_PRODUCE;
        if (AppConfig.DEBUG) {
            env = app.base.common.util.env.EnvConfig.currentEnv;
        }
        switch (env) {
            case ENV_DEV:
                return "dev";
            case ENV_TEST:
                return "test";
            case ENV_PRODUCE:
                return "product";
            case ENV_PRE:
                return "product";
            default:
                return "test";
        }
    }

    /**
     * Shortcut for the four-argument overload that uses the app version name as dataId and
     * PACKAGE_GROUP as group.
     */
    public static String getValue(String key, String defaultValue) {
        return ACMConfiguration.getInstance().getValue(key, defaultValue, AppConfig.VERSION_NAME, PACKAGE_GROUP);
    }

    /**
     * Builds a request for the caller's dataId and group with the current environment key, and
     * passes the caller's callback to the client.
     */
    public static void updateConfigs(String dataId, String group, ConfigCallback callback) {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(getKey());
        requestEntity.setDataId(dataId);
        requestEntity.setGroup(group);
        ACMConfiguration configuration = ACMConfiguration.getInstance();
        configuration.updateConfigs(requestEntity, callback);
    }

    /**
     * Requests the current version's data in the package group without a callback, so the caller
     * is not notified when the fetch ends.
     */
    public static void getVersionControl() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(getKey());
        requestEntity.setDataId(AppConfig.VERSION_NAME);
        requestEntity.setGroup(PACKAGE_GROUP);
        ACMConfiguration configuration = ACMConfiguration.getInstance();
        configuration.updateConfigs(requestEntity);
    }

    /**
     * On success, signing stays on only when "apiSign" reads exactly "1". A missing key falls back
     * to "1" and keeps it on. On error, the field keeps its last value, which starts as true.
     */
    public static void getApiSignSwitch() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(getKey());
        requestEntity.setDataId(AppConfig.VERSION_NAME);
        requestEntity.setGroup(PACKAGE_GROUP);
        ACMConfiguration configuration = ACMConfiguration.getInstance();
        configuration.updateConfigs(requestEntity, new ConfigCallback() {
            @Override
            public void onSuccess(@NotNull String result) {
                apiSignEnabled = "1".equals(getValue("apiSign", "1", AppConfig.VERSION_NAME, PACKAGE_GROUP));
            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Reads from the "QQ_CONFIG" group. "open" defaults to "0", so the feature is disabled unless
     * the value is exactly "1". A jobIds value of "12,34" yields ["12","34"]. Entries are not
     * trimmed, so "12, 34" yields " 34". An empty or missing value keeps the previous list. The
     * stored list comes from Arrays.asList and is fixed-size, so add and remove throw
     * UnsupportedOperationException.
     */
    public static void getJumpQQPartJobIds() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(getKey());
        requestEntity.setDataId(AppConfig.VERSION_NAME);
        requestEntity.setGroup("QQ_CONFIG");
        ACMConfiguration configuration = ACMConfiguration.getInstance();
        configuration.updateConfigs(requestEntity, new ConfigCallback() {
            @Override
            public void onSuccess(@NotNull String result) {
                qqPartJobEnabled = "1".equals(getValue("open", "0", AppConfig.VERSION_NAME, "QQ_CONFIG"));
                String jobids = getValue("jobIds", "", AppConfig.VERSION_NAME, "QQ_CONFIG");
                if (!TextUtils.isEmpty(jobids)) {
                    String[] jobidArray = jobids.split(",");
                    if (jobidArray != null) {
                        List<String> jobIdList = Arrays.asList(jobidArray);
                        if (jobIdList != null) {
                            qqPartJobIds = Arrays.asList(jobidArray);
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * General lookup with an explicit dataId and group, used by the callbacks above.
     */
    public static String getValue(String key, String defaultValue, String dataId, String group) {
        return ACMConfiguration.getInstance().getValue(key, defaultValue, dataId, group);
    }
}
