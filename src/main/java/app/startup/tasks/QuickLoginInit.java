/*
 * Startup task whose only work is in onPrivacyInit, where it calls preLoginPage on the quick-login
 * manager from LoginSdkProvider with the application and false.
 */
package app.startup.tasks;

import android.app.Application;

import app.startup3.BaseInitializer;
import app.quicklogin.LoginSdkProvider;

public class QuickLoginInit extends BaseInitializer {
    @Override
    public String tag() {
        return "QuickLoginInit";
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public void onPrivacyInit(Application application) {
        LoginSdkProvider.getQuickLoginManager().preLoginPage(application,false);
    }
}
