/*
 * Initializes ACMConfiguration. In the process that ProcessChecker accepts, it also sets the base
 * URL and calls RemoteConfig.getApiSignSwitch() and getVersionControl().
 */
package app.startup.tasks;

import android.app.Application;

import com.obdatix.common.util.SPUtil;
import com.obdatix.qtsconfigurationcenter.ACMConfiguration;

import app.AppConfig;
import app.util.ChannelConfig;
import app.util.ProcessUtil;
import app.startup3.BaseInitializer;
import common.lib.core.process.ProcessChecker;
import config.remote.RemoteConfig;

public class AcmInitTask extends BaseInitializer {

    @Override public boolean needPermission() {
        return false;
    }

    @Override public String tag() {
        return "AcmInit";
    }

    @Override public int process() {
        return 2;
    }

    @Override public void onInit(Application application) {
        ACMConfiguration.init(application);
        // The stored privacy flag is passed into getCurrentProcessName, and the name it returns
        // decides whether the block below runs at all.
        boolean agressPrivacy = SPUtil.getPrivacy(application);
        String currentProcessName = ProcessUtil.getCurrentProcessName(application, agressPrivacy);
        if (ProcessChecker.isCurrentProcess(currentProcessName, application, null)) {
            // The config-centre host is the backend from the setting (ChannelConfig.acmHost).
            ACMConfiguration.getInstance().setBaseUrl(ChannelConfig.acmHost);
            RemoteConfig.getApiSignSwitch();
            RemoteConfig.getVersionControl();
        }
    }
}
