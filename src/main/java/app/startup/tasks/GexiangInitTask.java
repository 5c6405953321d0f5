/*
 * In the post-privacy async hook, ZXManager.init is called before AppUtil.setupZXId. Apart from
 * the metadata methods, this hook is the only one the task overrides.
 */
package app.startup.tasks;

import android.app.Application;

import com.obdatix.common.util.AppUtil;
import com.zx.sdk.api.ZXManager;

import app.startup3.BaseInitializer;

public class GexiangInitTask extends BaseInitializer {
    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "GexiangInit";
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public void onPrivacyAsyncInit(Application application) {
        super.onPrivacyAsyncInit(application);
        // 同意隐私政策之后调用
        ZXManager.init(application);
        AppUtil.setupZXId(application);
    }

}
