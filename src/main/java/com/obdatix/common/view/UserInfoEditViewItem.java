package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the apply info sheet: a title, an optional grey tip, and the chosen value on the
 * right (the hint while nothing is chosen). The host opens its picker on a tap of the row.
 */
public class UserInfoEditViewItem extends LinearLayout {

    private final TextView titleView;
    private final TextView tipsView;
    private final TextView contentView;

    public UserInfoEditViewItem(Context context) {
        this(context, null);
    }

    public UserInfoEditViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#FF172238"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.parseColor("#FF9C9C9C"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsParams.leftMargin = padding / 2;
        addView(tipsView, tipsParams);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.END);
        contentView.setTextColor(Color.parseColor("#FF172238"));
        contentView.setHintTextColor(Color.parseColor("#FFCCCCCC"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * @param title the row's name
     * @param tips  a grey note after the name, none when null
     * @param hint  shown while no value is chosen
     */
    public void initView(String title, String tips, String hint) {
        titleView.setText(title);
        tipsView.setText(tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
        contentView.setHint(hint);
    }

    /** The chosen value, "" when none. */
    public String getContent() {
        CharSequence text = contentView.getText();
        return text == null ? "" : text.toString();
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
