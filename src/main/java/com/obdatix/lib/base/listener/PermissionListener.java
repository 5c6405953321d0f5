package com.obdatix.lib.base.listener;

import java.util.List;

/**
 * Told how a runtime-permission request ended.
 */
public interface PermissionListener {

    /** Every requested permission is granted. */
    void onGranted();

    /** These permissions were refused. */
    void onDenied(List<String> deniedPermissions);
}
