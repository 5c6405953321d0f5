/*
 * Requests Android runtime permissions in two steps. requestRunPermisssion stores the callback and
 * asks the system only for the permissions not yet granted. When none are missing, it reports
 * success at once. The activity must forward its permission result to dealPermissionResult, which
 * reports either success or the list of refused permissions through the stored callback.
 */
package app.util2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util2.permission.PermissionCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:权限申请 帮助类
 */
public class PermissionHelper {
    /**
     * Tags requests made by this helper; dealPermissionResult ignores results carrying any other
     * code.
     */
    public static final int REQUEST_CODE = 0xFF;
    public PermissionCallback2 permissionCallback;

    public void dealPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array, as delivered when the request is cancelled, produces no
        // callback at all.
        if (requestCode == REQUEST_CODE && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            // permissions and grantResults are parallel arrays, so index i ties each result to its
            // permission name.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (null != permissionCallback) {
                    permissionCallback.onGranted();
                }
            } else {
                if (null != permissionCallback) {
                    permissionCallback.onDenied(deniedPermissions);
                }
            }
        }
    }

    public void requestRunPermisssion(Activity activity, String[] permissions, final PermissionCallback2 callback) {
        // The result arrives later and asynchronously, so the callback is kept in the field; a new
        // request replaces the callback of an earlier one.
        permissionCallback = callback;
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (!mPermissionList.isEmpty()) {//有未授予的权限，发起申请
            String[] lackPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(activity, lackPermissions, REQUEST_CODE);
        } else {//请求的权限全部授予了
            if (null != permissionCallback) {
                permissionCallback.onGranted();
            }
        }
    }
}
