/*
 * Checks PermissionHelper's per-scene bookkeeping, where each scene code has its own app-side
 * switch and prompt record alongside the system grant. The steps trace one permission through
 * switch on, prompt shown, system grant and switch off, and the test relies on that order.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obdatix.common.util.PermissionComplianceManager;

import org.junit.Test;

import testsupport.AppTest;

public class PermissionHelperTest extends AppTest {

    private static final String CALL = Manifest.permission.CALL_PHONE;

    /** Per scene, "granted" needs the app-side switch and the system grant; "denied" counts only after the app's own prompt, or when the switch is off. */
    @Test
    public void grantedAndDeniedFollowTheSceneSwitchAndThePrompt() {
        long call = PermissionComplianceManager.Companion.getCODE_CALL();
        PermissionHelper helper = PermissionHelper.instance;
        assertFalse(helper.isPermissionGranted(app(), call, CALL));
        assertFalse(helper.isPermissionDenied(app(), call, CALL));

        helper.setAppPermission(app(), call, CALL, true);
        // Recording the request date marks the app's prompt as shown; with no system grant yet,
        // the permission then counts as denied.
        helper.setPermissionRequestDate(app(), call, CALL);
        assertTrue(helper.isPermissionShowed(app(), call, CALL));
        assertTrue(helper.isPermissionDenied(app(), call, CALL));

        // With the switch on and the system grant given, the permission is granted and no longer
        // denied.
        shadowOf(app()).grantPermissions(CALL);
        assertTrue(helper.isPermissionGranted(app(), call, CALL));
        assertFalse(helper.isPermissionDenied(app(), call, CALL));
        assertTrue(helper.getAppPermissionBean(app(), call, CALL).isState());

        // Turning the switch off makes the permission denied even though the system grant stays.
        helper.setAppPermission(app(), call, CALL, false);
        assertFalse(helper.isPermissionGranted(app(), call, CALL));
        assertTrue(helper.isPermissionDenied(app(), call, CALL));
        // the switch of one scene is not another's
        assertFalse(helper.isPermissionDenied(app(), PermissionComplianceManager.Companion.getCODE_WEB(), CALL));
    }

    /** An unknown scene has no settings row; a Flutter permission name maps to the Android one, an unknown name to "". */
    @Test
    public void unknownScenesAndFlutterNames() {
        // 99 is not a scene code, so no settings row exists for it.
        assertNull(PermissionHelper.instance.getAppPermissionBean(app(), 99L, CALL));
        assertEquals(Manifest.permission.CAMERA, PermissionHelper.instance.getPermissionByFlutter("permissionCamera"));
        // A Flutter name without a mapping gives an empty string, not null.
        assertEquals("", PermissionHelper.instance.getPermissionByFlutter("permissionBluetooth"));
    }
}
