/*
 * Vertical layout built in code with a single-line title field, a multi-line content field capped
 * at MAX_LENGTH characters, and a counter line under them. A text watcher on the content field
 * rewrites the counter after every change, whether typed, pasted or set through getContent(), so
 * the counter follows the field's current length.
 */
package com.obdatix.mobile.qtsui.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled multi-line text field with a character count under it.
 */
public class QtsMultiEditLayout extends LinearLayout {

    /**
     * Shared by the input filter and the counter, so changing it moves both together.
     */
    private static final int MAX_LENGTH = 500;

    private final EditText title;
    private final EditText content;
    private final TextView count;

    public QtsMultiEditLayout(Context context) {
        this(context, null);
    }

    public QtsMultiEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16dp converted to pixels, e.g. 48px at density 3, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        title = new EditText(context);
        title.setBackground(null);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#111E38"));
        // Only the content field is length-limited; the title takes text of any length on one
        // line.
        title.setSingleLine(true);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        content = new EditText(context);
        content.setGravity(Gravity.TOP | Gravity.START);
        content.setMinLines(6);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(Color.parseColor("#3C3C3C"));
        // The filter cuts input that would go past 500 characters, pasted text included, so the
        // counter never passes 500/500.
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        count = new TextView(context);
        count.setGravity(Gravity.END);
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        count.setTextColor(Color.parseColor("#9C9C9C"));
        addView(count, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        // Shows "0/500" before the first edit, since the watcher fires only on changes.
        showCount();
    }

    private void showCount() {
        // Reads the field's live length, e.g. 12 characters show as "12/500".
        count.setText(content.length() + "/" + MAX_LENGTH);
    }

    public EditText getTitle() {
        return title;
    }

    public EditText getContent() {
        return content;
    }
}
