/*
 * Builds a safety-tips dialog entirely in code, with no layout resource. It holds a white,
 * rounded, vertical panel with a centred title, one text line per entry of TIPS, and a full-width
 * confirm button that reports the click to EventTracker and then dismisses. All sizes are given in
 * dp and turned into pixels by dp(). The panel is set as content with a width of the screen width
 * minus 64dp, which leaves a margin on each side.
 */
package com.obdatix.customer.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.click.EventTracker;

/** The chat's safety tips: how job fraud usually goes, and what never to do. */
public class ImSafetyWarningDialog extends Dialog {

    /**
     * Each tip goes into its own TextView in array order. The panel wraps its content, so adding
     * or removing an entry changes only the dialog's height.
     */
    private static final String[] TIPS = {
            "1. 正规兼职不会以任何名义收取押金、保证金、服装费、培训费等费用。",
            "2. 不要向对方转账、垫付，不要参与刷单、刷信誉等任务。",
            "3. 不要轻易添加对方提供的其他联系方式，不要在其他软件中付款。",
            "4. 不要透露银行卡密码、验证码等个人隐私信息。",
            "5. 如遇可疑情况，请保留聊天记录并及时投诉。"
    };

    public ImSafetyWarningDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        panel.setBackground(bg);
        panel.setPadding(dp(20), dp(20), dp(20), dp(20));

        TextView title = new TextView(context);
        title.setText("安全提示");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF172238);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        panel.addView(title);

        for (String tip : TIPS) {
            TextView line = new TextView(context);
            line.setText(tip);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            line.setPadding(0, dp(10), 0, 0);
            panel.addView(line);
        }

        TextView ok = new TextView(context);
        ok.setText("我知道了");
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(Color.WHITE);
        GradientDrawable button = new GradientDrawable();
        button.setColor(0xFF00C882);
        button.setCornerRadius(dp(22));
        ok.setBackground(button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the dialog is dismissed.
                EventTracker.onClick(v);
                dismiss();
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        okParams.topMargin = dp(20);
        panel.addView(ok, okParams);

        // The width is the display width in pixels minus 64dp. For example, 1080px at density 3
        // gives 1080 - 192 = 888px. The height wraps the panel.
        setContentView(panel, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels - dp(64),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rounds dp to the nearest pixel: 12dp at density 2.625 is 31.5, plus 0.5 is 32.0, which
     * truncates to 32. Without the 0.5 it would truncate to 31.
     */
    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
