package app.main.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import app.util.log.LogUtils;

/**
 * Tells whether the app runs debuggable or with a debugger attached (logged with the security
 * checks).
 */
public class DebugChecker {

    public static boolean checkIsDebug(Context context) {
        // FLAG_DEBUGGABLE follows the manifest's debuggable attribute.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        boolean attached = Debug.isDebuggerConnected();
        // Logs only when either check is true.
        if (debuggable || attached) {
            LogUtils.i("DebugChecker", "debuggable=" + debuggable + " debuggerAttached=" + attached);
        }
        return debuggable || attached;
    }
}
