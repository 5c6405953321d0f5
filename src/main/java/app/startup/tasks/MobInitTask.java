/*
 * In the post-privacy async hook, after the base hook has run, reports a granted privacy policy to
 * MobSDK through submitPolicyGrantResult(true, null).
 */
package app.startup.tasks;

import android.app.Application;

import com.mob.MobSDK;

import app.startup3.BaseInitializer;

public class MobInitTask extends BaseInitializer {

    @Override public boolean needPermission() {
        return false;
    }

    @Override public String tag() {
        return "MobInit";
    }

    @Override public void onPrivacyAsyncInit(Application application) {
        super.onPrivacyAsyncInit(application);
        MobSDK.submitPolicyGrantResult(true, null);
    }

    @Override
    public int process() {
        return 1;
    }
}
