package core.app.common.util;

import app.util.PermissionHelper;

/**
 * The permission helper (PermissionHelper) under the name the alternate home page uses.
 */
public class PermissionUtils {

    public static final PermissionHelper Companion = PermissionHelper.INSTANCE;
}
