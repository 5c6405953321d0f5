/*
 * Styles a tab title for its selected or unselected state in one call, by setting the selected
 * flag, the weight and one of two colour resources together.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obdatix.customer.jobs.R;

/**
 * Title of a home tab: bold in the theme colour when its tab is selected, plain grey otherwise.
 */
public class TabTextView extends AppCompatTextView {

    public TabTextView(Context context) {
        super(context);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabSelect(boolean selected) {
        // Sets the view's selected state as well, so state-based drawables or colour lists on it
        // follow the same flag.
        setSelected(selected);
        // Typeface.DEFAULT is always used here, so any custom font family on the view is replaced
        // on each call.
        setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.qts_ui_theme_color : R.color.c_808999));
    }
}
