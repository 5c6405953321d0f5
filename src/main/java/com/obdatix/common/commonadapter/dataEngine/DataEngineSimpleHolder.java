/*
 * Reports a list row's exposure at most once per appearance on screen, using the exposed flag.
 * registerHolderView, attachWindow and detachWindow reset the flag, and registration, attach and
 * each scroll re-run the check. Checks are posted to the main looper, so they see the view as it
 * stands when the queue reaches them. A trace whose positionFir is positive goes to
 * TrackingHelper, and otherwise the callbackExposure hook runs. Clicks are traced for any nonzero
 * positionFir.
 */
package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.dataengine.bean.TraceData;

import app.trace.util.ScreenUtils;
import app.trace.util.TrackingHelper;

/**
 * A list holder traced as a whole: the trace given to registerHolderView is reported as an
 * exposure once each time the row comes on screen, and as a click on each view click.
 */
public abstract class DataEngineSimpleHolder<T> extends DataEngineHolder<T> {

    /**
     * One handler is shared by all holders, so checks posted from any thread run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TraceData holderTraceData;
    /**
     * True once the current appearance has been reported. It stops repeated scroll checks from
     * reporting again.
     */
    private boolean exposed;

    public DataEngineSimpleHolder(@NonNull Context context, @Nullable ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public DataEngineSimpleHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void registerHolderView(TraceData traceData) {
        holderTraceData = traceData;
        // A new trace clears the flag, so new data bound to a row already on screen is reported
        // once more.
        exposed = false;
        checkExposure();
    }

    public TraceData getHolderTraceData() {
        return holderTraceData;
    }

    private void checkExposure() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // exposed is read when the runnable runs, not when it is posted. Two scroll events
                // queue two checks, the first sets the flag, and the second returns.
                if (exposed || !ScreenUtils.INSTANCE.checkViewIsInWindow(itemView)) {
                    return;
                }
                exposed = true;
                // With no trace, or a positionFir of zero or less, nothing is traced and the
                // subclass hook gets the exposure instead.
                if (holderTraceData != null && holderTraceData.positionFir > 0) {
                    TrackingHelper.traceExposureEvent(holderTraceData);
                } else {
                    callbackExposure();
                }
            }
        });
    }

    /**
     * Called when the row comes on screen and carries no trace of its own.
     */
    public void callbackExposure() {
    }

    @Override
    public void attachWindow() {
        super.attachWindow();
        exposed = false;
        // onPrepareData runs before the check is posted, so the queued check comes after it.
        onPrepareData();
        checkExposure();
    }

    @Override
    public void detachWindow() {
        super.detachWindow();
        // Cleared so the next attach counts as a new appearance.
        exposed = false;
    }

    @Override
    public void onScrollConsume() {
        super.onScrollConsume();
        checkExposure();
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        if (holderTraceData != null && holderTraceData.positionFir != 0L) {
            TrackingHelper.traceClickEvent(holderTraceData);
        }
    }
}
