package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarel.signin.R;

import app.signin.redbag.RedBagCallback;

/**
 * The popup that invites to today's red packet: how many signs today offers and the cash they and
 * their lucky bags are worth; its button starts the sign (a video).
 */
public class SignSuccessPopupWindow extends PopupWindow {

    private final TextView titleText;
    private final TextView moneyText;
    private RedBagCallback callback;

    public SignSuccessPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.sign_pop_sign_success, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleText = view.findViewById(R.id.sign_success_title_tv);
        moneyText = view.findViewById(R.id.sign_success_money_tv);
        view.findViewById(R.id.sign_success_get_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before getRedBag runs, so what the callback opens is not covered by
                // this popup.
                dismiss();
                if (callback != null) {
                    callback.getRedBag();
                }
            }
        });
        view.findViewById(R.id.sign_success_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSignPopupClick(RedBagCallback callback) {
        this.callback = callback;
    }

    /** count signs today, worth total yuan, of which bagMoney from lucky bags (0 = none). */
    public void render(int count, double total, double bagMoney) {
        titleText.setText("今日" + count + "个红包待领取");
        // Doubles print as Java formats them: total 3.5 with bagMoney 1.0 reads "共3.5元，含福袋1.0元".
        // The bag part is shown only when bagMoney > 0.
        moneyText.setText(bagMoney > 0 ? "共" + total + "元，含福袋" + bagMoney + "元" : "共" + total + "元");
    }
}
