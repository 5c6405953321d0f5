/*
 * Vertical, centered layout built in code with an image, a title, a line of content and a reload
 * button. The title and content hide themselves whenever their text is empty and show otherwise,
 * while the button stays hidden until showButton(true). setOnClickListener is overridden so one
 * listener serves both the whole view and the button.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty / error state of a page: a picture, a title, a line of text and an optional button.
 * A click listener set on the view also answers the button.
 */
public class QtsEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView button;

    public QtsEmptyView(Context context) {
        this(context, null);
    }

    public QtsEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QtsEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;

        imageView = new ImageView(context);
        // A fixed 160×120dp box, e.g. 320×240px at density 2, whatever image setImage puts into
        // it.
        addView(imageView, new LayoutParams((int) (160 * density), (int) (120 * density)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#FF3C3C3C"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(GONE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (12 * density);
        addView(titleView, titleParams);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(Color.parseColor("#FF9C9C9C"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setVisibility(GONE);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = (int) (6 * density);
        addView(contentView, contentParams);

        button = new TextView(context);
        // Default label; setButtonText replaces it without changing visibility.
        button.setText("重新加载");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF00C8A5"));
        bg.setCornerRadius(20 * density);
        button.setBackground(bg);
        button.setPadding((int) (24 * density), (int) (8 * density), (int) (24 * density), (int) (8 * density));
        button.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (20 * density);
        addView(button, buttonParams);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Null or empty text hides the title, and with it its top margin, so no gap is left.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
        // Same rule as the title: null or empty text hides the line.
        contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void showButton(boolean show) {
        // The button's visibility changes only here.
        button.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Exposes the image view to callers that need more than a resource id.
     */
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener goes on both views because the button handles its own taps, which would
        // otherwise not reach the view's listener; passing null clears both.
        super.setOnClickListener(listener);
        button.setOnClickListener(listener);
    }
}
