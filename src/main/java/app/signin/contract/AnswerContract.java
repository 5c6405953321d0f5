/*
 * Pairs the view and presenter interfaces for the answer screen. The presenter fetches the next
 * answer set, commits a picked answer by detail id, and queries gold info and video rewards; the
 * view receives each outcome through its matching callback.
 */
package app.signin.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.AnswerResultBean;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.RewardBean;

public class AnswerContract {

    public interface View2 extends BaseView<Presenter> {

        void onNextQuestionnaire(AnswerDetailBean answerDetailBean, boolean isLastAnswer);

        void onShowAnswerResult(AnswerResultBean result);

        void onGoldInfo(GoldInfoBean goldInfoBean);

        void onRewardDeliver(RewardBean rewardBean);

        void onFinishAnswer();

        void showAdLoading();

        void dismissAdLoading();

        void watchAd();

    }

    public interface Presenter extends IPresenter {

        void getNextAnswer();

        void doCommit(String detailId, String picAnswer);

        void getGoldInfo(String ext);

        /**
         * Takes the Video entry nested inside GoldInfoBean, the bean that onGoldInfo hands to the
         * view.
         */
        void queryVideoReward(GoldInfoBean.Video video);
    }
}
