/*
 * Builds its content in code: a single centred white text on a rounded dark background, sized to
 * its content, with dp values converted through the screen density. setText fills the hint with
 * the browse seconds.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The centred hint that opens a job browse task: "浏览N秒可领取奖励". The detail page then animates
 * it into the countdown ring.
 */
public class TaskBrowsePopupWindow extends PopupWindow {

    private final TextView textView;

    public TaskBrowsePopupWindow(Context context) {
        super(context);
        // Scales dp to pixels: at density 2.0 the 16dp padding becomes 32px and the 8dp corner
        // becomes 16px.
        float density = context.getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        int pad = (int) (16 * density);
        textView.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        textView.setBackground(bg);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    /**
     * @param seconds the seconds the user has to browse
     */
    public void setText(long seconds) {
        // For example, 15 puts 15 where the hint shows N.
        textView.setText("浏览" + seconds + "秒可领取奖励");
    }
}
