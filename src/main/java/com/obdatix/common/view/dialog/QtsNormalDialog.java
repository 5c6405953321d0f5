/*
 * Draws a rounded white confirm panel entirely in code: a title, a content line and a row of two
 * buttons of equal width. The constructor builds the views and wires both buttons to dismiss the
 * dialog. The setters then change the texts, colours, backgrounds, title size, title wrapping,
 * content visibility and bold buttons of the views already built. setClickListener replaces both
 * button actions at once. A button given a listener only calls that listener with the dialog and
 * its BUTTON_ constant; the dialog does not dismiss itself, so the listener has to do it when that
 * is wanted.
 */
package com.obdatix.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: title, a content line (hidden with setContentGone), a negative and a positive button. The buttons call
 * their DialogInterface listeners (which close it); without a listener a button just closes it.
 */
public class QtsNormalDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView negativeView;
    private final TextView positiveView;

    public QtsNormalDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // The window background is made transparent so that only the rounded panel drawn below
            // is visible, corners included.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // dp() converts from the density at run time, so the 12 dp radius gives 33 px when the
        // density is 2.75.
        bg.setCornerRadius(dp(12));
        panel.setBackground(bg);
        panel.setPadding(dp(20), dp(24), dp(20), dp(20));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF172238);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The title stays on one line until setTitleFeedLine(true) lets it wrap.
        titleView.setSingleLine(true);
        panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Only top padding is added, which puts the 12 dp gap above the content line; that gap
        // disappears together with the line when setContentGone(true) hides it.
        contentView.setPadding(0, dp(12), 0, 0);
        panel.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeView = button(context);
        positiveView = button(context);
        // A width of 0 with weight 1 makes the two buttons share the row equally. Only the
        // negative button has a right margin, which makes the 12 dp gap between them.
        LinearLayout.LayoutParams negParams = new LinearLayout.LayoutParams(0, dp(44), 1f);
        negParams.rightMargin = dp(12);
        buttons.addView(negativeView, negParams);
        buttons.addView(positiveView, new LinearLayout.LayoutParams(0, dp(44), 1f));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(24);
        panel.addView(buttons, buttonsParams);

        // The panel is the screen width minus 64 dp, which leaves 32 dp on each side. At a width
        // of 1080 px and a density of 2.625 that is 1080 - 168 = 912 px.
        setContentView(panel, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels - dp(64),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons dismiss the dialog until the caller sets its own listeners.
        setClickListener(null, null);
    }

    private TextView button(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    /** The title and the two button texts. */
    public void setText(CharSequence title, CharSequence negative, CharSequence positive) {
        titleView.setText(title);
        negativeView.setText(negative);
        positiveView.setText(positive);
    }

    public void setBtnTextColor(int negativeColor, int positiveColor) {
        negativeView.setTextColor(negativeColor);
        positiveView.setTextColor(positiveColor);
    }

    /**
     * Both arguments are drawable resource ids; each one replaces that button's current
     * background.
     */
    public void setBtnBackground(int negativeRes, int positiveRes) {
        negativeView.setBackgroundResource(negativeRes);
        positiveView.setBackgroundResource(positiveRes);
    }

    public void setTitleSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** true lets a long title wrap onto more lines. */
    public void setTitleFeedLine(boolean feedLine) {
        titleView.setSingleLine(!feedLine);
    }

    public void setContentGone(boolean gone) {
        contentView.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setBtnBold(boolean bold) {
        // A null typeface keeps the view's current font family and changes only the style.
        negativeView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        positiveView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Each call replaces both actions. Passing null for one side makes that button dismiss the
     * dialog again.
     */
    public void setClickListener(final DialogInterface.OnClickListener negative, final DialogInterface.OnClickListener positive) {
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negative != null) {
                    negative.onClick(QtsNormalDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            }
        });
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positive != null) {
                    positive.onClick(QtsNormalDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
    }

    private int dp(int value) {
        // Rounds to the nearest pixel by adding 0.5 and truncating: dp(20) at density 2.625 is
        // 52.5 + 0.5 = 53.0, which gives 53 px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
