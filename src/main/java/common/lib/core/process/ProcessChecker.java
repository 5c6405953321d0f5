package common.lib.core.process;

import android.content.Context;
import android.text.TextUtils;

/**
 * Whether a process name is the one work should run in.
 */
public class ProcessChecker {

    /**
     * True when processName equals expectedProcess, or, with expectedProcess null, the app's main
     * process (named after the package).
     */
    public static boolean isCurrentProcess(String processName, Context context, String expectedProcess) {
        // A null or empty name is never a match, even when no expected process is given.
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        String expected = expectedProcess;
        if (expected == null && context != null) {
            // Prefers the manifest's process name, falling back to the package name. With a null
            // context, expected stays null and nothing matches.
            expected = context.getApplicationInfo() != null && context.getApplicationInfo().processName != null
                    ? context.getApplicationInfo().processName : context.getPackageName();
        }
        return processName.equals(expected);
    }
}
