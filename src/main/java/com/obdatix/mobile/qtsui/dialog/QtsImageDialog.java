/*
 * Builds a rounded white card dialog entirely in code: a vertical panel holding, from top to
 * bottom, a close mark, an optional image, a title, a container for caller content and one
 * positive button. The close mark, image and button start hidden and appear only through their
 * setters. The close mark calls its listener and then dismisses the dialog; the positive button
 * only calls its listener, so that listener must dismiss the dialog itself to close it. Every size
 * goes through dp(), which converts with the current screen density.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A card dialog: an image on top (optional), a title, the caller's content, a close mark and one
 * positive button. The listeners get the dialog, and close it themselves when they want to.
 */
public class QtsImageDialog extends Dialog {

    public interface CloseListener {
        void onCloseClick(View view, QtsImageDialog qtsImageDialog);
    }

    public interface PositiveListener {
        void onClick(View view, QtsImageDialog qtsImageDialog);
    }

    protected final ImageView topImage;
    protected final TextView titleView;
    protected final FrameLayout contentContainer;
    protected final TextView closeView;
    protected final TextView positiveView;

    public QtsImageDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // Clearing the window background lets the panel's rounded corners show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        panel.setBackground(bg);
        panel.setPadding(dp(20), dp(12), dp(20), dp(20));

        closeView = new TextView(context);
        closeView.setText("✕");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeView.setGravity(Gravity.END);
        closeView.setVisibility(View.GONE);
        // Added first so the close mark sits above everything, right-aligned by its END gravity.
        panel.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        topImage = new ImageView(context);
        topImage.setVisibility(View.GONE);
        // The image keeps a fixed 120dp height whether or not a picture is set, and takes no space
        // while hidden.
        panel.addView(topImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF172238);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, dp(8), 0, dp(12));
        panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(context);
        panel.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        positiveView = new TextView(context);
        positiveView.setGravity(Gravity.CENTER);
        positiveView.setTextColor(Color.WHITE);
        positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable button = new GradientDrawable();
        button.setColor(0xFF00C882);
        button.setCornerRadius(dp(22));
        positiveView.setBackground(button);
        positiveView.setVisibility(View.GONE);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        buttonParams.topMargin = dp(16);
        panel.addView(positiveView, buttonParams);

        // The width is the screen width less 64dp, e.g. 1080px at density 3 gives 1080 − 192 =
        // 888px, leaving 32dp on each side.
        setContentView(panel, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels - dp(64),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setShowTopImg(boolean show) {
        topImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Overrides Dialog.setTitle, so the text lands in the card's own title view instead of the
     * window title.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The caller's content between the title and the button. */
    public void setCustomView(View view) {
        // Replaces any earlier content; a null view leaves the container empty.
        contentContainer.removeAllViews();
        if (view != null) {
            contentContainer.addView(view);
        }
    }

    /**
     * The listener is attached even when show is false, and a null listener still lets the mark
     * dismiss the dialog.
     */
    public void setShowClose(boolean show, final CloseListener listener) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(v, QtsImageDialog.this);
                }
                dismiss();
            }
        });
    }

    /**
     * Calling this reveals the button; a later call replaces both the text and the listener, and a
     * null listener makes taps do nothing.
     */
    public void setPositiveButton(CharSequence text, final PositiveListener listener) {
        positiveView.setText(text);
        positiveView.setVisibility(View.VISIBLE);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, QtsImageDialog.this);
                }
            }
        });
    }

    protected int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. dp(5) at density 1.5 is 7.5
        // + 0.5 = 8.0, giving 8 instead of 7.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
