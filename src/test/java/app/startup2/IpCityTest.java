/*
 * Checks the IP-based town lookup that runs after consent. With no located city, the returned town
 * is stored both as a common request parameter and as the city. With a located city, no request is
 * sent at all. lookups counts logged requests to the town endpoint, so the skip shows up as an
 * unchanged count.
 */
package app.startup2;

import static org.junit.Assert.assertEquals;

import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;

import org.junit.Before;
import org.junit.Test;

import testsupport.AppTest;

public class IpCityTest extends AppTest {

    /**
     * sIpTownId is static, so it is emptied before each test; that way the second test's "" check
     * means nothing was set.
     */
    @Before
    public void noIpTownYet() {
        ExtraCommonParamEntity.sIpTownId = "";
    }

    private static long lookups() {
        return backend.getState().requestLog.stream().filter(r -> r.endsWith("misc/ip/obtainTown")).count();
    }

    /** After consent the IP's town becomes a common request param and, with no city chosen, the stored city. */
    @Test
    public void ipTownBecomesCommonParamAndStoredCity() {
        assertEquals(0, DBUtil.getCityId(app()));
        consent();
        idleUntil(() -> DBUtil.getCityId(app()) == 1);
        assertEquals("1", ExtraCommonParamEntity.sIpTownId);
        assertEquals("1", ExtraCommonParamEntity.sUserIpTownType);
        assertEquals("杭州", DBUtil.getCityName(app()));
    }

    /** A located city makes the IP lookup needless: nothing is asked and nothing changes. */
    @Test
    public void locatedCitySkipsTheIpLookup() {
        SPUtil.setLocationCity(app(), "上海");
        // The count is taken before the call, so only requests made by requestCityByIP could
        // change it.
        long asked = lookups();
        OtherInfoInit.requestCityByIP(app());
        idleUntil(() -> true);
        assertEquals(asked, lookups());
        assertEquals("", ExtraCommonParamEntity.sIpTownId);
        assertEquals(0, DBUtil.getCityId(app()));
    }
}
