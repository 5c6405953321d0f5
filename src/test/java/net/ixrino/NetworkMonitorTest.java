/*
 * Tests NetworkMonitor.INSTANCE, a singleton that registers a ConnectivityManager callback and
 * answers Wi-Fi, mobile and availability queries. Robolectric's ShadowConnectivityManager supplies
 * the network capabilities and lets the test fire onLost by hand. The permission is granted before
 * each test and unregister runs after each, so one test's registration does not carry into the
 * next.
 */
package net.ixrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import android.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.AppTest;

public class NetworkMonitorTest extends AppTest {

    /** A normal permission the manifest declares: granted at install on a device. */
    @Before
    public void networkStatePermission() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void unregister() {
        // The singleton outlives each test; without this its callback would stay registered with
        // the connectivity manager.
        NetworkMonitor.INSTANCE.unregister();
    }

    /** Registered, the monitor reads the validated Wi-Fi network; when it is lost the listener hears "offline" and the checks follow. */
    @Test
    public void monitorFollowsWifiAndItsLoss() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(cm);
        Network network = cm.getActiveNetwork();
        // Wi-Fi transport with the INTERNET and VALIDATED capabilities, which the monitor's checks
        // read from the active network.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Set before register so the monitor sees Wi-Fi from the start.
        shadow.setNetworkCapabilities(network, wifi);

        List<Boolean> changes = new ArrayList<>();
        // changes::add records every availability value the listener reports.
        NetworkMonitor.INSTANCE.register(app(), changes::add);
        assertTrue(NetworkMonitor.INSTANCE.isWifi(app()));
        assertFalse(NetworkMonitor.INSTANCE.isMobile(app()));
        assertTrue(NetworkMonitor.INSTANCE.isNetworkAvailable(app()));

        // Networks are cleared first so the queries after the loss find no active network; the
        // callbacks are fired over a copy in case one unregisters during the loop.
        shadow.clearAllNetworks();
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadow.getNetworkCallbacks())) {
            callback.onLost(network);
        }
        // Exactly one false: registering reported nothing, and the loss reported offline once.
        assertEquals(Collections.singletonList(false), changes);
        assertFalse(NetworkMonitor.INSTANCE.isNetworkAvailable(app()));
        assertFalse(NetworkMonitor.INSTANCE.isWifi(app()));
    }

    /** A new registration shuts the earlier observer: its callback leaves the system. */
    @Test
    public void registeringAgainDropsTheEarlierCallback() {
        ShadowConnectivityManager shadow = shadowOf(app().getSystemService(ConnectivityManager.class));
        // Counted first, since other callbacks may already be registered with the shadow.
        int before = shadow.getNetworkCallbacks().size();
        NetworkMonitor.INSTANCE.register(app(), null);
        NetworkMonitor.INSTANCE.register(app(), null);
        // Two registrations add only one callback, so the second replaced the first; a null
        // listener is accepted.
        assertEquals(before + 1, shadow.getNetworkCallbacks().size());
        NetworkMonitor.INSTANCE.unregister();
        assertEquals(before, shadow.getNetworkCallbacks().size());
    }
}
