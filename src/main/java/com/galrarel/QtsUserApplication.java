package com.galrarel;

import android.app.Application;

import app.startup.StartupManager;

/**
 * The app's Application: keeps itself as the process-wide instance and starts the init groups.
 */
public class QtsUserApplication extends Application {

    private static QtsUserApplication instance;

    public static QtsUserApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the startup groups run so they can already use getInstance().
        instance = this;
        StartupManager.initOnApplicationCreate(this);
    }
}
