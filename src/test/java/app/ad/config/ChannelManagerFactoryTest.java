/*
 * Checks how ChannelManagerFactory chooses its ad-id config from the static
 * ChannelConfig.MANUFACTURE_CODE. The config reads slot ids from the meta-data bundle of the
 * ApplicationInfo it is given. The test writes that global field, so an @After method puts it
 * back.
 */
package app.ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;

import app.util.ChannelConfig;
import testsupport.AppTest;

public class ChannelManagerFactoryTest extends AppTest {

    /**
     * MANUFACTURE_CODE is static and shared by every test in the run, so it is reset to "0" after
     * each test.
     */
    @After
    public void plainMaker() {
        ChannelConfig.MANUFACTURE_CODE = "0";
    }

    /** The ad slot ids come from the maker's keys ("HW_" for makers 1 and 21, plain otherwise), one cached config per kind. */
    @Test
    public void makerCodesPickTheirOwnSlotIds() {
        ApplicationInfo info = new ApplicationInfo();
        info.metaData = new Bundle();
        info.metaData.putString("QTS_GM_SPLASH_ID", "plain-1");
        info.metaData.putString("HW_QTS_GM_SPLASH_ID", "maker-1");

        ChannelConfig.MANUFACTURE_CODE = "21";
        AdIdConfig maker = ChannelManagerFactory.INSTANCE.obtainChannelManufactureCodeBit(info);
        assertTrue(maker instanceof HwMetaDataAdConfig);
        ChannelConfig.MANUFACTURE_CODE = "1";
        // The same instance comes back even for an empty ApplicationInfo: the cached config keeps
        // reading the first info's bundle, as the later "maker-1" check shows.
        assertSame(maker, ChannelManagerFactory.INSTANCE.obtainChannelManufactureCodeBit(new ApplicationInfo()));

        ChannelConfig.MANUFACTURE_CODE = "0";
        AdIdConfig plain = ChannelManagerFactory.INSTANCE.obtainChannelManufactureCodeBit(info);
        assertEquals("plain-1", plain.getAdId("QTS_GM_SPLASH_ID"));
        assertEquals("maker-1", maker.getAdId("QTS_GM_SPLASH_ID"));
        // a key not in the meta-data gives "", not null
        assertEquals("", maker.getAdId("QTS_GM_NO_SUCH_ID"));
    }
}
