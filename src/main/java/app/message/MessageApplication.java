/*
 * Startup initializer that fills static channel, version and environment fields after base
 * initialization; until onInit runs they hold empty strings and zero.
 */
package app.message;

import android.app.Application;

import app.AppConfig;
import app.startup3.BaseInitializer;

public class MessageApplication extends BaseInitializer {
    public static String environment = "";
    public static int sourceVersion;
    public static String sourceChannel = "";


    @Override
    public void onInit(Application application) {
        super.onInit(application);
        // AppConfig here is the imported app.AppConfig, which shadows this package's own
        // AppConfig.
        sourceChannel = AppConfig.ChannelID;
        sourceVersion = AppConfig.AppVersion;
        environment = "PRODUCE";
    }

    @Override
    public String tag() {
        return "MessageApplication";
    }
}
