package app.util;

import android.content.Context;

import app.base.configcenter.callback.ConfigCallback;
import config.remote.RemoteConfig;

/**
 * The contact switch of the config centre: whether employers may be contacted after applying
 * (key "notContactable", "1" turns contacting off). Read before an apply goes on; the answer
 * comes back even when the config centre fails, with the last known value.
 */
public class ContactConfigUtil {

    public static final String DATA_ID = "contact_config";

    public static final String KEY_NOT_CONTACTABLE = "notContactable";

    /**
     * Starts false, so contacting is allowed until a fetch says otherwise.
     */
    private static boolean notContactable;

    /**
     * Fetches the contact config, then calls the callback (on the main thread).
     */
    public static void requestContactConfig(Context context, final ContactConfigCallback callback) {
        RemoteConfig.updateConfigs(DATA_ID, RemoteConfig.PACKAGE_GROUP, new ConfigCallback() {
            @Override
            public void onSuccess(String result) {
                // Any value other than "1" (the default is "0") leaves contacting on.
                notContactable = "1".equals(RemoteConfig.getValue(KEY_NOT_CONTACTABLE, "0", DATA_ID, RemoteConfig.PACKAGE_GROUP));
            }

            // On failure, notContactable keeps its last value.
            @Override
            public void onError() {
            }

            @Override
            public void onComplete() {
                // onComplete runs after success and error alike, so the caller always gets an
                // answer.
                if (callback != null) {
                    callback.onDataBack();
                }
            }
        });
    }

    /** True when the last fetched config turned contacting off. */
    public static boolean isNotContactable() {
        return notContactable;
    }

    public interface ContactConfigCallback {
        void onDataBack();
    }
}
