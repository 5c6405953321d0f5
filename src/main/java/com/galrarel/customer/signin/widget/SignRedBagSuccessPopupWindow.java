/*
 * Builds a full-screen popup and sets its buttons from render's data. Progress is the completed
 * count over the number of today's list entries. A completed day shows the pre button and
 * tomorrow's amount; otherwise it shows the pack button and how many packets are still open. After
 * each render exactly one of the two buttons is visible. The listener is optional and may be set
 * before or after render; with no listener, a click only dismisses, on the buttons that dismiss at
 * all.
 */
package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.signin.R;

/**
 * Shown after a red-packet sign went through: today's progress, and either the next sign of today
 * (pack button) or, once today is done, the reservation of tomorrow's red packet (pre button).
 */
public class SignRedBagSuccessPopupWindow extends PopupWindow {

    private final TextView titleText;
    private final TextView descText;
    private final TextView preButton;
    private final TextView packButton;
    /**
     * Null until it is set; each button click checks it.
     */
    private RedBagSuccessListener listener;

    public SignRedBagSuccessPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.sign_pop_red_bag_success, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleText = view.findViewById(R.id.sign_red_bag_success_title_tv);
        descText = view.findViewById(R.id.sign_red_bag_success_desc_tv);
        preButton = view.findViewById(R.id.sign_red_bag_success_pre_tv);
        packButton = view.findViewById(R.id.sign_red_bag_success_pack_tv);
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre button does not dismiss, so the popup stays open unless the listener
                // closes it.
                if (listener != null) {
                    listener.onPreClick();
                }
            }
        });
        packButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the pre button, this button closes the popup before it calls back.
                dismiss();
                if (listener != null) {
                    listener.onPackClick();
                }
            }
        });
        view.findViewById(R.id.sign_red_bag_success_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSignRedBagListener(RedBagSuccessListener listener) {
        this.listener = listener;
    }

    public void render(RedBagSignResp data) {
        // A null list counts as zero entries, which gives a title such as 0/0.
        int total = data.getSignListToday() == null ? 0 : data.getSignListToday().size();
        titleText.setText("签到成功 " + data.getSignCompleteNumToday() + "/" + total);
        if (data.isSignComplete()) {
            // The double is concatenated as is: an amount of 1.5 reads 1.5, and a missing next
            // sign reads 0.0.
            double next = data.getSignNext() == null ? 0 : data.getSignNext().getAllAmount();
            descText.setText("今日红包已领完，明日可领" + next + "元");
            preButton.setVisibility(View.VISIBLE);
            packButton.setVisibility(View.GONE);
        } else {
            // For example, 2 done out of 5 entries reads 3 left; the count comes straight from
            // this subtraction and is not clamped.
            descText.setText("还有" + (total - data.getSignCompleteNumToday()) + "个红包待领取");
            preButton.setVisibility(View.GONE);
            packButton.setVisibility(View.VISIBLE);
        }
    }

    public interface RedBagSuccessListener {
        /** Reserve tomorrow's red packet. */
        void onPreClick();

        /** Take the next red packet of today. */
        void onPackClick();
    }
}
