package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galrarel.customer.main.MainActivity;
import com.galrarel.customer.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric beside the backend stand-in (not part of the test run; the
 * README's start command runs it): the launcher, consent, the splash ad, then the main screen,
 * whose view tree it prints.
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An always-true condition still ends with one idle of the main looper, so work queued by
        // the click runs before polling.
        idleUntil(() -> true);
        final Intent[] next = new Intent[1];
        // The array lets the lambda keep the Intent it found; polling stops at the first started
        // screen or fails after 20 s.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Waits for the backend requests to stop, so the printed tree shows loaded data.
        settle();
        System.out.println("Backend stand-in: " + backend.getBaseUrl());
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Skips both INVISIBLE and GONE views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of zero or below, such as View.NO_ID, have no resource entry name to look up.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
