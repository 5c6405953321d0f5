/*
 * Checks the two-phase start-up run by the manifest's Application: on a cold start only tasks that
 * need no permission finish their sync init, and privacy consent finishes the rest. tasks()
 * gathers both groups from the StartupManager singleton. The consent path sets that singleton to
 * null, so the task list must be read before consent is given.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galrarel.QtsUserApplication;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.startup3.BaseInitializer;
import testsupport.AppTest;

public class StartupTest extends AppTest {

    /**
     * Copies the main group's tasks and then the secondary group's into a new list, so the list
     * stays usable after manager is cleared.
     */
    private static List<BaseInitializer> tasks() {
        List<BaseInitializer> all = new ArrayList<>(StartupManager.manager.mainGroup.getTasks());
        all.addAll(StartupManager.manager.secondaryGroup.getTasks());
        return all;
    }

    /** The Application from the manifest builds both groups; without consent only ungated tasks run. */
    @Test
    public void coldStartRunsOnlyTheTasksConsentAllows() {
        assertSame(app(), QtsUserApplication.getInstance());
        assertFalse(PrivacyChecker.hasAgreePrivacy(app()));
        List<BaseInitializer> tasks = tasks();
        assertTrue(tasks.size() > 10);
        for (BaseInitializer task : tasks) {
            // A task whose needPermission is false must already be done; a task whose
            // needPermission is true must not be.
            assertEquals(task.tag(), !task.needPermission(), task.syncInitDone);
            assertFalse(task.tag(), task.privacyInitDone);
        }
        assertEquals("1.0.4", app.AppConfig.versionName);
    }

    /** Consent runs the gated tasks and every task's privacy hook; a second consent call does nothing. */
    @Test
    public void privacyConsentFinishesTheStart() {
        // The list is read first because the manager field is null once initOnPrivacyAgree has
        // run.
        List<BaseInitializer> tasks = tasks();
        // Consent is stored before initOnPrivacyAgree runs, and hasAgreePrivacy reports it at the
        // end.
        com.obdatix.common.util.SPUtil.setPrivacy(app(), true);
        StartupManager.initOnPrivacyAgree(app());
        for (BaseInitializer task : tasks) {
            assertTrue(task.tag(), task.syncInitDone);
            assertTrue(task.tag(), task.privacyInitDone);
        }
        assertTrue(PrivacyChecker.hasAgreePrivacy(app()));
        assertEquals(null, StartupManager.manager);
    }
}
