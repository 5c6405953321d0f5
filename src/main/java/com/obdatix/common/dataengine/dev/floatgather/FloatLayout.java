/*
 * Shows a capped, newest-first list of tracking events inside the floating debug window.
 * setAdapterDatas merges each new batch into the events list and rebuilds every row. The copy
 * button reads that same list, so it copies exactly what is shown: full JSON or the one-line
 * summaries, as FloatWindowManager.getFullJson decides.
 */
package com.obdatix.common.dataengine.dev.floatgather;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

import d.u.d.p.floatwindow.FloatWindowManager;

/**
 * The debug overlay's event list: one line per posted event (position ids, type, business, page),
 * with buttons to copy the events as JSON and to fold back into the bubble.
 */
public class FloatLayout extends FrameLayout {

    /**
     * Cap on events held; older ones are dropped, not just hidden.
     */
    private static final int MAX_SHOWN = 50;

    /**
     * Newest first; the rows, summary and JSON copy all read this one list.
     */
    private final List<EventEntity> events = new ArrayList<>();
    private final LinearLayout list;

    public FloatLayout(Context context) {
        super(context);
        // The panel is 300 by 360 dp, e.g. 600 by 720 px at density 2.
        int width = (int) (300 * context.getResources().getDisplayMetrics().density);
        int height = (int) (360 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xE6000000);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button copy = new Button(context);
        copy.setText("copy");
        copy.setOnClickListener(v -> FloatWindowManager.INSTANCE.copyToCutBoard(getContext(),
                FloatWindowManager.INSTANCE.getFullJson() ? JSON.toJSONString(events) : summary()));
        Button fold = new Button(context);
        fold.setText("fold");
        // Passes true, unlike CircleFloatLayout's tap, which passes false.
        fold.setOnClickListener(v -> FloatWindowManager.INSTANCE.switchCircleAndRound(getContext().getApplicationContext(), true));
        bar.addView(copy);
        bar.addView(fold);
        root.addView(bar);

        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // Zero height with weight 1 gives the scroll area whatever height remains under the button
        // bar.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(root, new LayoutParams(width, height));
    }

    /**
     * Adds the events to the list (the newest at the top, at most 50 kept).
     */
    public void setAdapterDatas(List<EventEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The batch goes in at the front in its own order, ahead of older events.
        events.addAll(0, data);
        // Trims from the end: holding 45 and adding 10 gives 55, so the 5 oldest are removed.
        while (events.size() > MAX_SHOWN) {
            events.remove(events.size() - 1);
        }
        // Every row is rebuilt on each call, so the work grows with the kept events, not with the
        // batch size.
        list.removeAllViews();
        for (EventEntity event : events) {
            TextView line = new TextView(getContext());
            line.setTextColor(Color.WHITE);
            line.setTextSize(11);
            line.setText(describe(event));
            list.addView(line);
        }
    }

    private String summary() {
        StringBuilder out = new StringBuilder();
        for (EventEntity event : events) {
            out.append(describe(event)).append('\n');
        }
        return out.toString();
    }

    private static String describe(EventEntity event) {
        // Fields appear as first/second/third position id, then event type, business type and id,
        // current page and referrer id.
        return event.getPositionIdFir() + "/" + event.getPositionIdSec() + "/" + event.getPositionIdThi()
                + " type:" + event.getEventType() + " business:" + event.getBusinessType() + "-" + event.getBusinessId()
                + " page:" + event.getCurrentId() + " refer:" + event.getReferId();
    }
}
