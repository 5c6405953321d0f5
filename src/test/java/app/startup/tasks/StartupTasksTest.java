package app.startup.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.SPUtil;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;

import app.config.AbTestDataUtil;
import app.config.SwitchInfoUtil;
import app.router.ArouterNavigator;
import app.startup.StartupManager;
import app.util.ChannelConfig;
import app.util.ToastUtil;
import testsupport.AppTest;

public class StartupTasksTest extends AppTest {

    /** A4 + M14: the start-up's UtilsInit makes toasts usable and stores the A/B groups and the switches. */
    @Test
    public void abGroupsAndSwitchesAreStored() {
        assertSame(app(), ToastUtil.appContext);
        idleUntil(() -> "A".equals(AbTestDataUtil.getAbTestValue(app(), "login"))
                && "1".equals(SwitchInfoUtil.getSwitchValue(app(), "63")));
        assertEquals("0", AbTestDataUtil.getAbTestValue(app(), "workDetailSignDialog"));
        assertNull(SwitchInfoUtil.getSwitchValue(app(), "no-such-switch"));
    }

    /** A5: the router is up after start-up; a "QTSThird" link asks the server for its URL and opens it in the web screen. */
    @Test
    public void thirdPartyLinkOpensTheWebScreen() {
        ArouterNavigator.newInstance("QTSThird").navigation(app());
        Intent web = startedBy();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("prdUrl").startsWith(backend.getBaseUrl() + "h5/third/tasklist"));

        Bundle args = new Bundle();
        args.putString("url", "https://tuia.example/a");
        ArouterNavigator.newInstance("TUIA").withBundle(args).navigation(app());
        assertTrue(startedBy().getStringExtra("prdUrl").startsWith(backend.getBaseUrl() + "h5/tuia"));
    }

    /** L5: with consent given, the ad SDK tasks start Pangle, GroMore (app name and channel), Kuaishou and GDT. */
    @Test
    public void adSdksStartWithConsent() {
        SPUtil.setPrivacy(app(), true);
        StartupManager.initOnPrivacyAgree(app());
        TTAdInit.checkPrivacyAndInit(app(), "app_name");
        GoMoreInitTask.checkPrivacyAndInit(app());
        KsAdInitTask.checkPrivacyAndInit(app());
        assertTrue(TTAdSdk.isInitSuccess());
        assertEquals(app().getString(com.galrarel.customer.R.string.app_name), GMMediationAdSdk.getConfig().getAppName());
        assertEquals(ChannelConfig.channel, GMMediationAdSdk.getConfig().getConfigUserInfoForSegment().getChannel());
        idleUntil(KsAdSDK::isInited);
        assertEquals(YlhAdInit.ylhAppId, GDTAdSdk.getAppId());
    }

    private static Intent startedBy() {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }
}
