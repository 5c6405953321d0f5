/*
 * Recolours the TextViews inside it whenever its selected state changes, using one of two fixed
 * colours.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One choice button of the resume page (sex, degree): its texts turn green while selected.
 */
public class ResumeSelectView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF00C583");
    private static final int COLOR_NORMAL = Color.parseColor("#FF172238");

    public ResumeSelectView(Context context) {
        this(context, null);
    }

    public ResumeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so the view itself takes taps and press state.
        setClickable(true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs on every setSelected call, including false, so deselecting restores the normal
        // colour.
        tint(this, selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    private static void tint(View view, int color) {
        // Recursion descends only into LinearLayout children; TextViews inside other kinds of
        // layout keep their colour.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof LinearLayout) {
            LinearLayout group = (LinearLayout) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tint(group.getChildAt(i), color);
            }
        }
    }
}
