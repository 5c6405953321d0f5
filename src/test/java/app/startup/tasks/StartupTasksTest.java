/*
 * Checks work done by the app's start-up and its consent path. It covers A/B groups and switches
 * being fetched and stored, router links that resolve to the web screen, and the ad SDKs starting
 * after consent on the splash screen. startedBy waits for the next activity the application
 * started and consumes it, so each call sees the intent after the previous one.
 */
package app.startup.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galrarel.customer.main.SplashActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.AppUtil;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.config.AbTestDataUtil;
import app.config.SwitchInfoUtil;
import app.router.ArouterNavigator;
import app.util.ChannelConfig;
import app.util.ToastUtil;
import testsupport.AppTest;

public class StartupTasksTest extends AppTest {

    /** The start-up's UtilsInit makes toasts usable and stores the A/B groups and the switches. */
    @Test
    public void abGroupsAndSwitchesAreStored() {
        assertSame(app(), ToastUtil.appContext);
        // Both values arrive asynchronously, so the wait covers one group from the A/B request and
        // one switch from the switch list.
        idleUntil(() -> "A".equals(AbTestDataUtil.getAbTestValue(app(), "login"))
                && "1".equals(SwitchInfoUtil.getSwitchValue(app(), "63")));
        assertEquals("0", AbTestDataUtil.getAbTestValue(app(), "workDetailSignDialog"));
        // An unknown switch name gives null rather than an empty string.
        assertNull(SwitchInfoUtil.getSwitchValue(app(), "no-such-switch"));
    }

    /** The router is up after start-up; a "QTSThird" link asks the server for its URL and opens it in the web screen. */
    @Test
    public void thirdPartyLinkOpensTheWebScreen() {
        ArouterNavigator.newInstance("QTSThird").navigation(app());
        Intent web = startedBy();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        // The URL comes from the server, so its prefix is checked against the backend's base URL.
        assertTrue(web.getStringExtra("prdUrl").startsWith(backend.getBaseUrl() + "h5/third/tasklist"));

        Bundle args = new Bundle();
        // TUIA takes its target in a "url" bundle argument, and the web screen still gets a
        // backend URL under h5/tuia.
        args.putString("url", "https://tuia.example/a");
        ArouterNavigator.newInstance("TUIA").withBundle(args).navigation(app());
        assertTrue(startedBy().getStringExtra("prdUrl").startsWith(backend.getBaseUrl() + "h5/tuia"));
    }

    /** "同意" on a first launch starts Pangle, GroMore, Kuaishou and GDT with the manifest's ids, and saves the device's OAID. */
    @Test
    public void adSdksStartOnConsent() {
        // The OAID is read from this system property; the finally block clears it so later tests
        // don't inherit it.
        System.setProperty("device.oaid", "oaid-0501");
        try {
            // On a first launch the splash screen shows the consent dialog, and its positive
            // button is clicked through the latest dialog.
            Robolectric.buildActivity(SplashActivity.class).setup();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // KsAdSDK being initialised and the OAID being saved serve as the signal that
            // consent-time initialisation has run; the other SDK ids are read only after that.
            idleUntil(() -> KsAdSDK.isInited() && "oaid-0501".equals(AppUtil.getDeviceOaid(app())));
            assertEquals("tt-app-id", TTAdSdk.getConfig().getAppId());
            assertEquals("gm-app-id", GMMediationAdSdk.getConfig().getAppId());
            // The channel in the mediation SDK's segment info must match the app's ChannelConfig
            // channel.
            assertEquals(ChannelConfig.channel, GMMediationAdSdk.getConfig().getConfigUserInfoForSegment().getChannel());
            assertEquals("ks-app-id", KsAdInitTask.appId);
            assertEquals("ylh-app-id", GDTAdSdk.getAppId());
        } finally {
            System.clearProperty("device.oaid");
        }
    }

    /**
     * A one-element array lets the lambda store the intent it found; getNextStartedActivity
     * removes that intent from the queue.
     */
    private static Intent startedBy() {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }
}
