/*
 * Checks RemoteConfig against the backend's config map. It covers values read by key with a
 * default, the API-sign flag that follows the group's apiSign entry, the QQ-job switch and its id
 * list, and the error path for an unknown group. Tests change backend.getState().configs in place
 * and then wait with idleUntil, because the fetches finish asynchronously. The @After method puts
 * the QQ entry and apiSign back, so later tests in the same process start from the same state.
 */
package config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.base.configcenter.callback.ConfigCallback;
import testsupport.AppTest;

public class RemoteConfigTest extends AppTest {

    /**
     * Key into backend.getState().configs: group name, a slash, then the default namespace, the
     * same shape as PACKAGE_GROUP + "/default".
     */
    private static final String QQ = "QQ_CONFIG/default";

    @After
    public void restore() {
        // A fresh map replaces the whole QQ entry rather than editing it, so keys a test may have
        // added do not survive; LinkedHashMap keeps insertion order.
        Map<String, String> qq = new LinkedHashMap<>();
        qq.put("open", "0");
        qq.put("jobIds", "");
        backend.getState().configs.put(QQ, qq);
        // Only apiSign is reset in the package group; its other keys stay as the tests left them.
        backend.getState().configs.get(RemoteConfig.PACKAGE_GROUP + "/default").put("apiSign", "0");
    }

    /** The start-up's version-control fetch gives values by key from the config centre (the stand-in); the API-sign switch follows "apiSign". */
    @Test
    public void valuesAndSignSwitchComeFromTheConfigCentre() {
        // Waiting on serviceUrl shows the start-up fetch has landed before the synchronous reads
        // below; its expected value is built from the backend's base URL.
        idleUntil(() -> (backend.getBaseUrl() + "h5/service").equals(RemoteConfig.getValue("serviceUrl", "")));
        assertEquals("10", RemoteConfig.getValue("distanceValue", "0"));
        assertEquals("fallback", RemoteConfig.getValue("no-such-key", "fallback"));

        backend.getState().configs.get(RemoteConfig.PACKAGE_GROUP + "/default").put("apiSign", "1");
        // Clearing the flag first makes the wait below observe a change caused by this fetch, not
        // a leftover true.
        RemoteConfig.apiSignEnabled = false;
        RemoteConfig.getApiSignSwitch();
        idleUntil(() -> RemoteConfig.apiSignEnabled);
        // Flipping back to "0" and fetching again checks that the switch turns off as well as on.
        backend.getState().configs.get(RemoteConfig.PACKAGE_GROUP + "/default").put("apiSign", "0");
        RemoteConfig.getApiSignSwitch();
        idleUntil(() -> !RemoteConfig.apiSignEnabled);
    }

    /** The QQ-job switch and its ids; an empty id list (a harmless gap) keeps the ids known before. */
    @Test
    public void qqJobSwitchKeepsItsIdsWhenTheListIsEmpty() {
        Map<String, String> qq = backend.getState().configs.get(QQ);
        qq.put("open", "1");
        qq.put("jobIds", "11,12");
        RemoteConfig.getJumpQQPartJobIds();
        idleUntil(() -> RemoteConfig.qqPartJobEnabled);
        assertEquals(Arrays.asList("11", "12"), RemoteConfig.qqPartJobIds);

        qq.put("open", "0");
        qq.put("jobIds", "");
        RemoteConfig.getJumpQQPartJobIds();
        idleUntil(() -> !RemoteConfig.qqPartJobEnabled);
        assertEquals(Arrays.asList("11", "12"), RemoteConfig.qqPartJobIds);
    }

    /** A config the centre does not have reports an error, then completes; the default value stands. */
    @Test
    public void unknownConfigReportsAnError() {
        // One-element arrays let the anonymous callback store results that the lambdas below read,
        // since captured locals must be effectively final.
        final boolean[] error = new boolean[1], done = new boolean[1];
        RemoteConfig.updateConfigs("1.0.4", "NO_SUCH_GROUP", new ConfigCallback() {
            @Override
            public void onSuccess(@NonNull String result) {
            }

            @Override
            public void onError() {
                error[0] = true;
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        // Waits for onComplete rather than onError, so the test relies on onComplete being called
        // after an error as well.
        idleUntil(() -> done[0]);
        assertTrue(error[0]);
        // The four-argument getValue reads a given version and group; nothing is stored for
        // NO_SUCH_GROUP, so the default "d" comes back.
        assertEquals("d", RemoteConfig.getValue("open", "d", "1.0.4", "NO_SUCH_GROUP"));
    }
}
