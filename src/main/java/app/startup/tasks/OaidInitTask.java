package app.startup.tasks;

import android.app.Application;

import com.obdatix.common.util.AppUtil;

import app.startup3.BaseInitializer;

/**
 * oaid初始化
 */
public class OaidInitTask extends BaseInitializer {

    @Override public boolean needPermission() {
        return false;
    }

    @Override public String tag() {
        return "OaidInit";
    }

    @Override public int process() {
        return 1;
    }

    @Override public void onPrivacyAsyncInit(Application application) {
        // The native library must be loaded before device info that reads OAID is saved; where it
        // is absent, the OAID SDK's own answer is still asked for.
        try {
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        AppUtil.saveThreeDeviceInfo(application);
    }
}
