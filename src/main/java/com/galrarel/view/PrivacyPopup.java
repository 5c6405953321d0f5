/*
 * Builds in code a full-screen popup: a translucent backdrop around a centred white card with a
 * title, the consent text and two equal buttons. The negative button only forwards to
 * negativeClick and leaves the popup open. The positive button saves consent and runs
 * StartupManager.initOnPrivacyAgree. It then dismisses the popup and calls positiveClick, so that
 * listener runs with consent already saved. Both listeners are read at click time.
 */
package com.galrarel.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.util.SPUtil;

import app.startup.StartupManager;

/**
 * Asks a browse-mode user to accept the user agreement and privacy policy. Accepting records the
 * consent (and starts the work that waited for it) before the positive click runs.
 */
public class PrivacyPopup extends PopupWindow {

    private final Context context;
    private View.OnClickListener negativeClick;
    private View.OnClickListener positiveClick;

    public PrivacyPopup(Context context) {
        super(context);
        this.context = context;
        // Converts dp to pixels: at density 3, dp16 is 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        int dp16 = (int) (16 * density);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(dp16, dp16, dp16, dp16);
        TextView title = new TextView(context);
        title.setText("温馨提示");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#111E38"));
        card.addView(title);
        TextView content = new TextView(context);
        content.setText("浏览模式下仅可查看岗位信息。报名、查看岗位详情等功能需要您同意《用户协议》和《隐私政策》并登录后使用。");
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(Color.parseColor("#3C3C3C"));
        content.setPadding(0, dp16, 0, dp16);
        card.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        TextView negative = button("不同意", "#9C9C9C");
        // It does not dismiss; closing is left to the caller's listener, and with none set the
        // popup stays.
        negative.setOnClickListener(v -> {
            if (negativeClick != null) {
                negativeClick.onClick(v);
            }
        });
        TextView positive = button("同意并登录", "#00C583");
        positive.setOnClickListener(v -> {
            // Consent is saved first, then the deferred startup work runs. If the application
            // context is not an Application, that work is skipped but the consent stays saved.
            SPUtil.setPrivacy(context, true);
            Context app = context.getApplicationContext();
            if (app instanceof Application) {
                StartupManager.initOnPrivacyAgree((Application) app);
            }
            dismiss();
            if (positiveClick != null) {
                positiveClick.onClick(v);
            }
        });
        // Zero width with weight 1 gives each button half the row.
        buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        card.addView(buttons);
        // The card is 80% of the screen width: 1080 px gives 864 px.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(card, cardParams);
        setContentView(root);
        // Filling the screen lets the translucent root act as the backdrop.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes touches and key events while shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView button(String text, String color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor(color));
        int dp12 = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(0, dp12, 0, dp12);
        return button;
    }

    /**
     * May be set any time before the click, or left null.
     */
    public void setNegativeClick(View.OnClickListener negativeClick) {
        this.negativeClick = negativeClick;
    }

    public void setPositiveClick(View.OnClickListener positiveClick) {
        this.positiveClick = positiveClick;
    }
}
