/*
 * Fills a horizontal row with one TransformerBlockView per entry of a TransformerBlockAdapter: it
 * binds each view, then lets the adapter configure it by position. A tap sends a click trace when
 * the adapter has trace data for that slot, opens the entry's jump, and reports the click back to
 * the adapter, in that order. onParentShow() walks the kept adapter to send one exposure trace for
 * each position that has trace data.
 */
package com.obdatix.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;

import app.home.module.block.TransformerBlockAdapter;
import app.trace.util.TrackingHelper;
import route.util.JumpHelper;

/**
 * A row of category icons built from a TransformerBlockAdapter: a tap opens the block's jump and traces a
 * click, onParentShow() traces an exposure of every block.
 */
public class TransformerBlockContainer extends LinearLayout {

    private TransformerBlockAdapter adapter;

    public TransformerBlockContainer(Context context) {
        this(context, null);
    }

    public TransformerBlockContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Any existing icons are removed first, so repeated calls rebuild the row. Passing null leaves
     * it empty.
     */
    public void setAdapter(TransformerBlockAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int pos = i;
            final JumpEntity entity = adapter.getDatas().get(i);
            TransformerBlockView view = new TransformerBlockView(getContext());
            addView(view);
            view.bind(entity);
            // Adapter configuration runs after bind(), so it acts on a view that already shows its
            // title.
            adapter.viewConfig(view, pos);
            // The listener uses the pos and entity captured in this loop pass, but asks the
            // adapter for trace data only when tapped.
            view.setOnClickListener(v -> {
                TraceData traceData = adapter.getTraceData(pos);
                if (traceData != null) {
                    traceData.setJumpTrace(entity);
                    TrackingHelper.traceClickEvent(traceData);
                }
                JumpHelper.jump(getContext(), entity);
                adapter.onItemClick(pos, entity);
            });
        }
    }

    public void onParentShow() {
        if (adapter == null) {
            return;
        }
        // This reads positions straight from the adapter, so its count and data must still match
        // the row built earlier.
        for (int i = 0; i < adapter.getCount(); i++) {
            TraceData traceData = adapter.getTraceData(i);
            if (traceData != null) {
                traceData.setJumpTrace(adapter.getDatas().get(i));
                TrackingHelper.traceExposureEvent(traceData);
            }
        }
    }
}
