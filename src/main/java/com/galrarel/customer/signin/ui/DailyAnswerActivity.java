/*
 * Drives the daily quiz page through AnswerPresenter: task() starts it, the presenter calls
 * onNextQuestionnaire with each question and whether it is the last, and a tapped option goes back
 * through doCommit. onShowAnswerResult locks the options and shows the next button, onGoldInfo
 * stores the reward and decides whether to offer the video, and the inherited watchAd plays it and
 * calls queryVideoReward once it is closed.
 */
package com.galrarel.customer.signin.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.AnswerResultBean;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.signin.R;

import app.signin.contract.AnswerContract;
import app.util.ToastUtil;
import signin.presenter.AnswerPresenter;

/**
 * 每日答题 (/signIn/dailyAnswer), opened by the sign-in centre's row: one question at a time; a
 * tapped option is submitted and its result shown; a right answer offers a rewarded video for more
 * coins.
 */
@Route(path = "/signIn/dailyAnswer")
public class DailyAnswerActivity extends DailyRewardActivity<AnswerContract.Presenter> implements AnswerContract.View2 {

    public TextView questionText, resultText;
    public LinearLayout optionLayout;
    public Button nextButton;
    /**
     * Set by each onNextQuestionnaire; the next button finishes the page when true and asks for
     * another question when false.
     */
    public boolean lastAnswer;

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
        // goldText and videoButton belong to the base class, whose watchAd and onRewardDeliver use
        // them, so they are set here before any reward shows.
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
        // Starts the quiz; the first question arrives through onNextQuestionnaire.
        presenter.task();
    }

    @Override
    public void onNextQuestionnaire(AnswerDetailBean answerDetailBean, boolean isLastAnswer) {
        lastAnswer = isLastAnswer;
        questionText.setText(answerDetailBean.getTitle());
        // Clears the previous question's buttons so only this question's options stay.
        optionLayout.removeAllViews();
        for (AnswerDetailBean.Option option : answerDetailBean.getOptionList()) {
            Button button = new Button(this);
            button.setText(option.content);
            // The option's text itself is sent as the answer, together with the question's
            // detailId.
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
            // Disabling every option keeps a second answer to the same question from being sent.
            optionLayout.getChildAt(i).setEnabled(false);
        }
        resultText.setText(result.getRewardDesc());
        // Label and click action both follow lastAnswer, so the last question shows 完成 and closes
        // the page.
        nextButton.setText(lastAnswer ? "完成" : "下一题");
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGoldInfo(GoldInfoBean goldInfoBean) {
        goldInfo = goldInfoBean;
        // Offered once: a reward already multiplied, or no video signed for it, offers nothing.
        boolean offer = !goldInfoBean.isHasIncentive() && goldInfoBean.getVideo() != null;
        // The cast drops the fraction: money 30.0 shows 看视频再领30金币, and 12.7 would show 12.
        goldText.setText(offer ? "看视频再领" + (int) goldInfoBean.getMoney() + "金币" : "");
        videoButton.setVisibility(offer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinishAnswer() {
        ToastUtil.showShortStr("今日答题已完成，明天再来");
        finish();
    }

    @Override
    protected void queryVideoReward(GoldInfoBean.Video video) {
        // Called by the base class once the video is closed; the presenter asks for the reward.
        presenter.queryVideoReward(video);
    }
}
