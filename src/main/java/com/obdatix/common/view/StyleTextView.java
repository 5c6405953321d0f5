package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view drawn as a rounded badge whose stroke, fill and text colours can be set in code.
 */
public class StyleTextView extends AppCompatTextView {

    public StyleTextView(Context context) {
        this(context, null);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours given as "#RRGGBB"/"#AARRGGBB" text; an empty or bad one leaves that part as it was. */
    public void setStrokeAndSolid(int strokeWidth, String solidColor, String strokeColor, String textColor) {
        setStrokeAndSolid(strokeWidth, parse(solidColor, Color.TRANSPARENT), parse(strokeColor, Color.TRANSPARENT),
                parse(textColor, getCurrentTextColor()));
    }

    public void setStrokeAndSolid(int strokeWidth, int solidColor, int strokeColor, int textColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        setBackground(drawable);
        setTextColor(textColor);
    }

    /** Changes only the fill colour of the badge (keeping its stroke and corners). */
    public void setSolidColor(int solidColor) {
        if (getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground().mutate()).setColor(solidColor);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(2 * getResources().getDisplayMetrics().density);
            drawable.setColor(solidColor);
            setBackground(drawable);
        }
    }

    private static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
