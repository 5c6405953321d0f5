package d.u.d.p.floatwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

/** The debug float window's app-state tracker, registered as a debug build registers it. */
public class ActivityTrackerTest extends AppTest {

    /** A translucent screen opened over another and closed is no switch to the background; leaving the app is. */
    @Test
    public void translucentScreenClosedIsNoBackgroundSwitch() {
        final int[] background = {0};
        AppStateCallback listener = new AppStateCallback() {
            @Override public void onAppDestory() { }
            @Override public void turnBackground() { background[0]++; }
            @Override public void turnForeground() { }
        };
        app().registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        ActivityTracker.INSTANCE.addForegroundListener(listener);
        try {
            ActivityController<Activity> below = Robolectric.buildActivity(Activity.class).setup();
            below.pause();
            ActivityController<Activity> above = Robolectric.buildActivity(Activity.class).setup();
            above.pause();
            below.resume();
            above.stop().destroy();
            assertEquals(0, background[0]);
            below.pause().stop();
            assertEquals(1, background[0]);
        } finally {
            ActivityTracker.INSTANCE.removeForegroundListener(listener);
            app().unregisterActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        }
    }
}
