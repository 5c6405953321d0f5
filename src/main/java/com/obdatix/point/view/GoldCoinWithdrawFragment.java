/*
 * Drives the coin withdrawal screen through WithdrawalsPresenter. onViewCreated asks for the page,
 * and updateView draws the worth, one button per offered amount and the past records. A tap on an
 * amount stores its id in selectedId. The WeChat and Alipay buttons both require a selection, then
 * obtain an account id and end in submit: WeChat logs in each time, while Alipay reads a stored id
 * or goes through invokeAlipayAuth and alipayHandler. showWithdrawalsResult then opens the success
 * screen and reloads the page, which clears the selection.
 */
package com.obdatix.point.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.common.util.auth.AlipayResult;
import com.app.common.util.auth.AuthUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.point.GoldCoinAccountActivity;
import com.obdatix.point.R;
import com.obdatix.point.WithdrawalsSuccessActivity;
import com.obdatix.point.adapter.AccountItemHolder;
import com.obdatix.point.entity.GoldCoinsRecordRealEntity;
import com.obdatix.point.entity.WithdrawalsPageResultEntity;
import com.obdatix.point.entity.WithdrawalsResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.util.ToastUtil;
import point.contract.PointContract;
import point.presenter.WithdrawalsPresenter;

/**
 * The coin withdrawal: the coins' worth, the amounts offered (one to pick), payout to WeChat (the
 * WeChat account from the share SDK's login) or Alipay (authorised through the Alipay SDK once, then
 * remembered), and the past withdrawals; the host of WithdrawalsPresenter.
 */
public class GoldCoinWithdrawFragment extends AbsFragment<PointContract.WithdrawalsPresenterContract> implements PointContract.WithdrawalsView {

    /**
     * Channel codes go as the first argument of submitWithdrawals; showWithdrawalsResult gets a
     * channel back and hands it to the success screen.
     */
    private static final int CHANNEL_WECHAT = 1;
    private static final int CHANNEL_ALIPAY = 2;

    private TextView moneyText;
    private LinearLayout optionLayout;
    private LinearLayout recordLayout;
    /**
     * The id of the picked amount, with -1 meaning none. An option click sets it and every
     * updateView resets it, so after a reload the user must pick again. checkSelected refuses only
     * negatives, so an option id of 0 counts as picked.
     */
    private int selectedId = -1;

    /**
     * Bound to the main looper, so the Alipay auth result is handled on the UI thread, where the
     * toast and submit run, whichever thread sends the message.
     */
    @SuppressLint("HandlerLeak")
    private final Handler alipayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the auth-result message is handled; any other what value is ignored.
            if (msg.what != AuthUtil.ALIPAY_AUTH_FLAG) {
                return;
            }
            @SuppressWarnings("unchecked")
            AlipayResult result = new AlipayResult((Map<String, String>) msg.obj, true);
            // Stays empty unless the status is "9000", the result text is non-empty and it holds a
            // user_id pair.
            String userId = "";
            if (TextUtils.equals(result.getResultStatus(), "9000") && !TextUtils.isEmpty(result.getResult())) {
                // The result is split into &-separated key=value items. For example
                // "a=1&user_id=U1&b=2" yields U1. An item such as "x=y=z" splits into three parts
                // and is skipped, "user_id=" splits into one part and is skipped, and a later
                // user_id pair overwrites an earlier one.
                for (String item : result.getResult().split("&")) {
                    String[] pair = item.split("=");
                    if (pair.length == 2 && "user_id".equals(pair[0])) {
                        userId = pair[1];
                    }
                }
            }
            // On any failure the user sees a toast, and nothing is stored or submitted.
            if (TextUtils.isEmpty(userId)) {
                ToastUtil.showShortStr("支付宝授权失败");
                return;
            }
            // The id is stored first and then submitted with the amount picked at this moment.
            SPUtil.setAlipayAuthUserId(getViewActivity(), userId);
            submit(CHANNEL_ALIPAY, userId);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_fragment_withdraw, container, false);
        moneyText = view.findViewById(R.id.point_withdraw_money_tv);
        optionLayout = view.findViewById(R.id.point_withdraw_option_ll);
        recordLayout = view.findViewById(R.id.point_withdraw_record_ll);
        // Both payout buttons lead into the same selection check before any SDK or network call.
        view.findViewById(R.id.point_withdraw_wechat_tv).setOnClickListener(v -> withdrawToWechat());
        view.findViewById(R.id.point_withdraw_alipay_tv).setOnClickListener(v -> withdrawToAlipay());
        // The presenter is built before onViewCreated, which already calls through the presenter
        // field.
        new WithdrawalsPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load; the page arrives in updateView, and showWithdrawalsResult repeats this call
        // after each payout.
        presenter.getWithdrawalsItemList();
    }

    @Override
    public void updateView(WithdrawalsPageResultEntity entity) {
        // For example, coin 12000 and money "1.20" show "12000金币 ≈ 1.20元".
        moneyText.setText(entity.getCoin() + "金币 ≈ " + entity.getMoney() + "元");
        // Old buttons and the old selection are dropped together, since a reload may offer other
        // ids.
        optionLayout.removeAllViews();
        selectedId = -1;
        if (entity.getOptions() != null) {
            for (final WithdrawalsPageResultEntity.Option option : entity.getOptions()) {
                // optionLayout is passed only for layout parameters and is not attached yet; the
                // item layout's root must be a TextView for this cast.
                final TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.point_item_withdraw_option, optionLayout, false);
                item.setText(option.getAmount() + "元\n" + option.getCoin() + "金币");
                // A disabled item does not fire its click listener, so only options marked enable
                // can become selectedId.
                item.setEnabled(option.isEnable());
                item.setOnClickListener(v -> {
                    // The option's id, not its position, is remembered, and the loop marks only
                    // the tapped child as selected.
                    selectedId = option.getId();
                    for (int i = 0; i < optionLayout.getChildCount(); i++) {
                        optionLayout.getChildAt(i).setSelected(optionLayout.getChildAt(i) == v);
                    }
                });
                optionLayout.addView(item);
            }
        }
        // Past withdrawals are rebuilt from scratch on each load, one inflated row per record; a
        // null list leaves the section empty.
        recordLayout.removeAllViews();
        if (entity.getRecords() != null) {
            for (GoldCoinsRecordRealEntity record : entity.getRecords()) {
                View row = LayoutInflater.from(getContext()).inflate(R.layout.point_item_account_history, recordLayout, false);
                new AccountItemHolder(row).render(record, false);
                recordLayout.addView(row);
            }
        }
    }

    private boolean checkSelected() {
        if (selectedId < 0) {
            ToastUtil.showShortStr("请选择提现金额");
            return false;
        }
        return true;
    }

    private void withdrawToWechat() {
        if (!checkSelected()) {
            return;
        }
        // WeChat login runs on every WeChat withdrawal; the payout account is the openid entry of
        // the returned map.
        AuthUtil.weichatAuth(getActivity(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A null map or a missing or empty openid gives a toast, and nothing is submitted.
                String openId = data == null ? null : data.get("openid");
                if (TextUtils.isEmpty(openId)) {
                    ToastUtil.showShortStr("获取提现账号失败");
                    return;
                }
                SPUtil.setWechatAuthOpenId(getViewActivity(), openId);
                submit(CHANNEL_WECHAT, openId);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.showShortStr("微信授权失败");
            }

            // A cancelled login does nothing and shows no message.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    private void withdrawToAlipay() {
        if (!checkSelected()) {
            return;
        }
        // With a stored Alipay id the payout goes out at once. Without one, the presenter is asked
        // for auth info, and invokeAlipayAuth, the view call that takes such info, starts the SDK.
        String userId = SPUtil.getAlipayAuthOpenId(getViewActivity());
        if (!TextUtils.isEmpty(userId)) {
            submit(CHANNEL_ALIPAY, userId);
        } else {
            presenter.getAlipayAuthInfo();
        }
    }

    /**
     * selectedId is read when this runs. For WeChat and first-time Alipay that is after the SDK
     * returns, so a reload in between would send -1.
     */
    private void submit(int channel, String openId) {
        presenter.submitWithdrawals(channel, selectedId, openId);
    }

    @Override
    public void invokeAlipayAuth(String authInfo) {
        // The SDK reports back through alipayHandler, which stores the user id and submits channel
        // 2.
        AuthUtil.alipayAuth(getActivity(), authInfo, alipayHandler);
    }

    @Override
    public void showWithdrawalsResult(WithdrawalsResult result, int channel) {
        WithdrawalsSuccessActivity.Companion.lanuch(channel);
        // The reload shows the new balance and records and clears the selection.
        presenter.getWithdrawalsItemList();
        // The host activity is refreshed only when it is a GoldCoinAccountActivity.
        if (getActivity() instanceof GoldCoinAccountActivity) {
            ((GoldCoinAccountActivity) getActivity()).refresh();
        }
    }
}
