/*
 * Counts started screens. When the count leaves zero, as the app comes to the foreground, it asks
 * LoginManager to sign in to IM again if the SDK is not logged in.
 */
package lib.config.im.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lib.core.tim.chat.LoginManager;

/**
 * Signs in to IM again when the app comes to the foreground while IM is signed out.
 */
public class ImActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value. With screens A and B, starting A goes 0→1 and
        // checks; starting B goes 1→2 and does not.
        if (started++ == 0 && LoginManager.isLogout()) {
            LoginManager.login();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a counted start cannot push the count negative.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
