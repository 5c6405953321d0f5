/*
 * Runs CountDownHelper with a callback that records every tick as "h:m:s" and counts finishes.
 * Each test then waits with idleUntil for the finish or for the first tick.
 */
package app.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTest;

public class CountDownHelperTest extends AppTest {

    private static CountDownHelper.CountDownCallback recorder(List<String> ticks, int[] finished) {
        return new CountDownHelper.CountDownCallback() {
            @Override
            public void timeChange(String hour, String minute, String second) {
                ticks.add(hour + ":" + minute + ":" + second);
            }

            @Override
            public void countDownFinish() {
                finished[0]++;
            }
        };
    }

    /** A 2-second countdown shows each second down to 00:00:00, then finishes once. */
    @Test
    public void countsDownEachSecondThenFinishes() {
        List<String> ticks = new ArrayList<>();
        int[] finished = new int[1];
        CountDownHelper helper = new CountDownHelper();
        // The callback is set before start so the first tick, 00:00:02, is not missed.
        helper.setCallBack(recorder(ticks, finished));
        helper.start(2, false);
        idleUntil(() -> finished[0] > 0);
        assertEquals(Arrays.asList("00:00:02", "00:00:01", "00:00:00"), ticks);
        assertEquals(1, finished[0]);
    }

    /** Hours go past two digits; a countdown of 0 (a harmless empty value) shows and finishes nothing. */
    @Test
    public void longAndEmptyCountdowns() {
        List<String> ticks = new ArrayList<>();
        int[] finished = new int[1];
        CountDownHelper helper = new CountDownHelper();
        helper.setCallBack(recorder(ticks, finished));
        helper.start(0, false);
        // 360000 s / 3600 = 100 hours, so the first tick reads "100:00:00" with three hour digits.
        helper.start(360000, true);
        idleUntil(() -> !ticks.isEmpty());
        // Stopping right after the first tick keeps the run short; one more tick may slip in
        // before stop, hence the size check of at most two.
        helper.stop();
        assertEquals("100:00:00", ticks.get(0));
        assertEquals(0, finished[0]);
        assertTrue(ticks.size() <= 2);
    }
}
