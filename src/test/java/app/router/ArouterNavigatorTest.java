/*
 * Starts the app from the splash screen with a text "tabIndex" extra and accepts the splash
 * dialog. It then checks that the next started activity is MainActivity, carrying the same "3"
 * string, and that the built main screen opens on the sign-in tab.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.galrarel.customer.main.MainActivity;
import com.galrarel.customer.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

public class ArouterNavigatorTest extends AppTest {

    /** The launcher hands its extras on through ArouterNavigator to /main/mainfragment, and the main screen reads them (tab "3" as a server sends it, text). */
    @Test
    public void launcherExtrasReachTheMainScreen() {
        Intent launch = new Intent(app(), SplashActivity.class).putExtra("tabIndex", "3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda below keep the Intent it captured.
        final Intent[] next = new Intent[1];
        // Polls until the splash screen has started its next activity.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("3", next[0].getStringExtra("tabIndex"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        assertEquals(MainActivity.TAB_SIGN_IN, main.getCurrentTab());
    }
}
