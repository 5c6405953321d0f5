/*
 * Checks that AppUtil.setupZXId stores the ZX id and ZX OAID it obtains, and reports the ZX OAID
 * to the backend's DingTalk message list only when it differs from the OAID saved earlier under
 * "oaid". The ids come from the system properties device.zxid and device.oaid, and @After clears
 * them so later tests in the same JVM do not see them. Reports are counted by searching the
 * recorded messages for a given id.
 */
package com.obdatix.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import testsupport.AppTest;

public class DeviceIdReportTest extends AppTest {

    @After
    public void noIds() {
        System.clearProperty("device.zxid");
        System.clearProperty("device.oaid");
    }

    private static long reportsWith(String text) {
        // Counts the recorded DingTalk messages that contain the text anywhere, so one report
        // naming both OAIDs matches both searches.
        return backend.getState().dingMessages.stream().filter(m -> m.contains(text)).count();
    }

    /** The ZX id set-up (GexiangInitTask after consent) stores the id; an OAID differing from the OAID SDK's is reported to the DingTalk robot (the stand-in). */
    @Test
    public void differingOaidsAreReportedToDingTalk() {
        System.setProperty("device.zxid", "zx-2101");
        System.setProperty("device.oaid", "zx-oaid-2101");
        AppUtil.saveDeviceInfo(app(), "oaid", "oaid-sdk-2101");
        AppUtil.setupZXId(app());
        // Waits for a report naming the ZX OAID; the later count of 1 for the SDK OAID shows a
        // single report carries both values.
        idleUntil(() -> reportsWith("zx-oaid-2101") > 0);
        assertEquals("zx-2101", AppUtil.getCurrentZXId(app()));
        assertEquals("zx-oaid-2101", AppUtil.getSavedDeviceInfo(app(), "zxOaid"));
        assertEquals(1, reportsWith("oaid-sdk-2101"));
    }

    /** Equal OAIDs from both SDKs are not reported. */
    @Test
    public void equalOaidsAreNotReported() {
        System.setProperty("device.zxid", "zx-2102");
        System.setProperty("device.oaid", "same-2102");
        AppUtil.saveDeviceInfo(app(), "oaid", "same-2102");
        AppUtil.setupZXId(app());
        idleUntil(() -> "zx-2102".equals(AppUtil.getCurrentZXId(app())));
        // The absence of a report cannot be polled for, so the test idles for a fixed 500 ms
        // before a count of 0 means anything.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, reportsWith("same-2102"));
    }
}
