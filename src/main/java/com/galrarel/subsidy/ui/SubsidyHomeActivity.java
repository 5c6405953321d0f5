/*
 * Runs the cash subsidy screen. On start it embeds the job list once, creates the presenter and
 * asks for the subsidy info and the wallet. A recorded browse in the fragment comes back through
 * onJobBrowsed, which asks for the subsidy info again so the progress line and claim button
 * update. Claiming sends the amount of the day flagged today, captured while the day cells are
 * built. A WeChat withdrawal authorises through UMeng first. An Alipay withdrawal first gets auth
 * info from the presenter, then goes through invokeAlipayAuth and possibly alipayHandler. A
 * successful withdrawal opens the success screen and reloads the wallet.
 */
package com.galrarel.subsidy.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.common.util.auth.AlipayResult;
import com.app.common.util.auth.AuthUtil;
import com.galrarel.customer.R;
import com.galrarel.subsidy.entity.CashSubsidyInfo;
import com.galrarel.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.common.util.SPUtil;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.point.WithdrawalsSuccessActivity;
import com.obdatix.point.entity.WithdrawalsResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.subsidy.contract.WithdrawalContract;
import app.subsidy.presenter.WithdrawalPresenterImpl;
import app.util.ToastUtil;

/**
 * 现金补贴 (/subsidy/home): the daily cash subsidy (browse jobs, then claim today's cash), the
 * wallet and its withdrawal to WeChat or Alipay, and the jobs to browse (SubsidyJobBrowseFragment);
 * the host of WithdrawalPresenterImpl.
 */
@Route(path = "/subsidy/home")
public class SubsidyHomeActivity extends AbsBackActivity<WithdrawalContract.WithdrawalPresenter> implements WithdrawalContract.WithdrawalView {

    /**
     * Channel codes passed to submitWithdrawal; the presenter later hands the same value back to
     * showWithdrawalsResult as payChannel.
     */
    private static final int CHANNEL_WECHAT = 1;
    private static final int CHANNEL_ALIPAY = 2;

    private LinearLayout signLayout;
    private TextView progressText;
    private TextView claimText;
    private TextView walletText;
    /**
     * Holds the empty string until a subsidy reply has a day flagged today; the claim click sends
     * whatever it holds at click time.
     */
    private String todayMoney = "";

    /**
     * Bound to the main looper, so the Alipay auth result is handled on the main thread, where
     * views and the presenter are used.
     */
    @SuppressLint("HandlerLeak")
    private final Handler alipayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any message other than the Alipay auth flag is ignored.
            if (msg.what != AuthUtil.ALIPAY_AUTH_FLAG) {
                return;
            }
            @SuppressWarnings("unchecked")
            AlipayResult result = new AlipayResult((Map<String, String>) msg.obj, true);
            String userId = "";
            // Only a "9000" status with a non-empty result string is parsed. The result is read as
            // "&"-joined key=value pairs: "a=x&user_id=u1" gives "u1". A pair whose value holds
            // another "=" splits into more than two parts and is skipped; if user_id appears
            // twice, the last one wins.
            if (TextUtils.equals(result.getResultStatus(), "9000") && !TextUtils.isEmpty(result.getResult())) {
                for (String item : result.getResult().split("&")) {
                    String[] pair = item.split("=");
                    if (pair.length == 2 && "user_id".equals(pair[0])) {
                        userId = pair[1];
                    }
                }
            }
            // Without a user id there is no withdrawal, only a toast.
            if (TextUtils.isEmpty(userId)) {
                ToastUtil.showShortStr("支付宝授权失败");
                return;
            }
            // The id is stored before the withdrawal is submitted.
            SPUtil.setAlipayAuthUserId(SubsidyHomeActivity.this, userId);
            presenter.submitWithdrawal(CHANNEL_ALIPAY, userId, null);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.subsidy_activity_home;
    }

    @Override
    public void initView() {
        setTitle("现金补贴");
        signLayout = findViewById(R.id.subsidy_sign_ll);
        progressText = findViewById(R.id.subsidy_progress_tv);
        claimText = findViewById(R.id.subsidy_claim_tv);
        walletText = findViewById(R.id.subsidy_wallet_tv);
        // The lambda reads todayMoney when clicked, so later replies change what is claimed.
        claimText.setOnClickListener(v -> presenter.finishTask(todayMoney));
        findViewById(R.id.subsidy_withdraw_wechat_tv).setOnClickListener(v -> withdrawToWechat());
        findViewById(R.id.subsidy_withdraw_alipay_tv).setOnClickListener(v ->
                presenter.getAlipayAuthInfo(SPUtil.getAlipayAuthOpenId(this)));
        // After a recreation the fragment manager restores the fragment itself; this check keeps a
        // second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.subsidy_job_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subsidy_job_container, new SubsidyJobBrowseFragment())
                    .commit();
        }
        // Created before the presenter calls below; it is handed this view.
        new WithdrawalPresenterImpl(this);
        presenter.getCashSubsidyInfo(true);
        presenter.getWithdrawalIndex();
    }

    /** A job was browsed: the browse count (and the claim) changed. */
    public void onJobBrowsed() {
        // Called by SubsidyJobBrowseFragment after the server records a browse; passes false where
        // the first load passes true.
        presenter.getCashSubsidyInfo(false);
    }

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfo response) {
        if (response == null) {
            return;
        }
        // The cells are rebuilt on each reply, so refreshes do not stack duplicate days.
        signLayout.removeAllViews();
        if (response.getSignList() != null) {
            for (CashSubsidyInfo.SignDay day : response.getSignList()) {
                TextView cell = (TextView) LayoutInflater.from(this).inflate(R.layout.subsidy_item_sign_day, signLayout, false);
                // An unclaimed today paying "0.5" reads "今天\n0.5元"; a claimed day shows its date
                // over "已领".
                cell.setText((day.isToday() ? "今天" : day.getDate()) + "\n" + (day.isSigned() ? "已领" : day.getMoney() + "元"));
                cell.setSelected(day.isSigned());
                signLayout.addView(cell);
                // If no day is flagged today, todayMoney keeps its earlier value.
                if (day.isToday()) {
                    todayMoney = day.getMoney();
                }
            }
        }
        progressText.setText("今日已浏览" + response.getBrowseCount() + "/" + response.getBrowseTarget() + "个岗位");
        // With 3 of 5 browsed and nothing claimed, the button is disabled and reads "浏览岗位后领取"; at
        // 5 of 5 it is enabled. Once today is claimed, it is disabled whatever the count.
        boolean canClaim = !response.isTodaySigned() && response.getBrowseCount() >= response.getBrowseTarget();
        claimText.setEnabled(canClaim);
        claimText.setText(response.isTodaySigned() ? "今日补贴已领取" : canClaim ? "领取今日补贴" : "浏览岗位后领取");
        // An empty amount leaves the balance from the wallet reply in place.
        if (!TextUtils.isEmpty(response.getMoney())) {
            walletText.setText("钱包余额：" + response.getMoney() + "元");
        }
    }

    @Override
    public void onGetWithdrawalIndexSuccess(WalletWithdrawalInfo response) {
        if (response != null) {
            walletText.setText("钱包余额：" + response.getMoney() + "元");
        }
    }

    private void withdrawToWechat() {
        AuthUtil.weichatAuth(this, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A null map or a missing "openid" ends in a toast, without a withdrawal.
                String openId = data == null ? null : data.get("openid");
                if (TextUtils.isEmpty(openId)) {
                    ToastUtil.showShortStr("获取提现账号失败");
                    return;
                }
                SPUtil.setWechatAuthOpenId(SubsidyHomeActivity.this, openId);
                presenter.submitWithdrawal(CHANNEL_WECHAT, openId, data.get("name"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.showShortStr("微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    /**
     * Receives the presenter's auth reply. A stored id submits straight away, without authorising.
     * Otherwise payParam starts Alipay auth, whose result comes to alipayHandler. If both are
     * empty, nothing happens.
     */
    @Override
    public void invokeAlipayAuth(String payParam, String openId) {
        if (!TextUtils.isEmpty(openId)) {
            presenter.submitWithdrawal(CHANNEL_ALIPAY, openId, null);
        } else if (!TextUtils.isEmpty(payParam)) {
            AuthUtil.alipayAuth(this, payParam, alipayHandler);
        }
    }

    @Override
    public void showWithdrawalsResult(WithdrawalsResult result, int payChannel) {
        // After the success screen opens, the wallet is fetched again so the balance shows the
        // payout.
        WithdrawalsSuccessActivity.Companion.lanuch(payChannel);
        presenter.getWithdrawalIndex();
    }
}
