/*
 * Tests two small utilities under Robolectric. The first is how SharedPrefsHelper stores keys in a
 * named preferences file and moves entries that were written as plain keys. The second is
 * ClickThrottle together with ThreadUtil.uiDelay, timed by advancing the paused main looper by
 * hand.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

import testsupport.AppTest;

public class SmallHelpersTest extends AppTest {

    /** Prefs are kept with key and value encoded; a plain entry from before is read and moved to the encoded form; an empty value writes nothing. */
    @Test
    public void prefsEncodeAndMigratePlainEntries() {
        // This is a raw handle to the same file the helper uses, so the test can plant a plain
        // entry and then check which keys exist.
        SharedPreferences raw = app().getSharedPreferences("qtsprf", Context.MODE_PRIVATE);
        raw.edit().putString("city", "杭州").apply();
        assertEquals("杭州", SharedPrefsHelper.INSTANCE.getString(app(), "qtsprf", "city", ""));
        // The first read moved the entry: the plain key is gone and the key's base64Encode form is
        // present. The second read finds the value under that encoded key alone.
        assertFalse(raw.contains("city"));
        assertTrue(raw.contains(SharedPrefsHelper.INSTANCE.base64Encode("city")));
        assertEquals("杭州", SharedPrefsHelper.INSTANCE.getString(app(), "qtsprf", "city", ""));

        // After writing an empty string, the read below still returns the earlier value rather
        // than the empty default.
        SharedPrefsHelper.INSTANCE.putString(app(), "qtsprf", "city", "");
        assertEquals("杭州", SharedPrefsHelper.INSTANCE.getString(app(), "qtsprf", "city", ""));
    }

    /** A click inside the throttle's threshold is held back; the UI-thread delay runs its task only after the delay. */
    @Test
    public void clickThrottleAndUiDelay() {
        // The threshold passed in is 500. Before any click the throttle reports that it is outside
        // it, and right after onClick it reports that it is inside it.
        ClickThrottle throttle = new ClickThrottle(500);
        assertFalse(throttle.inThreshold());
        throttle.onClick();
        assertTrue(throttle.inThreshold());

        boolean[] ran = new boolean[1];
        ThreadUtil.INSTANCE.uiDelay(300, () -> ran[0] = true);
        // Robolectric's paused main looper runs posted work only when its clock advances. 200 ms
        // falls short of the 300 ms delay, and a further 150 ms (350 ms in all) passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(ran[0]);
    }
}
