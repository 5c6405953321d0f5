/*
 * Counts started activities to tell when the app becomes visible or hidden, and tells registered
 * listeners at each change. init makes the process-wide instance once and registers it for
 * activity lifecycle callbacks; get fails until then. onActivityStarted and onActivityStopped move
 * the counter, and listeners hear only the steps from 0 to 1 and from 1 to 0.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.activity.tracker.ActivityTracker;

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and goes to the
 * background (its last started activity stops). {@link #init} also registers the ActivityTracker.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /**
     * App visibility changes.
     */
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Set once by init under the class lock; get reads it under the same lock.
     */
    private static Foreground instance;

    /**
     * Copy-on-write, so a listener may add or remove listeners while the loops below walk the
     * list.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Activities started and not yet stopped; e.g. A starts (1, foreground), B starts (2), A stops
     * (1), B stops (0, background).
     */
    private int startedCount;

    private Foreground() {
    }

    /**
     * Registers on the application; later calls return the same instance.
     */
    public static synchronized Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        // Runs on every init call, not only the first.
        ActivityTracker.instance().register(application);
        return instance;
    }

    /**
     * The instance made by {@link #init}.
     */
    public static synchronized Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised; call Foreground.init(application) first");
        }
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Keeps the count from going below zero when a stop arrives without a counted start, e.g.
        // for an activity started before init registered this instance.
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                for (Listener listener : listeners) {
                    listener.onBecameBackground();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
