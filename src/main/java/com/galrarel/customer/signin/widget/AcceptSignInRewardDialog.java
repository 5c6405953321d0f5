package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrarel.signin.R;

/**
 * The dialog after a lucky bag is opened: the cash the bag gave, what tomorrow's sign is worth
 * now, the sign's own reward, and one button (open the next bag, or come back tomorrow).
 */
public class AcceptSignInRewardDialog extends android.app.Dialog {

    private final TextView tipsMoneyText;
    private final TextView luckyBagMoneyText;
    private final TextView originRewardText;
    private final TextView confirmButton;
    private ConfirmClickListener confirmListener;

    public AcceptSignInRewardDialog(@NonNull Context context) {
        super(context, R.style.basedialog);
        setContentView(R.layout.sign_dialog_accept_reward);
        tipsMoneyText = findViewById(R.id.sign_accept_tips_money_tv);
        luckyBagMoneyText = findViewById(R.id.sign_accept_lucky_bag_money_tv);
        originRewardText = findViewById(R.id.sign_accept_origin_reward_tv);
        confirmButton = findViewById(R.id.sign_accept_confirm_tv);
        // With a listener set, the button does not dismiss the dialog; the listener decides. With
        // none, the button only closes it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
        // The close icon always dismisses and never calls the listener.
        findViewById(R.id.sign_accept_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The cash this bag gave, in yuan. */
    public AcceptSignInRewardDialog setTipsMoney(String money) {
        // The amount is shown exactly as passed, with no rounding or formatting.
        tipsMoneyText.setText("恭喜获得" + money + "元");
        return this;
    }

    /** Tomorrow's sign with the bags opened so far, in yuan. */
    public AcceptSignInRewardDialog setLuckyBagMoney(String money) {
        luckyBagMoneyText.setText("明日可领" + money + "元");
        return this;
    }

    /** Tomorrow's sign without the bags, in yuan. */
    public AcceptSignInRewardDialog setOriginReward(String money) {
        originRewardText.setText("原奖励" + money + "元");
        return this;
    }

    public AcceptSignInRewardDialog setBtnTips(String text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * Every setter returns this so calls can be chained. Passing null brings back the close-only
     * button.
     */
    public AcceptSignInRewardDialog setConfirmListener(ConfirmClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public interface ConfirmClickListener {
        void onClick();
    }
}
