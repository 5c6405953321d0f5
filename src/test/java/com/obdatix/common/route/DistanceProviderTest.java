/*
 * Fetches the distance provider the chat code uses through ARouter and checks the text it builds
 * from the longitude and latitude stored in SPUtil. provider re-inits it with the current
 * Application on every lookup, so it reads the location this test stored.
 */
package com.obdatix.common.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.SPUtil;
import com.tencent.qcloud.tim.uikit.base.IDistanceProvider;

import org.junit.Test;

import testsupport.AppTest;

public class DistanceProviderTest extends AppTest {

    /** The chat's way in (ChatFragment): the provider ARouter serves under /tuikit/getDistance, set up for this Application. */
    private static IDistanceProvider provider() {
        IDistanceProvider provider = ARouter.getInstance().navigation(IDistanceProvider.class);
        provider.init(app()); // ARouter keeps a provider for good with the JVM's first Application
        return provider;
    }

    /** The distance from the stored location to a job: whole metres up to 1 km, else km with two decimals. */
    @Test
    public void distanceTextFromTheStoredLocation() {
        SPUtil.setLongitude(app(), "120.15");
        SPUtil.setLatitude(app(), "30.27");
        IDistanceProvider distance = provider();
        // 0.01 degrees of longitude at latitude 30.27 is about 961 m, which is under 1 km, so
        // whole metres are printed. The second target is far beyond 1 km, so it shows km with two
        // decimals.
        assertEquals("961m", distance.getDistance("120.16", "30.27"));
        assertEquals("165.43km", distance.getDistance("121.47", "31.23"));
    }

    /** An unknown stored location (0) or a target at 0 gives no text. */
    @Test
    public void unknownPlacesGiveNoDistance() {
        IDistanceProvider distance = provider();
        // No location has been stored yet in this test, so the stored place is unknown and null
        // comes back.
        assertNull(distance.getDistance("120.16", "30.27"));
        SPUtil.setLongitude(app(), "120.15");
        SPUtil.setLatitude(app(), "30.27");
        assertNull(distance.getDistance("0", "30.27"));
    }
}
