/*
 * Rebuilds its row of label chips on each setTagDatas call: it removes the old chips, then adds
 * one TextView chip per usable label, left to right. Every chip gets the same fixed text and
 * background colors, 11sp text, padding and rounded corners, and nothing limits the row to the
 * width it is given.
 */
package com.obdatix.common.commonwidget.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.util.List;

/**
 * A row of a job's labels, each a small grey chip with the label name.
 */
public class TagMuliteLayout extends LinearLayout {

    public TagMuliteLayout(Context context) {
        this(context, null);
    }

    public TagMuliteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTagDatas(List<LabelStyle> labels) {
        // Clearing first means a call with null or an empty list leaves the row empty rather than
        // keeping the previous labels.
        removeAllViews();
        if (labels == null) {
            return;
        }
        // Padding, corner radius and margin are given in dp and turned into pixels with the screen
        // density; for example, 6dp at density 3 becomes 18px.
        float density = getResources().getDisplayMetrics().density;
        for (LabelStyle label : labels) {
            // Null labels and labels with an empty name are skipped, so they take no space.
            if (label == null || TextUtils.isEmpty(label.labelName)) {
                continue;
            }
            TextView tag = new TextView(getContext());
            tag.setText(label.labelName);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            tag.setTextColor(Color.parseColor("#FF808999"));
            tag.setSingleLine(true);
            tag.setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#FFF6F7FB"));
            bg.setCornerRadius(2 * density);
            tag.setBackground(bg);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only a right margin separates chips, so the last chip also carries 6dp of trailing
            // space.
            params.rightMargin = (int) (6 * density);
            addView(tag, params);
        }
    }
}
