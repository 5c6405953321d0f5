/*
 * Checks that the OpenGpsTips banner shows its GPS prompt and forwards taps on tips_ll and
 * close_fl to jumpOpenGps and close of the listener the host sets. A tap made before any listener
 * is set must not fail or record anything.
 */
package com.obdatix.customer.jobs.job.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obdatix.customer.jobs.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

public class OpenGpsTipsTest extends AppTest {

    /** The banner reports "open GPS" and "close" taps to the listener the host sets; before that a tap does nothing. */
    @Test
    public void tapsReachTheHostListener() {
        OpenGpsTips tips = new OpenGpsTips(app());
        assertTrue(((TextView) tips.findViewById(R.id.tips_tv)).getText().toString().startsWith("开启系统GPS定位"));
        tips.findViewById(R.id.tips_ll).performClick(); // no listener yet: nothing happens
        List<String> taps = new ArrayList<>();
        tips.setOnClickListener(new OpenGpsTips.OnClickListener() {
            @Override public void jumpOpenGps() { taps.add("open"); }
            @Override public void close() { taps.add("close"); }
        });
        tips.findViewById(R.id.tips_ll).performClick();
        tips.findViewById(R.id.close_fl).performClick();
        // The recorded order shows that each view maps to its own callback and that the tap before
        // setOnClickListener was dropped.
        assertEquals("[open, close]", taps.toString());
    }
}
