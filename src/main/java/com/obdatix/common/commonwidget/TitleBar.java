/*
 * Builds a fixed-height title bar in code, with a back icon at the start and a bold single-line
 * title. Callers reach both through the public fields and set the title text with setTitle.
 */
package com.obdatix.common.commonwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * A plain title bar: a back button on the left and a centred title.
 */
public class TitleBar extends FrameLayout {

    /** The back button (closes nothing by itself: the screen sets its click). */
    public ImageView back;
    public TextView title;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is 48 dp high and the back button is a square of that size with a quarter of it
        // as padding: at density 2 that is 96 px with 24 px on each side.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = height / 4;
        back = new ImageView(context);
        back.setImageResource(R.drawable.back_dark);
        back.setPadding(padding, padding, padding, padding);
        addView(back, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#111E38"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine(true);
        // The title is centred in the whole bar, not in the space beside the back button, so it
        // stays at the bar's middle.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        title.setGravity(Gravity.CENTER);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
