package app.common.base.permission;

import android.app.Activity;
import android.os.Build;

/**
 * Asks the system for runtime permissions; the answer goes to the activity's
 * onRequestPermissionsResult with the request code.
 */
public class PermissionRequester {

    public void request(Activity activity, String[] permissions, int requestCode) {
        // Before Android M, permissions are granted at install. Nothing is requested then, so
        // onRequestPermissionsResult is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
