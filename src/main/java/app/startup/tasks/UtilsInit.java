/*
 * Prepares common request parameters, toasts, user state and a WebView across three startup hooks.
 * The async hook adds the located town id to the common parameters of both GeneralModule and
 * ModuleParams. It also adds the user's manually selected town id there when one exists.
 */
package app.startup.tasks;

import android.app.Application;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;

import app.startup3.BaseInitializer;
import app.login2.UserManager;
import app.util.ToastUtil;

public class UtilsInit extends BaseInitializer {
    @Override
    public void onAsyncInit(Application application) {
        super.onAsyncInit(application);
        UserManager.getNewSwitchTag(application);
        // Both ids become strings, and a manual id of "0" means none was chosen. For example, 0
        // and 310 add only actualTownId "310", while 5 and 310 add both.
        String dbTownId = String.valueOf(DBUtil.getManualSelectCityId(application));
        String townId = String.valueOf(SPUtil.getLocationCityId(application));
        if (!dbTownId.equals("0")) {
            //缓存用户手动选择的城区
            ExtraCommonParamEntity.sSelectTownId = dbTownId;
            GeneralModule.addCommonParams("userManuallySelectTownId", dbTownId);
            ModuleParams.addCommonParams("userManuallySelectTownId", dbTownId);
        }
        GeneralModule.addCommonParams("actualTownId", townId);
        ModuleParams.addCommonParams("actualTownId", townId);
    }

    @Override
    public void onInit(Application application) {
        ToastUtil.init(application);
        UserManager.getAbTest(application);
        UserManager.observeLoginInvalid(application);
    }

    @Override
    public void onPrivacyInit(Application application) {
        // Preloads a WebView with the app's version name and false as the last argument.
        app.webview.WebViewPreloader.preloadWebView(application, app.AppConfig.versionName, false);
    }

    @Override
    public String tag() {
        return "UtilsInit";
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
