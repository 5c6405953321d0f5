/*
 * Owns the two startup groups, both built on one shared BackgroundExecutor, and drives them
 * through two static entry points. initOnApplicationCreate creates the singleton on first use and
 * passes the stored privacy flag to both groups. initOnPrivacyAgree notifies both groups and then
 * drops the singleton.
 */
package app.startup;

import android.app.Application;

import common.lib.core.process.BackgroundExecutor;

public final class StartupManager {

    public final MainInitGroup mainGroup;

    public final SecondaryInitGroup secondaryGroup;

    public StartupManager() {
        BackgroundExecutor executor = new BackgroundExecutor();
        mainGroup = new MainInitGroup(executor);
        secondaryGroup = new SecondaryInitGroup(executor);
    }

    public static StartupManager manager;

    private void initGroups(Application application) {
        boolean hasAgreePrivacy = PrivacyChecker.hasAgreePrivacy(application);
        mainGroup.initOnApplicationCreate(hasAgreePrivacy, application);
        secondaryGroup.initOnApplicationCreate(hasAgreePrivacy, application);
    }

    private void notifyPrivacyAgreed(Application application) {
        mainGroup.initOnPrivacyAgree(application);
        secondaryGroup.initOnPrivacyAgree(application);
    }

    /**
     * Repeated calls reuse the existing manager but run initGroups again each time.
     */
    public static void initOnApplicationCreate(Application application) {
        if (manager == null) {
            manager = new StartupManager();
        }
        manager.initGroups(application);
    }

    public static void initOnPrivacyAgree(Application application) {
        // Does nothing unless initOnApplicationCreate ran first; clearing manager afterwards makes
        // any second call a no-op.
        if (manager != null) {
            manager.notifyPrivacyAgreed(application);
            manager = null;
        }
    }
}
