/*
 * Forces two start-up endpoints to return an error code and checks that neither request leaves an
 * error for RxJava's global handler. That handler collects any error that no subscriber took.
 */
package app.startup.tasks;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import testsupport.AppTest;

/** The start-up's A/B and switch requests (UserManager, via UtilsInit) and their error path. */
public class StartupTasksErrorTest extends AppTest {

    /**
     * Clears the forced codes and the handler so that later tests get normal responses and default
     * error handling.
     */
    @After
    public void clear() {
        backend.getState().forcedCodes.clear();
        RxJavaPlugins.setErrorHandler(null);
    }

    /** A failing A/B or switch request leaves no error unhandled (an unhandled one ends the app). */
    @Test
    public void failingAbAndSwitchRequestsAreHandled() {
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        backend.getState().forcedCodes.put("plate/user/moduleLayout/userModuleLayout", 4001);
        backend.getState().forcedCodes.put("resourceCenter/applet/switch/list", 4001);
        app.login2.UserManager.getAbTest(app());
        app.login2.UserManager.getNewSwitchTag(app());
        // No callback marks the end of the failing requests, so the test lets 1.5 s of wall time
        // pass before it checks.
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(new ArrayList<Throwable>(), undelivered);
    }

}
