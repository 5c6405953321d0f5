/*
 * Calls the Flutter bridge's handlers the way a page in FlutterContainerActivity would, through
 * helpers that open a page and send a named method call. data checks the 200 code every reply must
 * carry and unwraps its data map. Handlers that need a screen get one from openFlutterPage first.
 * Fire-and-forget channels go through FlutterBridgeTestAccess.fire, and their effects are found in
 * the backend's state or on QEventBus.
 */
package app.flutter.bridge;

import static flutter.bridge2.FlutterBridgeTest.call;
import static flutter.bridge2.FlutterBridgeTest.methodCall;
import static flutter.bridge2.FlutterBridgeTest.openFlutterPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrarel.customer.R;
import com.obdatix.common.event.LogoutEvent;
import com.obdatix.common.util.SPUtil;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.eventbus.QEventBus;
import io.flutter.embedding.android.FlutterContainerActivity;
import testsupport.AppTest;
import tracker.ApplyTracker;

/** The Flutter bridge's handlers, called as a Flutter page in the container would call them. */
public class FlutterHandlersTest extends AppTest {

    /**
     * Fails the test on any code but 200, then returns the data map, which may be null.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> data(Map<String, Object> reply) {
        assertEquals(200, ((Number) reply.get("code")).intValue());
        return (Map<String, Object>) reply.get("data");
    }

    /** "flutterMjbGlobal" gives the app's name, agreement URLs and theme. */
    @Test
    public void globalConfig() {
        // The page is opened first so the app name can be read from its resources.
        FlutterContainerActivity page = openFlutterPage("mine/setting");
        Map<String, Object> data = data(call("flutterMjbGlobal", null));
        assertEquals(page.getString(R.string.app_name), data.get("appName"));
        // The privacy URL is built on the backend's base URL, so only its prefix is checked.
        assertTrue(String.valueOf(data.get("privacyUrl")).startsWith(backend.getBaseUrl()));
        assertEquals(1, ((Number) data.get("theme")).intValue());
    }

    /** "location" answers the stored coordinates and town ids; without coordinates the reply carries no data. */
    @Test
    public void location() {
        // No location is stored yet, so the reply's data is null.
        assertNull(data(call("location", methodCall("getUserLocation", null))));
        SPUtil.setLatitude(app(), "30.27");
        SPUtil.setLongitude(app(), "120.15");
        SPUtil.setLocationCityId(app(), 87);
        Map<String, Object> loc = data(call("location", methodCall("getUserLocation", null)));
        assertEquals("30.27", loc.get("latitude"));
        assertEquals("120.15", loc.get("longitude"));
        // townIdParams answers the stored city id as actualTownId: 87 in, 87 out.
        assertEquals(87, ((Number) data(call("location", methodCall("townIdParams", null))).get("actualTownId")).intValue());
    }

    /** "tracker" turns the map into a tracker event that reaches the stand-in's tracker. */
    @Test
    public void trackerEventUploaded() {
        Map<String, Object> event = new HashMap<>();
        event.put("eventType", 2);
        event.put("positionIdFir", "7001");
        event.put("positionIdSec", "1002");
        event.put("positionIdThi", "3");
        FlutterBridgeTestAccess.fire("tracker", event);
        // flush sends the queued tracker events so the backend can record them.
        ApplyTracker.getInstance().flush();
        idleUntil(() -> {
            for (Map<String, Object> e : backend.getState().events) {
                // Matches on both position ids, compared as strings because the backend may hold
                // them as numbers or as text.
                if ("7001".equals(String.valueOf(e.get("positionIdFir"))) && "1002".equals(String.valueOf(e.get("positionIdSec")))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** "flutterProxy" reports the device proxy; without one only isTest is sent. */
    @Test
    public void proxy() {
        assertFalse(data(call("flutterProxy", null)).containsKey("proxyIp"));
        // The handler reads the JVM proxy properties; the finally block clears them so later tests
        // see no proxy.
        System.setProperty("http.proxyHost", "10.0.0.2");
        System.setProperty("http.proxyPort", "8888");
        try {
            Map<String, Object> data = data(call("flutterProxy", null));
            assertEquals(true, data.get("proxySwitch"));
            assertEquals("10.0.0.2:8888", data.get("proxyIp"));
            assertEquals("0", data.get("isTest"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** "flutter_native_bus" posts the event class named by its event name, built from its parameters, on the native bus. */
    @Test
    public void namedEventIntoNative() {
        final boolean[] got = new boolean[1];
        QEventBus.getInstance().toObservable(LogoutEvent.class).subscribe(e -> got[0] = true);
        Map<String, Object> args = new HashMap<>();
        // This event name maps to LogoutEvent, which is what the observer above waits for.
        args.put("event_name", "QTSLoginOutNotfication");
        args.put("event_params", java.util.Collections.singletonMap("from", "settings"));
        FlutterBridgeTestAccess.fire("flutter_native_bus", args);
        idleUntil(() -> got[0]);
    }

    /** "permissionManager" lists the permissions of the asset with their live state, and opens the system settings. */
    @Test
    public void permissionList() {
        FlutterContainerActivity page = openFlutterPage("mine/permission_list");
        // Only the camera is granted, so it alone should report state "1" and the other four "2".
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject list = JSON.parseObject(String.valueOf(data(call("permissionManager", methodCall("app_permission_state", null))).get("per_arr")));
        assertEquals(5, list.getJSONArray("permissionlist").size());
        for (Object o : list.getJSONArray("permissionlist")) {
            JSONObject p = (JSONObject) o;
            // The permission's name is the failure message, so a failing run shows which entry was
            // wrong.
            assertEquals(p.getString("name"), "permissionCamera".equals(p.getString("name")) ? "1" : "2", p.getString("state"));
        }
        call("permissionManager", methodCall("app_permission_manager", null));
        // The started intent is read from the page's shadow, so the manager call needs an open
        // page to start from.
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    }

    /** "pushMsgManager" reports the notification state and the fixed token; "go_app_push_set" opens the settings. */
    @Test
    public void pushState() {
        FlutterContainerActivity page = openFlutterPage("mine/setting");
        Map<String, Object> data = data(call("pushMsgManager", methodCall("app_push_state", null)));
        assertEquals(true, data.get("app_push_state"));
        assertEquals("yeshired", data.get("app_push_token"));
        call("pushMsgManager", methodCall("go_app_push_set", null));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }
}
