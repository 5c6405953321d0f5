/*
 * Drives the Flutter bridge from the Dart side. Helpers wait for the engine that start-up creates,
 * send method calls on FlutterBridgePlugin's channel through the engine's LocalBinaryMessenger,
 * and collect the reply map. Tests check channel routing and its error codes, that a native logout
 * event shows up as a Dart call, and that requestHttpInfo relays HTTP requests carrying the
 * logged-in user's parameters. The helpers are public static so other tests can reuse the same
 * call path, and each call blocks through idleUntil until a reply arrives.
 */
package flutter.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdatix.customer.me.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import app.router.ArouterNavigator;
import common.base.util.FlutterBoostHelper;
import flutter.bridge.dispatch.MessageDispatcher;
import flutter.bridge.FlutterPageActivity;
import io.flutter.embedding.android.FlutterContainerActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.LocalBinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import testsupport.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** The Flutter bridge set up at start and its HTTP relay, driven as Dart through the engine's messenger. */
public class FlutterBridgeTest extends AppTest {

    /** The engine start-up made, once the start-up's async part has subscribed the global handlers. */
    public static DartExecutor dart() {
        // Both conditions are needed: the engine can exist before the async start-up has
        // subscribed requestHttpInfo, and a call sent in that gap would find no handler.
        idleUntil(() -> FlutterBoostHelper.getEngine() != null
                && MessageDispatcher.getInstance().getGlobalSubscriber("requestHttpInfo") != null);
        return FlutterBoostHelper.getEngine().getDartExecutor();
    }

    /** A Dart call on "flutter_bridge_plugin"; returns the handler's reply map (waits for it). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> call(String method, Object args) {
        // Holds whichever of success, error or notImplemented fires; a non-null slot ends the wait
        // below.
        final Object[] reply = new Object[1];
        dart().invokeFromDart(FlutterBridgePlugin.CHANNEL_NAME, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String msg, Object details) {
                // Errors and notImplemented become strings, so the cast to Map on return throws
                // ClassCastException and the test fails there instead of waiting.
                reply[0] = "error " + code + msg;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        // The reply can arrive on a later looper pass, so the slot is read only after idling until
        // it is filled.
        idleUntil(() -> reply[0] != null);
        return (Map<String, Object>) reply[0];
    }

    /** {"method": m, "params": p}, the envelope of the MapMethodCallHandler handlers. */
    public static Map<String, Object> methodCall(String method, Object params) {
        Map<String, Object> args = new HashMap<>();
        args.put("method", method);
        args.put("params", params);
        return args;
    }

    /** Opens the app's Flutter page (/main/flutter) the way the app does; the handlers need a current screen. */
    public static FlutterContainerActivity openFlutterPage(String flutterUrl) {
        // Navigating through the router, as the app does, also checks that /main/flutter resolves
        // to FlutterPageActivity.
        ArouterNavigator.newInstance("/main/flutter").withString("flutterUrl", flutterUrl).navigation(app());
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent the router started; polling covers
        // navigation that completes on a later looper pass.
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(FlutterPageActivity.class.getName(), next[0].getComponent().getClassName());
        // setup() runs create, start and resume, so the page becomes the current screen the
        // handlers need.
        return Robolectric.buildActivity(FlutterPageActivity.class, next[0]).setup().get();
    }

    static int code(Map<String, Object> reply) {
        // Cast through Number so the check works whether the reply's code is an Integer or a Long.
        return ((Number) reply.get("code")).intValue();
    }

    /** Start-up attaches the plug-in; names go to their handlers, an unknown name is 3002, an empty one 3001. */
    @Test
    public void bridgeRegisteredAtStart() {
        // "{}" is passed as a JSON string argument; a known name answers 200, while the unknown
        // and empty names below, with null arguments, answer 3002 and 3001.
        assertEquals(200, code(call("flutterProxy", "{}")));
        assertEquals(3002, code(call("noSuchHandler", null)));
        assertEquals(3001, code(call("", null)));
    }

    /** An event class marked @FlutterEventName, posted on the native bus, is sent to Flutter under that name: a logout in the settings. */
    @Test
    public void annotatedEventGoesToFlutter() {
        // Fetched first so the engine is running before the logout event is posted; the loop below
        // scans this messenger's recorded Dart calls.
        LocalBinaryMessenger messenger = dart();
        login("13800171001");
        ArouterNavigator.newInstance("/me/setting").navigation(app());
        // next(null) supplies the launch intent for SettingActivity, and clicking its logout
        // button posts the event.
        Robolectric.buildActivity(SettingActivity.class, next(null)).setup().get().logoutButton.performClick();
        idleUntil(() -> {
            // Every recorded call is scanned on each pass, since other traffic may reach Flutter
            // in between; the event name is matched exactly as spelt.
            for (LocalBinaryMessenger.DartCall c : messenger.getDartCalls()) {
                if ("QTSLoginOutNotfication".equals(c.call.method)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** "requestHttpInfo" relays a Flutter request with the login parameters; the server's envelope comes back as data. */
    @Test
    @SuppressWarnings("unchecked")
    public void requestHttpInfoCarriesLogin() {
        // The userId from the login result must appear in the relayed body as target_id, which
        // shows the login parameters were attached.
        String userId = String.valueOf(login("13800171002").userId);
        Map<String, Object> args = new HashMap<>();
        args.put("method", "POST");
        args.put("path", "qtsWeChat/alipay/app/login/auth/info");
        Map<String, Object> reply = call("requestHttpInfo", args);
        assertEquals(200, code(reply));
        // The outer code 200 is the bridge's own status; data holds the server's envelope, whose
        // code 4000 and data string are checked below.
        Map<String, Object> body = (Map<String, Object>) reply.get("data");
        assertEquals(4000, ((Number) body.get("code")).intValue());
        assertTrue(String.valueOf(body.get("data")).contains("target_id=" + userId));
    }

    /** A request whose address cannot be parsed is answered -1 at once, nothing is sent. */
    @Test
    public void requestHttpInfoBadAddressAnswersMinus1() {
        Map<String, Object> args = new HashMap<>();
        args.put("path", "http://");
        assertEquals(-1, code(call("requestHttpInfo", args)));
    }
}
