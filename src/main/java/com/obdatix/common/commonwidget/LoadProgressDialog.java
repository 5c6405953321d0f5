/*
 * Shows a modal loading box whose views are built in code when the dialog is created. Text set by
 * setDialogText before then is kept in a field and applied in onCreate; text set after then goes
 * straight to the TextView.
 */
package com.obdatix.common.commonwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A small dark loading box with a spinner and a line of text ("加载中" unless changed).
 */
public class LoadProgressDialog extends Dialog {

    private CharSequence text = "加载中";
    private TextView textView;

    public LoadProgressDialog(@NonNull Context context) {
        super(context);
    }

    public void setDialogText(CharSequence text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Sizes are given in dp and turned into pixels: on a screen of density 3 the padding is 48
        // px, the spinner 108 px square and the corner radius 24 px.
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
        textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(0, (int) (8 * density), 0, 0);
        root.addView(textView);
        setContentView(root);
        if (getWindow() != null) {
            // Clearing the window background and dim leaves only the rounded box visible, and the
            // screen behind it is not darkened.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0f);
        }
    }
}
