/*
 * Drives the Flutter "signNow" channel call against the test backend and checks both the reply
 * codes and the user record the backend keeps. The logged-in case first calls with no reward
 * callback set. It then points a system property at the backend's sign callback so the reward
 * lands, and a finally block always clears that property so later tests start without it. The
 * logged-out case checks the 4004 answer and the login screen started from the application.
 */
package com.galrarel.flutter.plugin;

import static flutter.bridge2.FlutterBridgeTest.call;
import static flutter.bridge2.FlutterBridgeTest.openFlutterPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdatix.customer.login.ui.LoginActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import stubs.backend.State;
import testsupport.AppTest;

/** The Flutter "signNow" handler signs the user in for today. */
public class SignNowPluginTest extends AppTest {

    /**
     * Casts to Number so the code can be held as any boxed numeric type; if the reply has no
     * "code" entry this throws a NullPointerException instead of failing an assertion.
     */
    static int code(Map<String, Object> reply) {
        return ((Number) reply.get("code")).intValue();
    }

    /**
     * Logged in, "signNow" takes today's sign bill, plays its rewarded video and answers 200 once the reward has
     * signed the user in; without the ad network's reward callback nothing is signed and it answers -1.
     */
    @Test
    public void signNow() {
        login("13800171012");
        openFlutterPage("sign/home");
        Map<String, Object> args = new HashMap<>();
        args.put("adType", 1);
        // This call runs before the property below is set, so it pins the -1 answer.
        assertEquals(-1, code(call("signNow", args)));
        // the ad network's server-side reward callback of the CSJ video goes to the stand-in
        System.setProperty("pangle.reward.callback", backend.getBaseUrl() + "taskThird/sign/callback/fullScreenAward");
        try {
            Map<String, Object> reply = call("signNow", args);
            assertEquals(200, code(reply));
            assertNotNull(reply.get("data"));
            State.User u = backend.getState().userByMobile("13800171012");
            // A 0.001 tolerance is needed because money is a double; one sign adds exactly one
            // entry to signDays.
            assertEquals(0.3, u.money, 0.001);
            assertEquals(1, u.signDays.size());
        } finally {
            System.clearProperty("pangle.reward.callback");
        }
    }

    /** Logged out, "signNow" opens the login screen and answers 4004. */
    @Test
    public void signNowLoggedOutOpensLogin() {
        openFlutterPage("sign/home");
        assertEquals(4004, code(call("signNow", null)));
        final Intent[] next = new Intent[1];
        // The one-element array carries the Intent out of the lambda, which can only use
        // effectively final locals; idleUntil keeps polling until an activity start is recorded on
        // the application.
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
