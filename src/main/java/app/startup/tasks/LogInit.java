/*
 * Initializes LogUtil in the onPrivacyAsyncInit hook, after the base class's handling of that
 * hook, passing the application, false, 1 and the fixed logKey, and reports the tag "QtsLogInit".
 */
package app.startup.tasks;

import android.app.Application;

import app.startup3.BaseInitializer;
import app.log.LogUtil;

public class LogInit extends BaseInitializer {
    public static final String logKey = "YOUR_LOG_KEY";

    @Override
    public void onPrivacyAsyncInit(Application application) {
        super.onPrivacyAsyncInit(application);
        LogUtil.init(application, Boolean.FALSE, 1, logKey);
    }

    @Override
    public String tag() {
        return "QtsLogInit";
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
