/*
 * Checks three route interceptors ARouter runs on navigation: the login gate, the simplify switch
 * for the task home, and the Flutter page rewrite. Before each test, the interceptors ARouter
 * already holds are re-initialised with the current Application by reading its internal Warehouse
 * list through reflection. After each test the Flutter jump config is emptied so a rewrite cannot
 * reach later tests. A route that proceeds is recorded as a start on the host activity, while a
 * diverted one is recorded on the application, so the two helpers read each side.
 */
package com.obdatix.common.route.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.route.entity.FlutterJumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.ui.CollectionActivity;
import com.obdatix.customer.login.ui.LoginActivity;
import com.obdatix.customer.task.ui.NormalTaskMainActivity;
import com.obdatix.customer.task.ui.TaskHomeActivity;

import com.alibaba.android.arouter.facade.template.IInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import app.main.common.route.FlutterJumpConfig;
import app.router.ArouterNavigator;
import flutter.bridge.FlutterPageActivity;
import route.util.JumpHelper;
import testsupport.AppTest;

public class RouterInterceptorTest extends AppTest {

    /** ARouter keeps its interceptors for good with the JVM's first Application; a new process would init them with this one. */
    @Before
    public void interceptorsSeeThisApp() throws Exception {
        // Warehouse is internal to ARouter, so it is loaded by name; if that class or field is
        // renamed, this throws and every test in the class fails.
        Field interceptors = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        // The field is static, hence get(null); each entry is cast to IInterceptor so init can be
        // called on it.
        for (Object interceptor : (List<?>) interceptors.get(null)) {
            ((IInterceptor) interceptor).init(app());
        }
    }

    @After
    public void noFlutterConfig() {
        // Reset after each test because flutterConfigRewritesMappedPaths sets this shared static
        // list and then changes an entry in it.
        FlutterJumpConfig.flutterJumpEntities = Collections.emptyList();
    }

    /**
     * Polls until the given activity records a start and returns that intent; openedFromApp
     * differs only in reading the application's record.
     */
    private static Intent opened(Activity from) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Intent openedFromApp() {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A login-only page (extras 3, redirect asked) sends a logged-out user to login with the page as target_url; logged in, it opens. */
    @Test
    public void loginGateRedirectsLoggedOutUsers() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArouterNavigator.newInstance("/jobs/collect").withBoolean("cancel_login_redirect", true).navigation(host);
        // The login page is started from the application, not the host, so its intent is read
        // there; the host's record stays empty, as the check below shows.
        Intent login = openedFromApp();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/jobs/collect", login.getStringExtra("target_url"));
        assertNull(shadowOf(host).getNextStartedActivity());

        // Once logged in, the same navigation passes the gate and starts the page from the host.
        login("13900000401");
        ArouterNavigator.newInstance("/jobs/collect").withBoolean("cancel_login_redirect", true).navigation(host);
        assertEquals(CollectionActivity.class.getName(), opened(host).getComponent().getClassName());
    }

    /** The task home opens as is, unless the simplify switch is on, which sends it to the simplified home (the plain task hub) instead. */
    @Test
    public void simplifySwitchDivertsTheTaskHome() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArouterNavigator.newInstance("/smallTask/home").navigation(host);
        assertEquals(TaskHomeActivity.class.getName(), opened(host).getComponent().getClassName());

        SPUtil.setSimplifySwitch(app(), true);
        ArouterNavigator.newInstance("/smallTask/home").navigation(host);
        // With the switch on, the start moves from the host to the application, which leaves
        // nothing recorded on the host.
        assertEquals(NormalTaskMainActivity.class.getName(), openedFromApp().getComponent().getClassName());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A path the server maps under a jump key that the Flutter config names opens the Flutter page with its url and the extras. */
    @Test
    public void flutterConfigRewritesMappedPaths() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Waits until the server jump map has loaded and holds PARTJOB_DETAIL, the key the config
        // below names.
        idleUntil(() -> JumpHelper.getsJumpMap() != null && JumpHelper.getsJumpMap().containsKey("PARTJOB_DETAIL"));
        // The app's version code, 10918 per the later step, is not in this closed list, so the
        // rewrite applies.
        FlutterJumpConfig.update("[{\"jumpKey\":\"PARTJOB_DETAIL\",\"leastVersionCode\":10000,\"flutterUrl\":\"qts://job_detail\","
                + "\"andriodCloseVersionCodes\":[\"10001\"]}]");
        ArouterNavigator.newInstance("/jobs/workdetail").withString("partJobId", "1001").navigation(host);
        Intent flutter = opened(host);
        assertEquals(FlutterPageActivity.class.getName(), flutter.getComponent().getClassName());
        assertEquals("qts://job_detail", flutter.getStringExtra("flutterUrl"));
        // Extras given to the navigation are carried onto the Flutter page intent.
        assertEquals("1001", flutter.getStringExtra("partJobId"));

        // a config closed for this version (10918) leaves the native page
        FlutterJumpEntity closed = FlutterJumpConfig.flutterJumpEntities.get(0);
        // The entity is changed in place inside the shared list, so the next navigation sees it
        // without another update call.
        closed.andriodCloseVersionCodes.add("10918");
        ArouterNavigator.newInstance("/jobs/workdetail").withString("partJobId", "1001").navigation(host);
        assertEquals("com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity", opened(host).getComponent().getClassName());
    }
}
