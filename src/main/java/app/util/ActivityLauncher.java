/*
 * Builds explicit intents for a target class, copies an optional bundle into their extras and
 * starts them from whatever Context is given, adding FLAG_ACTIVITY_NEW_TASK whenever that context
 * is not an Activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Starts screens with extras.
 */
public class ActivityLauncher {

    public static void startActivity(Context context, Class<?> target) {
        startActivity(context, target, null);
    }

    public static void startActivity(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from an application or service context without the new-task flag
        // makes Android throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Context context, Class<?> target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an Activity can get a result back; for any other context the screen is started
        // plainly and requestCode is not used.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the system page where the user grants usage-access to the app. */
    public static void requestAppUsagePermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no settings screen handles the action, a toast is shown instead of a crash.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortStr("无法打开设置页面");
        }
    }
}
