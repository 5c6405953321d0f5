/*
 * Pairs the view and presenter interfaces for the questionnaire screen. Presenter calls load the
 * next questionnaire, commit answers, and query gold info and video rewards. Unlike the answer
 * contract, onShowAnswerResult carries no result data.
 */
package app.signin.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.customer.task.entity.ConditionBean;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.customer.signin.entity.RewardBean;

import java.util.List;

public class QuestionnaireContract {

    public interface View2 extends BaseView<Presenter> {

        void onNextQuestionnaire(QuestionnaireDetailBean answerDetailBean, boolean flag);

        void onShowAnswerResult();

        void onGoldInfo(GoldInfoBean goldInfoBean);

        void onRewardDeliver(RewardBean rewardBean);

        void showAdLoading();

        void dismissAdLoading();

        void watchAd();

    }

    public interface Presenter extends IPresenter {

        void getNextQuestionnaire();

        /**
         * Answers travel as a list of ConditionBean, with the start and end times of the session
         * as longs.
         */
        void doCommit(List<ConditionBean> list, long startTime, long endTime);

        void getGoldInfo(String ext);

        void queryVideoReward(GoldInfoBean.Video video);
    }
}
