/*
 * Turns on developer logging for debug builds. init registers activity lifecycle callbacks on the
 * application once, and from then on each newly created screen is logged with its class name under
 * the "DevTools" tag.
 */
package devtools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.AppConfig;
import app.util.log.LogUtils;

/**
 * The developer tools: in a debug build every screen opened is logged; a release build leaves
 * them off.
 */
public class DoraemonHelper {

    /**
     * Set by the first debug init and never cleared, so later calls return at once. init is
     * synchronized, so two threads cannot both register.
     */
    private static boolean started;

    public static synchronized void init(Application application) {
        // A release build returns without setting started, so nothing is ever registered.
        if (started || !AppConfig.DEBUG) {
            return;
        }
        started = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only creation is logged; the other callbacks are empty. A screen recreated as a
                // new instance is logged again.
                LogUtils.d("DevTools", "open " + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
