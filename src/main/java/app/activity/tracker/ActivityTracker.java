package app.activity.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Knows the activity the user sees now (the last one resumed and not yet destroyed), for code that
 * has no activity at hand (Flutter bridge handlers). Registered on the Application by
 * {@link #register} (Foreground.init does it at start-up).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * A single shared instance lets register recognise a repeat registration.
     */
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Held weakly so tracking never keeps a finished activity in memory.
     */
    private WeakReference<Activity> current;
    private Application registeredOn;

    private ActivityTracker() {
    }

    public static ActivityTracker instance() {
        return INSTANCE;
    }

    /**
     * Starts following the activities of the application (once per application).
     */
    public synchronized void register(Application application) {
        // Registering the same application twice is a no-op. For a different one, the callbacks
        // are removed from the old one first so events don't arrive twice.
        if (application == null || application == registeredOn) {
            return;
        }
        if (registeredOn != null) {
            registeredOn.unregisterActivityLifecycleCallbacks(this);
        }
        registeredOn = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The current activity, null when none is alive.
     */
    public Activity currentActivity() {
        // Read once into a local, because the field is written by lifecycle callbacks without the
        // lock.
        WeakReference<Activity> ref = current;
        return ref == null ? null : ref.get();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // Set on create too, so an activity counts as current before its first resume.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current activity clears it. Afterwards the result stays null until the next
        // create or resume, even if an older activity is visible again.
        if (currentActivity() == activity) {
            current = null;
        }
    }
}
