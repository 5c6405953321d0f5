/*
 * Builds a horizontal row of a check box and a 12sp label in code. A tap anywhere on the row
 * toggles the box, and isAgree() reads its state. setNormalText sets the label as plain text
 * followed by an optional coloured part.
 */
package com.obdatix.common.view.ageementView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** A tick box with its text (and an optional highlighted part); tapping anywhere ticks or unticks it. */
public class AgreementView extends LinearLayout {
    private final CheckBox checkBox;
    private final TextView textView;

    public AgreementView(Context context) {
        this(context, null);
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The check box keeps its own click handling, so a tap on the box toggles it directly,
        // while taps on the label or padding reach the row's listener below.
        checkBox = new CheckBox(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(checkBox);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
    }

    /**
     * @param text          the text
     * @param textColorRes  its colour (a colour resource)
     * @param highlight     a part added after it in highlightColorRes (empty for none)
     */
    public void setNormalText(String text, int textColorRes, String highlight, int highlightColorRes) {
        // A null text becomes "", so the builder is never given null.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(highlight)) {
            int start = builder.length();
            builder.append(highlight);
            // A colour resource of 0 leaves the highlight in the label's own colour.
            if (highlightColorRes != 0) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), highlightColorRes)), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
        // With 0 the label keeps its current colour, which also colours the highlight when that
        // has no span.
        if (textColorRes != 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        }
    }

    public boolean isAgree() {
        return checkBox.isChecked();
    }
}
