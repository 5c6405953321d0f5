/*
 * Checks how CityLocator handles one location fix, fed through the amap.location system property.
 * The property holds comma-separated latitude, longitude, province, city, district, street and
 * address. A fix stores the city name without its "市" suffix, the coordinates, the address and the
 * server's town id. The current city is replaced only when the user hasn't picked one by hand.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;

import org.junit.After;
import org.junit.Test;

import testsupport.AppTest;

public class CityLocatorTest extends AppTest {

    /**
     * The locator is a process-wide singleton, so it is dropped along with the property after each
     * test.
     */
    @After
    public void noLocation() {
        System.clearProperty("amap.location");
        CityLocator.instance = null;
    }

    private static void locateAt(String setting) {
        System.setProperty("amap.location", setting);
        // Location permission and consent are in place before startLocation is called.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SPUtil.setPrivacy(app(), true);
        CityLocator.instance = null; // one locator per process
        CityLocator.getInstance(app()).startLocation();
    }

    /** One AMap fix stores the city (without "市"), the coordinates and the address; the server's town id becomes the city id. */
    @Test
    public void aFixStoresTheCityAndItsTown() {
        locateAt("31.23,121.47,上海市,上海市,浦东新区,世纪大道,上海市浦东新区世纪大道1号");
        // Waiting for town id 2 covers the server round trip that follows the fix.
        idleUntil(() -> SPUtil.getLocationCityId(app()) == 2);
        assertEquals("上海", SPUtil.getLocationCity(app()));
        assertEquals("上海", DBUtil.getCityName(app()));
        assertEquals(2, DBUtil.getCityId(app()));
        assertEquals("121.47", SPUtil.getLongitude(app()));
        assertEquals("31.23", SPUtil.getLatitude(app()));
        assertEquals("上海市浦东新区世纪大道1号", SPUtil.getLocationAddress(app()));
    }

    /** A city the user chose by hand stays chosen; the located one is only stored as the location. */
    @Test
    public void aManualCityIsNotOverwritten() {
        DBUtil.setManualSelectCityId(app(), 1);
        DBUtil.setCityId(app(), 1);
        DBUtil.setCityName(app(), "杭州");
        // The address field is empty here, so the stored address is built from province, city,
        // district and street: "上海市" + "上海市" + "浦东新区" + "世纪大道".
        locateAt("31.23,121.47,上海市,上海市,浦东新区,世纪大道,");
        idleUntil(() -> SPUtil.getLocationCityId(app()) == 2);
        assertEquals("杭州", DBUtil.getCityName(app()));
        assertEquals(1, DBUtil.getCityId(app()));
        assertEquals("上海", SPUtil.getLocationCity(app()));
        assertEquals("上海市上海市浦东新区世纪大道", SPUtil.getLocationAddress(app()));
    }
}
