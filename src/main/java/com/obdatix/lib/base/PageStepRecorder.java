package com.obdatix.lib.base;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import app.util.log.LogUtils;

/**
 * Records the steps of loading a page (e.g. "onPageStart" with its url, "onPageFinish") with the
 * time since the recorder started, and reports them to the log once the page finished.
 */
public class PageStepRecorder {

    private final String page;
    private long startTime = SystemClock.elapsedRealtime();
    private final List<String> steps = new ArrayList<>();

    public PageStepRecorder(String page) {
        this.page = page;
    }

    /**
     * Synchronized so steps from different threads do not interleave while the list is built or
     * reported.
     */
    public synchronized PageStepRecorder recordStep(String step, String... args) {
        // The clock restarts at the first step of each load, so times count from it, e.g.
        // "onPageFinish@350ms".
        if (steps.isEmpty()) {
            startTime = SystemClock.elapsedRealtime();
        }
        StringBuilder builder = new StringBuilder(step).append('@').append(SystemClock.elapsedRealtime() - startTime).append("ms");
        if (args != null) {
            for (String arg : args) {
                builder.append(' ').append(arg);
            }
        }
        steps.add(builder.toString());
        return this;
    }

    /** Logs the recorded steps of this load and starts a new one. */
    public synchronized void report() {
        if (steps.isEmpty()) {
            return;
        }
        LogUtils.d("PageStep", page + " " + steps);
        steps.clear();
    }

    public synchronized List<String> getSteps() {
        // A copy, so callers can read it while recording goes on.
        return new ArrayList<>(steps);
    }
}
