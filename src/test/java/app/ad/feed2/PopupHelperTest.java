/*
 * Shows the award popup and then the success popup on a bare activity, finding each through
 * Robolectric's latest popup window. Because both are PopupWindows, the second wait also requires
 * a content view other than the award's. That keeps the earlier popup from being mistaken for the
 * new one.
 */
package app.ad.feed2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/** The sign-up success and award popups (no screen shows them; driven through PopupHelper). */
public class PopupHelperTest extends AppTest {

    /** The award popup shows its amount; with the resume tip its button reads "完善简历" and calls back; the one-tap success popup closes on its X. */
    @Test
    public void awardAndSuccessPopups() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View anchor = a.getWindow().getDecorView();
        // An array slot, so the click lambda can set it.
        final boolean[] clicked = new boolean[1];
        PopupHelper.showSignUpAwardDialog(a, anchor, "+20青豆", v -> clicked[0] = true, true);
        // Waits until a popup exists and is showing before its views are read.
        idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        View award = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("+20青豆", ((TextView) award.findViewById(R.id.tv_green_bean_txt)).getText().toString());
        TextView more = award.findViewById(R.id.tv_more_sign_up);
        assertEquals("完善简历", more.getText().toString());
        more.performClick();
        assertTrue(clicked[0]);

        PopupHelper.showOnClickSignUpSuccessDialog(a, anchor);
        idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().getContentView() != award
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow success = shadowOf(app()).getLatestPopupWindow();
        // Clicking the close icon must dismiss the popup at once, since there is no idling before
        // the check.
        success.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(success.isShowing());
    }
}
