/*
 * Shows a DialogFragment in which the user types a redemption code. Views are looked up and wired
 * in onViewCreated, so clearInputTxt and setTips do nothing before that point, and onClick relies
 * on the views already existing. Confirm trims the input, shows a toast when it is empty, and
 * otherwise passes the code to the listener without closing the dialog. The close view dismisses,
 * and every dismissal through the overridden dismiss also calls the listener's onDismiss.
 */
package com.obdatix.customer.task.component.popupwindow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdatix.customer.task.R;

import app.util.ToastUtil;
import analytics.click.EventTracker;

/**
 * 功能描述: 兑换码弹窗
 */
public class ExchangeCardDialog extends DialogFragment implements View.OnClickListener {

    public View bgRoot;
    public View closeView;
    public View sureView;
    public EditText cardInput;
    public OnExchangeCardListener exchangeListener;
    public TextView tipsView;


    /**
     * 清空输入框文字
     */
    public void clearInputTxt() {
        if (null != cardInput) {
            cardInput.setText("");
        }
    }

    @Override
    public void dismiss() {
        // The fragment is closed first and the listener is told afterwards. Only dismissals routed
        // through this method reach onDismiss.
        super.dismiss();
        if (exchangeListener != null) {
            exchangeListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        if (v == closeView) {
            dismiss();
        } else if (v == sureView) {
            // Trimming makes whitespace-only input count as empty: "  " becomes "" and triggers
            // the toast instead of the callback.
            String exchangeCode = cardInput.getText().toString().trim();
            if (TextUtils.isEmpty(exchangeCode)) {
                ToastUtil.showShortStr("还未填写兑换码");
                return;
            }
            // The dialog stays open after a valid code is submitted, so the listener must dismiss
            // it or report the result, for example through setTips.
            if (null != exchangeListener) {
                exchangeListener.onExchangeCardClick(exchangeCode);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent and the container is ignored; the dialog's
        // window hosts the returned view.
        return inflater.inflate(R.layout.task_popup_exchange_card, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bgRoot = view.findViewById(R.id.bg_root);
        closeView = view.findViewById(R.id.iv_card_close);
        sureView = view.findViewById(R.id.tv_card_sure);
        cardInput = view.findViewById(R.id.et_card);
        tipsView = view.findViewById(R.id.tv_card_tips);

        // bgRoot has no branch in onClick, so taps on it are tracked and do not close the dialog.
        bgRoot.setOnClickListener(this);
        closeView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // Focus goes to the code field as soon as the view is built, so the user can type at once.
        cardInput.requestFocus();
    }

    /**
     * 设置 确定按钮点击监听
     */
    public void setOnExchangeCardClickListener(OnExchangeCardListener listener) {
        // Holds a single listener; a later call replaces it.
        exchangeListener = listener;
    }

    /**
     * 兑换码弹窗
     */
    public interface OnExchangeCardListener {

        /**
         * 点击确定按钮回调
         *
         * @param exchangeCode 兑换码
         */
        void onExchangeCardClick(String exchangeCode);

        /**
         * 窗口关闭事件回调
         */
        void onDismiss();
    }

    public void setTips(String tips) {
        // Before onViewCreated tipsView is null, and the text is discarded rather than kept for
        // later.
        if (tipsView == null) return;
        tipsView.setText(tips);
    }
}
