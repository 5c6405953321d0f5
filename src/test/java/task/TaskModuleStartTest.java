/*
 * Finds the task module's initializer in the start-up manager's main group. It then checks that
 * the synchronous init has finished and that the initializer holds the app's channel and debug
 * flag, along with the ad code id read at start.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdatix.customer.task.util.TTAdSDKManager;

import org.junit.Test;

import app.AppConfig;
import app.startup.StartupManager;
import app.startup3.BaseInitializer;
import testsupport.AppTest;

public class TaskModuleStartTest extends AppTest {

    /** The main start-up group runs the task module's start, which copies the debug flag and channel and reads the ad code id. */
    @Test
    public void startCopiesDebugChannelAndCodeId() {
        // Stays null if no TaskApplication is in the group, so the next assertion would throw a
        // NullPointerException; if several match, the last one found is used.
        BaseInitializer task = null;
        for (BaseInitializer t : StartupManager.manager.mainGroup.getTasks()) {
            if (t instanceof TaskApplication) {
                task = t;
            }
        }
        assertTrue(task.syncInitDone);
        assertEquals(AppConfig.channel, TaskApplication.channel);
        // Also checks the channel against a literal, so an AppConfig value that was copied
        // faithfully but is wrong still fails.
        assertEquals("998", TaskApplication.channel);
        assertEquals(AppConfig.debuggable, TaskApplication.debuggable);
        // the task ad code id of the manifest's meta-data
        assertEquals("task-code-id", TTAdSDKManager.codeId);
    }
}
