package com.obdatix.customer.jobs.job.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The reminder box of the apply sheets: a title, the job's points to confirm (one per line), a
 * tip, the distance to the job and, once known, the route ("步行10分钟骑行5分钟...").
 */
public class JobApplyTipsView extends LinearLayout {

    private final TextView titleView;
    private final LinearLayout itemsLayout;
    private final TextView tipsView;
    private final TextView distanceView;
    private final TextView routeView;

    public JobApplyTipsView(Context context) {
        this(context, null);
    }

    public JobApplyTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order of these calls sets the order on screen: title, items, tips, distance, route.
        titleView = text(14f, "#FF172238");
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout);
        tipsView = text(12f, "#FFFA5555");
        distanceView = text(12f, "#FF808999");
        routeView = text(12f, "#FF808999");
    }

    private TextView text(float sp, String color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        // Hidden until show() gets non-empty text.
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view, so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * @param title    box title
     * @param items    the points to confirm
     * @param tips     a red tip under them, none when empty
     * @param distance distance to the job, none when empty
     */
    public void initView(String title, List<String> items, String tips, String distance) {
        show(titleView, title);
        // Drops the earlier items, so a second initView replaces them rather than adding to them.
        itemsLayout.removeAllViews();
        if (items != null) {
            for (String item : items) {
                // Null or empty items get no line.
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                TextView line = new TextView(getContext());
                line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                line.setTextColor(Color.parseColor("#FF545F71"));
                line.setText("· " + item);
                itemsLayout.addView(line);
            }
        }
        show(tipsView, tips);
        // The prefix is only added when there is a distance: "2.5km" shows as "距你2.5km".
        show(distanceView, TextUtils.isEmpty(distance) ? null : "距你" + distance);
        // Cleared on every initView, so an earlier route stays hidden until
        // buildDistanceRouterInfo is called again.
        show(routeView, null);
    }

    /** Shows the route text under the distance. */
    public void buildDistanceRouterInfo(String routerLine) {
        show(routeView, routerLine);
    }
}
