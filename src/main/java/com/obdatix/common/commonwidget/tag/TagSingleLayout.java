/*
 * Shows labels as chips in one horizontal line and hides the chips that would overflow it.
 * setTagDatas stores an optional pixel cap and rebuilds the chips in fill, using each label's own
 * colors when they parse and fixed colors otherwise. onMeasure then measures each chip at its
 * natural width and marks it VISIBLE or GONE before the normal LinearLayout measure runs, using
 * the cap from the last setTagDatas call.
 */
package com.obdatix.common.commonwidget.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.util.List;

/**
 * One line of a job's labels as small chips; chips that do not fit the line are left out.
 */
public class TagSingleLayout extends LinearLayout {

    public TagSingleLayout(Context context) {
        this(context, null);
    }

    public TagSingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Pixel cap on the chip line; 0 means no cap, so only the width the parent offers limits it.
     */
    private int maxWidth;

    /** The labels, in a line at most {@code maxWidth} px wide. */
    public void setTagDatas(List<LabelStyle> labels, int maxWidth) {
        this.maxWidth = maxWidth;
        fill(labels);
    }

    public void setTagDatas(List<LabelStyle> labels) {
        // Resets the cap so a cap from an earlier call does not linger.
        this.maxWidth = 0;
        fill(labels);
    }

    private void fill(List<LabelStyle> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (LabelStyle label : labels) {
            if (label == null || TextUtils.isEmpty(label.labelName)) {
                continue;
            }
            TextView tag = new TextView(getContext());
            tag.setText(label.labelName);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            tag.setTextColor(color(label.color, Color.parseColor("#FF808999")));
            tag.setSingleLine(true);
            tag.setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color(label.backgroundColor, Color.parseColor("#FFF6F7FB")));
            bg.setCornerRadius(2 * density);
            tag.setBackground(bg);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) (6 * density);
            addView(tag, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space for chips is the offered width minus this layout's horizontal padding.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // A positive cap replaces the offered width when the parent offers none or more than the
        // cap; the spec becomes AT_MOST cap plus padding, so super also measures within it.
        if (maxWidth > 0 && (available <= 0 || available > maxWidth)) {
            available = maxWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.AT_MOST);
        }
        // An UNSPECIFIED width sets no limit to fit, so all chips keep their current visibility.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int used = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Chips hidden on an earlier pass are shown again and rechecked, since the width
                // may have grown.
                child.setVisibility(VISIBLE);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                // The chip's right margin is left out of this test. Example with 100px available
                // and 40px chips with 6px margins: 0+40 fits (used 46), 46+40 fits (used 92),
                // 92+40 overflows so the third is GONE. The loop does not stop there, so a shorter
                // later chip can still show.
                if (used + child.getMeasuredWidth() + params.leftMargin > available) {
                    child.setVisibility(GONE);
                } else {
                    used += width;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns fallback for an empty value or one that Color.parseColor rejects, so a bad label
     * color never throws out of fill.
     */
    private static int color(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
