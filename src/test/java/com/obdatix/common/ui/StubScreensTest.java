/*
 * Checks that the routes /stub/a, /stub/b and /stub/c each start their own activity class, and
 * that each of those screens shows no views. A plain host activity issues each navigation, and
 * Robolectric's shadow of that host hands back the Intent it started. Each Intent is then used to
 * build the target screen, so the screen is created the way the router would create it.
 */
package com.obdatix.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.ArouterNavigator;
import testsupport.AppTest;

public class StubScreensTest extends AppTest {

    /** /stub/a, /stub/b and /stub/c open their empty screens (layout 0: an empty content frame). */
    @Test
    public void stubRoutesOpenEmptyScreens() {
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Class<?>[] screens = {StubActivityA.class, StubActivityB.class, StubActivityC.class};
        String[] paths = {"/stub/a", "/stub/b", "/stub/c"};
        for (int i = 0; i < paths.length; i++) {
            ArouterNavigator.newInstance(paths[i]).navigation(host);
            final Intent[] next = new Intent[1];
            // The lambda stores the polled Intent as a side effect, so the one-element array is
            // needed: a lambda can only capture locals that are effectively final.
            idleUntil(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
            assertEquals(screens[i].getName(), next[0].getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity stub = Robolectric.buildActivity((Class<Activity>) screens[i], next[0]).setup().get();
            ViewGroup content = stub.findViewById(android.R.id.content);
            // The content frame has zero children, which shows the screen's layout adds no views.
            assertEquals(0, content.getChildCount());
        }
    }
}
