/*
 * Opens the login page through its route alias and taps its close image. It then checks that a
 * matching click event reaches the backend's recorded events.
 */
package tracker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.customer.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import app.router.ArouterNavigator;
import testsupport.AppTest;

public class TrackedClickTest extends AppTest {

    /**
     * Scans every recorded event and returns true on the first one whose three position ids and
     * event type all match. Each value is compared as a string through String.valueOf, so a
     * missing key reads as "null" and never matches.
     */
    private static boolean sent(String fir, String sec, String thi) {
        for (Map<String, Object> e : backend.getState().events) {
            if (fir.equals(String.valueOf(e.get("positionIdFir"))) && sec.equals(String.valueOf(e.get("positionIdSec")))
                    && thi.equals(String.valueOf(e.get("positionIdThi"))) && "2".equals(String.valueOf(e.get("eventType")))) {
                return true;
            }
        }
        return false;
    }

    /** The login page (opened through the /login/login alias) tracks its close tap; the click reaches the stand-in's tracker host. */
    @Test
    public void closeTapOnLoginReachesTheTracker() throws InterruptedException {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArouterNavigator.newInstance("/login/login").navigation(host);
        // The intent taken from the host must target LoginActivity before that activity is built
        // from it.
        Intent started = next(host);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // a tap within a second of the page's exposure event (same position) is not reported again
        Thread.sleep(1000);
        login.closeImage.performClick();
        // Flushing sends queued events at once; idleUntil then repeats the check until the event
        // with ids 1701, 1009 and 1002 is recorded.
        ApplyTracker.getInstance().flush();
        idleUntil(() -> sent("1701", "1009", "1002"));
    }
}
