package app.util2.permission;

import com.obdatix.lib.base.listener.PermissionListener;

/**
 * Told how a runtime-permission request ended (the same callback as PermissionListener, so the
 * screens' requestRunPermission takes either).
 */
public interface PermissionCallback2 extends PermissionListener {
}
