package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * The name of the process the code runs in.
 */
public class ProcessUtil {

    /**
     * Holds only a name the system reported. The fallback below is never stored.
     */
    private static String currentProcessName;

    /**
     * Asks the system (Application.getProcessName on API 28+). Before the user agreed to the
     * privacy policy the list of running processes is not read; the name is then the app's main
     * process name.
     */
    public static String getCurrentProcessName(Context context, boolean privacyAgreed) {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        // The running-process list is read only after privacy consent, and only when the API 28
        // call gave no name.
        if (TextUtils.isEmpty(name) && privacyAgreed && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        // The fallback is not cached, so a later call, for example after consent, can still find
        // the real name. A null context with no name found returns null.
        if (TextUtils.isEmpty(name) && context != null) {
            return context.getApplicationInfo() != null && context.getApplicationInfo().processName != null
                    ? context.getApplicationInfo().processName : context.getPackageName();
        }
        currentProcessName = name;
        return name;
    }
}
