/*
 * After privacy agreement, initializes the chat LoginManager with settings from AppConfig and
 * ImConfigFactory. In the process where curProcess is 1, it also installs an ImLoginInfoStore that
 * keeps the chat id, signature and official-account fields in DBUtil. In that same process it
 * registers ImActivityLifecycleCallbacks on the application instance.
 */
package app.startup.tasks;

import android.app.Application;

import com.galrarel.QtsUserApplication;
import com.obdatix.common.util.DBUtil;
import com.quanovan.mobile.qtstim.bean.IMLoginInfoResp;

import app.AppConfig;
import app.startup3.BaseInitializer;
import lib.core.tim.chat.LoginManager;
import lib.config.im.lifecycle.ImActivityLifecycleCallbacks;
import app.im.login.ImLoginInfoStore;
import lib.config.im.setup.ImConfigFactory;

public class IMInitTask extends BaseInitializer {

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "IMInit";
    }

    @Override
    public int process() {
        return 4;
    }

    @Override
    public void onPrivacyInit(Application application) {
        super.onPrivacyAsyncInit(application);
        LoginManager.init(application, 1400283634, 3, AppConfig.imAppKey, new ImConfigFactory().getConfigs(application));
        // curProcess comes from BaseInitializer; other processes get LoginManager.init but no
        // store and no lifecycle callbacks.
        if (curProcess == 1) {
            LoginManager.setupUserInfoProvider(new ImLoginInfoStore() {
                @Override
                public String getId() {
                    // Both getters read DBUtil on each call, so values saved by updateLoginInfo
                    // are seen at once.
                    return DBUtil.getTIMUserId(application);
                }


                @Override
                public String getSign() {
                    return DBUtil.getTIMPassword(application);
                }

                @Override
                public void updateLoginInfo(IMLoginInfoResp loginInfo) {
                    // A null response leaves the stored id and signature untouched.
                    if (loginInfo != null) {
                        DBUtil.setTIMUserId(application, loginInfo.getIdentifier());
                        DBUtil.setTIMPassword(application, loginInfo.getUsersig());
                    }
                }

                @Override
                public void updateOfficialInfo(IMLoginInfoResp loginInfo) {
                    if (loginInfo != null) {
                        // Each official field is written only when present, so a response missing
                        // one keeps its old value.
                        if (loginInfo.getOfficialAccount() != null) {
                            DBUtil.setTIMOfficialAccount(application, loginInfo.getOfficialAccount());
                        }
                        if (loginInfo.getOfficialM() != null) {
                            DBUtil.setTIMOfficialPhone(application, loginInfo.getOfficialM());
                        }
                    }
                }

                @Override
                public void clearInfo() {
                    // Resets to empty strings the same four values that the update methods write.
                    DBUtil.setTIMUserId(application, "");
                    DBUtil.setTIMPassword(application, "");
                    DBUtil.setTIMOfficialAccount(application, "");
                    DBUtil.setTIMOfficialPhone(application, "");
                }
            });
            QtsUserApplication.getInstance().registerActivityLifecycleCallbacks(new ImActivityLifecycleCallbacks());
        }
    }


}
