package com.galrarel.customer.signin.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.AnswerResultBean;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.widget.AdLoadingPop;
import com.galrarel.signin.R;
import com.obdatix.common.entity.VideoAdCodeBean;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.signin.contract.AnswerContract;
import app.util.ToastUtil;
import signin.AdCodeConstants;
import signin.presenter.AnswerPresenter;
import signin.reward.ylh.AdManager;
import signin.reward.ylh.AdManagerFactory;

/**
 * 每日答题 (/signIn/dailyAnswer), opened by the sign-in centre's row: one question at a time; a
 * tapped option is submitted and its result shown; a right answer offers a rewarded video for more
 * coins.
 */
@Route(path = "/signIn/dailyAnswer")
public class DailyAnswerActivity extends AbsBackActivity<AnswerContract.Presenter> implements AnswerContract.View2 {

    public TextView questionText, resultText, goldText;
    public LinearLayout optionLayout;
    public Button nextButton, videoButton;
    public boolean lastAnswer;
    public GoldInfoBean goldInfo;
    public AdLoadingPop adLoadingPop;
    public AdManager adManager;

    @Override
    public int getLayoutId() {
        return R.layout.sign_activity_daily_answer;
    }

    @Override
    public void initView() {
        setTitle("每日答题");
        questionText = findViewById(R.id.sign_answer_question_tv);
        optionLayout = findViewById(R.id.sign_answer_option_ll);
        resultText = findViewById(R.id.sign_answer_result_tv);
        nextButton = findViewById(R.id.sign_answer_next_btn);
        goldText = findViewById(R.id.sign_answer_gold_tv);
        videoButton = findViewById(R.id.sign_answer_video_btn);
        nextButton.setOnClickListener(v -> {
            if (lastAnswer) {
                onFinishAnswer();
            } else {
                presenter.getNextAnswer();
            }
        });
        videoButton.setOnClickListener(v -> watchAd());
        new AnswerPresenter(this);
        presenter.task();
    }

    @Override
    public void onNextQuestionnaire(AnswerDetailBean answerDetailBean, boolean isLastAnswer) {
        lastAnswer = isLastAnswer;
        questionText.setText(answerDetailBean.getTitle());
        optionLayout.removeAllViews();
        for (AnswerDetailBean.Option option : answerDetailBean.getOptionList()) {
            Button button = new Button(this);
            button.setText(option.content);
            button.setOnClickListener(v -> presenter.doCommit(answerDetailBean.getDetailId(), option.content));
            optionLayout.addView(button);
        }
        resultText.setText("");
        goldText.setText("");
        nextButton.setVisibility(View.GONE);
        videoButton.setVisibility(View.GONE);
    }

    @Override
    public void onShowAnswerResult(AnswerResultBean result) {
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            optionLayout.getChildAt(i).setEnabled(false);
        }
        resultText.setText(result.getRewardDesc());
        nextButton.setText(lastAnswer ? "完成" : "下一题");
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGoldInfo(GoldInfoBean goldInfoBean) {
        goldInfo = goldInfoBean;
        // Offered once: a reward already multiplied, or no video signed for it, offers nothing.
        boolean offer = !goldInfoBean.isHasIncentive() && goldInfoBean.getVideo() != null;
        goldText.setText(offer ? "看视频再领" + (int) goldInfoBean.getMoney() + "金币" : "");
        videoButton.setVisibility(offer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRewardDeliver(RewardBean rewardBean) {
        videoButton.setVisibility(View.GONE);
        goldText.setText(rewardBean.getRewardDesc());
    }

    @Override
    public void onFinishAnswer() {
        ToastUtil.showShortStr("今日答题已完成，明天再来");
        finish();
    }

    @Override
    public void showAdLoading() {
        if (adLoadingPop == null) {
            adLoadingPop = new AdLoadingPop(this);
        }
        if (!isFinishing() && !adLoadingPop.isShowing()) {
            adLoadingPop.setLoadingText("观看30秒视频，奖励到账");
            adLoadingPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void dismissAdLoading() {
        if (adLoadingPop != null && adLoadingPop.isShowing()) {
            adLoadingPop.dismiss();
        }
    }

    @Override
    public void watchAd() {
        showAdLoading();
        adManager = playVideo(this, goldInfo.getVideo(), this::dismissAdLoading, () -> presenter.queryVideoReward(goldInfo.getVideo()));
    }

    /**
     * Loads and shows the CSJ rewarded video the server signed (its uid, transId, sign and extra go
     * with the ad); {@code loaded} runs once it shows or fails to load, {@code closed} when it is
     * closed.
     */
    static AdManager playVideo(Activity host, GoldInfoBean.Video video, Runnable loaded, Runnable closed) {
        VideoAdCodeBean code = new VideoAdCodeBean();
        code.setCsjRewardCode(AdCodeConstants.CSJ_REWARD_OTHER_TASK);
        AdManager manager = new AdManagerFactory(code).getAdManager(host, AdManagerFactory.TYPE_CSJ_REWARD, false);
        TaskIncentiveResp.VideoBean videoBean = new TaskIncentiveResp.VideoBean();
        videoBean.setUid(video.uid);
        videoBean.setTransId(video.transId);
        videoBean.setSign(video.sign);
        videoBean.setMediaExtra(video.mediaExtra);
        manager.loadAd(1, videoBean, new AdManager.AdLoadCallback() {
            @Override
            public void onAdClose() {
                closed.run();
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onRewardVideoAdLoad() {
                loaded.run();
                manager.showAd(host);
            }

            @Override
            public void onRewardFullVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onRewardLoadError() {
                loaded.run();
                ToastUtil.showShortStr("视频加载失败，请重试");
            }

            @Override
            public void onRewardCancel() {
            }

            @Override
            public void onRewardVideoComplete(TaskIncentiveResp.VideoBean videoBean) {
            }
        });
        return manager;
    }

    @Override
    protected void onDestroy() {
        dismissAdLoading();
        if (adManager != null) {
            adManager.destroyAd();
        }
        super.onDestroy();
    }
}
