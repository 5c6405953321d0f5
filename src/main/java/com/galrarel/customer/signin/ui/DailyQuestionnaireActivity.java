/*
 * Drives the daily questionnaire page through QuestionnairePresenter: task() starts it,
 * onNextQuestionnaire builds the question list for the first result or closes the page when none
 * is left, and the adapter's change listener rebuilds the answers and enables submit once every
 * question has one. Submit sends a copy of the answers with the start and end times;
 * onShowAnswerResult swaps submit for the next button, and onGoldInfo offers the video that the
 * inherited watchAd plays.
 */
package com.galrarel.customer.signin.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.signin.R;
import com.obdatix.customer.task.adapter.AnswerDetailAdapter;
import com.obdatix.customer.task.entity.ConditionBean;
import com.obdatix.customer.task.entity.OptionBean;

import java.util.ArrayList;
import java.util.List;

import app.signin.contract.QuestionnaireContract;
import app.util.ToastUtil;
import signin.presenter.QuestionnairePresenter;

/**
 * 每日问卷 (/signIn/dailyQuestionnaire), opened by the sign-in centre's row: the next questionnaire
 * task's questions; once each is answered the answers are submitted, the result shown and a
 * rewarded video offered for coins.
 */
@Route(path = "/signIn/dailyQuestionnaire")
public class DailyQuestionnaireActivity extends DailyRewardActivity<QuestionnaireContract.Presenter> implements QuestionnaireContract.View2 {

    public TextView titleText, resultText;
    public RecyclerView recyclerView;
    public Button submitButton, nextButton;
    /**
     * Rebuilt from scratch by the adapter listener on each change.
     */
    public List<ConditionBean> conditions = new ArrayList<>();
    /**
     * Set when a questionnaire is shown and sent with the submit time, so the two span the
     * answering.
     */
    public long startTime;

    @Override
    public int getLayoutId() {
        return R.layout.sign_activity_daily_questionnaire;
    }

    @Override
    public void initView() {
        setTitle("每日问卷");
        titleText = findViewById(R.id.sign_questionnaire_title_tv);
        recyclerView = findViewById(R.id.sign_questionnaire_rv);
        submitButton = findViewById(R.id.sign_questionnaire_submit_btn);
        resultText = findViewById(R.id.sign_questionnaire_result_tv);
        nextButton = findViewById(R.id.sign_questionnaire_next_btn);
        goldText = findViewById(R.id.sign_questionnaire_gold_tv);
        videoButton = findViewById(R.id.sign_questionnaire_video_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A copy is passed so later changes to conditions do not alter the list already handed to
        // the presenter.
        submitButton.setOnClickListener(v -> presenter.doCommit(new ArrayList<>(conditions), startTime, System.currentTimeMillis()));
        nextButton.setOnClickListener(v -> presenter.getNextQuestionnaire());
        videoButton.setOnClickListener(v -> watchAd());
        new QuestionnairePresenter(this);
        presenter.task();
    }

    /** flag: whether a questionnaire is left; without one the page closes. */
    @Override
    public void onNextQuestionnaire(QuestionnaireDetailBean answerDetailBean, boolean flag) {
        // false means none is left: the page says so and closes without reading the results.
        if (!flag) {
            ToastUtil.showShortStr("今日问卷已完成，明天再来");
            finish();
            return;
        }
        // Only the first result is shown; this relies on results being non-empty whenever flag is
        // true.
        QuestionnaireDetailBean.Result questionnaire = answerDetailBean.getResults().get(0);
        titleText.setText(questionnaire.name);
        // Cleared so answers of the previous questionnaire are never submitted with this one.
        conditions.clear();
        AnswerDetailAdapter adapter = new AnswerDetailAdapter(questionnaire);
        adapter.setChangeListener(options -> {
            conditions.clear();
            // Each chosen option is one condition; a question counts once its first option is chosen.
            long taskId = -1;
            int num = 0;
            for (OptionBean b : options) {
                if (b.isShow()) {
                    // A new question is counted each time taskId differs from the previous chosen
                    // option's, so options of one question must come together: chosen taskIds 5,
                    // 5, 7 give num 2.
                    if (b.getTaskId() != taskId) {
                        num++;
                        taskId = b.getTaskId();
                    }
                    ConditionBean condition = new ConditionBean();
                    condition.setTaskId(b.getTaskId());
                    condition.setNumOrders(b.getOptionNum() + "");
                    condition.setType(b.getQuestionType());
                    condition.setUserRemark(b.getContent());
                    conditions.add(condition);
                }
            }
            // With two questions, num 2 enables submit; choosing only under task 5 gives num 1 and
            // keeps it disabled.
            submitButton.setEnabled(num >= questionnaire.getQuestions().size());
        });
        recyclerView.setAdapter(adapter);
        // Off until the listener finds every question answered.
        submitButton.setEnabled(false);
        submitButton.setVisibility(View.VISIBLE);
        resultText.setText("");
        goldText.setText("");
        nextButton.setVisibility(View.GONE);
        videoButton.setVisibility(View.GONE);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onShowAnswerResult() {
        // Hiding submit keeps the same answers from being sent twice.
        submitButton.setVisibility(View.GONE);
        resultText.setText("提交成功，审核通过后奖励到账");
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGoldInfo(GoldInfoBean goldInfoBean) {
        goldInfo = goldInfoBean;
        boolean offer = !goldInfoBean.isHasIncentive() && goldInfoBean.getVideo() != null;
        // As on the answer page, the cast drops any fraction of money.
        goldText.setText(offer ? "看视频领" + (int) goldInfoBean.getMoney() + "金币" : "");
        videoButton.setVisibility(offer ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void queryVideoReward(GoldInfoBean.Video video) {
        // Called by the base class when the video closes.
        presenter.queryVideoReward(video);
    }
}
