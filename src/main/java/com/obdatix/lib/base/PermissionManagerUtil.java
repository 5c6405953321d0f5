/*
 * Runs a screen's runtime permission requests: it requests only the permissions not yet granted,
 * under a fixed request code, and keeps the listener. The screen must forward its
 * onRequestPermissionsResult to dealPermissionResult, which reports to that listener.
 */
package com.obdatix.lib.base;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdatix.lib.base.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests of a screen: asks only for what is not granted yet and reports the
 * result to the listener (the screen hands its onRequestPermissionsResult here).
 */
public class PermissionManagerUtil {

    /**
     * The value is 254, and dealPermissionResult ignores results carrying any other code.
     */
    public static final int REQUEST_CODE = 0xFE;

    private PermissionListener listener;

    public void requestRunPermisssion(Activity activity, String[] permissions, PermissionListener listener) {
        // There is one listener per instance, so a second request before the first result arrives
        // replaces the first listener.
        this.listener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, onGranted runs at once and no system dialog appears.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void dealPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Another request code, an empty result (which happens when the request is interrupted) or
        // no listener ends the call without reporting.
        if (requestCode != REQUEST_CODE || grantResults.length == 0 || listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // The loop is bounded by both arrays. For permissions [CAMERA, LOCATION] with results
        // [GRANTED, DENIED], denied becomes [LOCATION] and onDenied is called.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
