/*
 * Drives the app from the main screen into an expired-login error. The test backend is told to
 * answer the user information request with code 4004, and then the mine tab is opened so that it
 * makes that request. The test waits for the session to be cleared and the login screen to be
 * started. It then resumes the mine fragment and checks that it shows its login prompt. The forced
 * code is removed in finally because the backend state is shared between tests.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galrarel.customer.R;
import com.galrarel.customer.main.MainActivity;
import com.obdatix.customer.login.ui.LoginActivity;
import com.obdatix.customer.me.ui.CommonMineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.LoginUtil;
import testsupport.AppTest;

public class LoginInvalidTest extends AppTest {

    /** Error path: the server answers 4004 (login expired) to the mine tab: the stored session is cleared and login opens. */
    @Test
    public void expiredLoginClearsSessionAndOpensLogin() {
        // A stored session must exist first; otherwise isLogout would already be true and the wait
        // below would prove nothing.
        login("13888880008");
        backend.getState().forcedCodes.put("accountCenter/user/information", 4004);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_tab_mine).performClick();
            idleUntil(() -> LoginUtil.isLogout(app()));
            final Intent[] next = new Intent[1];
            // Started intents are polled one at a time until the login screen appears, so any
            // other screen started on the way is skipped; the array holds the last intent polled.
            idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                    && LoginActivity.class.getName().equals(next[0].getComponent().getClassName()));
            CommonMineFragment mine = (CommonMineFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MINE);
            // onResume is called by hand, and after it the fragment shows its login prompt for the
            // logged-out session.
            mine.onResume();
            idleUntil(() -> mine.loginPromptView.getVisibility() == View.VISIBLE);
        } finally {
            backend.getState().forcedCodes.remove("accountCenter/user/information");
        }
    }
}
