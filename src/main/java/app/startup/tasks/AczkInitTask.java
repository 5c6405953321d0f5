/*
 * Its onInit calls checkPrivacyAndInit, which reads the stored privacy flag through
 * SPUtil.getPrivacy; MainInitGroup registers this task only under its strict-compliance branch.
 */
package app.startup.tasks;

import android.app.Application;

import com.obdatix.common.util.SPUtil;

import app.startup3.BaseInitializer;

public class AczkInitTask extends BaseInitializer {

    @Override public boolean needPermission() {
        return false;
    }

    @Override public String tag() {
        return "AczkInit";
    }

    @Override public int process() {
        return 1;
    }

    @Override public void onInit(Application application) {
        checkPrivacyAndInit(application);
    }

    public static void checkPrivacyAndInit(Application application) {
        SPUtil.getPrivacy(application);
    }
}
