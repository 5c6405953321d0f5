/*
 * Follows the route from browse mode into login for each login A/B group the backend can hand out.
 * agreeFromBrowse clears leftover started activities, taps the first job and presses the second
 * button of the privacy popup. Each test then reads the next started screen through next(...). The
 * group tests set the backend's answer, request the group through UserManager.getAbTest and wait
 * until it is stored. They reset the group to "A" in finally.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;
import com.galrarel.customer.browsemodel.BrowseModelActivity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.quicklogin.LoginSdkProvider;
import app.startup.PrivacyChecker;
import base.core.common.abtest.AbTestUtil;
import testsupport.AppTest;

public class LoginRouteTest extends AppTest {

    /** Browse mode: tap a job -> privacy popup -> "同意并登录" (LoginNavigator.toLogin). */
    static BrowseModelActivity agreeFromBrowse() {
        // This empties the queue of started activities, so that next() sees only what this route
        // starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens a former test left queued
        }
        BrowseModelActivity browse = Robolectric.buildActivity(BrowseModelActivity.class).setup().get();
        RecyclerView jobs = browse.findViewById(R.id.recyclerView);
        // The job list fills from the backend asynchronously, so the first row exists only after
        // this wait.
        idleUntil(() -> jobs.getChildCount() > 0);
        jobs.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's buttons are found by position: the third child of the content view's first
        // child, then its second button. This lookup follows the popup layout and must change
        // whenever that layout changes.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(2);
        buttons.getChildAt(1).performClick();
        return browse;
    }

    /** No A/B group -> lead-mode login ("isShowedLeadingV2" set, privacy agreed); skipping it goes to main. */
    @Test
    public void browseUserWithoutGroupGoesToLeadLogin() {
        agreeFromBrowse();
        // Agreeing in the popup both records privacy consent and marks the lead screen as already
        // shown.
        assertTrue(PrivacyChecker.hasAgreePrivacy(app()));
        assertTrue(SPUtil.getBoolValue(app(), "LeadingActivity", "isShowedLeadingV2", false));
        Intent intent = next(null);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // lead_key makes LoginActivity open in lead mode, where its skip text is visible.
        assertTrue(intent.getBooleanExtra("lead_key", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, login.jumpOverText.getVisibility());
        login.jumpOverText.performClick();
        // Skipping from lead mode opens the main screen.
        assertEquals("com.galrarel.customer.main.MainActivity", next(login).getComponent().getClassName());
    }

    /** A/B group "1" -> straight to the main screen. */
    @Test
    public void groupOneGoesToMain() {
        settle(); // the start-up's own A/B request is answered first: answered later, its group would replace "1"
        backend.getState().abGroups.put("login", "1");
        try {
            // This asks the backend for the group again, so the value just set replaces the stored
            // one.
            UserManager.getAbTest(app());
            idleUntil(() -> "1".equals(AbTestUtil.getLoginAbTest(app())));
            agreeFromBrowse();
            assertEquals("com.galrarel.customer.main.MainActivity", next(null).getComponent().getClassName());
        } finally {
            backend.getState().abGroups.put("login", "A");
        }
    }

    /** A/B group "2" with one-click available -> the one-click login page opens over the browse screen; skipping it goes to main. */
    @Test
    public void groupTwoGetsOneClickLogin() {
        // Privacy consent lets the quick-login manager start, and one-click login must report
        // itself available before group 2 can offer it.
        consent();
        idleUntil(() -> LoginSdkProvider.getQuickLoginManager().checkAvailable());
        backend.getState().abGroups.put("login", "2");
        try {
            UserManager.getAbTest(app());
            idleUntil(() -> "2".equals(AbTestUtil.getLoginAbTest(app())));
            BrowseModelActivity browse = agreeFromBrowse();
            // The one-click page is added into the browse activity's view tree rather than started
            // as an activity, so it is found by id there.
            idleUntil(() -> browse.findViewById(R.id.authsdk_login_view) != null);
            // The skip button sits under the auth view's parent, so the search starts one level
            // up.
            View page = (View) browse.findViewById(R.id.authsdk_login_view).getParent();
            page.findViewById(R.id.tv_jump_over).performClick();
            assertEquals("com.galrarel.customer.main.MainActivity", next(browse).getComponent().getClassName());
            // Skipping also finishes browse mode, so going back does not return to it.
            assertTrue(browse.isFinishing());
        } finally {
            backend.getState().abGroups.put("login", "A");
        }
    }
}
