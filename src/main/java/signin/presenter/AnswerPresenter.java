/*
 * Drives the daily-answer screen through SignInApi. task() loads the next question, doCommit sends
 * the picked answer and, when it is right, chains getGoldInfo with the same detail id to fetch the
 * coins for that question, and queryVideoReward later reports a watched rewarded video so the view
 * can deliver the multiplied reward. Every request goes through composeRequest and reports errors
 * with a ToastObserver on the view's activity; doCommit, getGoldInfo and queryVideoReward ignore a
 * reply whose data is null.
 */
package signin.presenter;

import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.AnswerResultBean;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.RewardBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiFactory;
import app.pay.presenter.RequestPresenter;
import app.signin.contract.AnswerContract;
import signin.network.SignInApi;

/**
 * 每日答题: the next question, the picked answer and its result; a right answer's coins may be
 * multiplied by a rewarded video.
 */
public class AnswerPresenter extends RequestPresenter<AnswerContract.View2> implements AnswerContract.Presenter {
    private SignInApi signInApi = ApiFactory.create(SignInApi.class);

    public AnswerPresenter(AnswerContract.View2 view) {
        super(view);
    }

    @Override
    public void task() {
        getNextAnswer();
    }

    @Override
    public void getNextAnswer() {
        // Shows the loading dialog while fetching; a null bean or an empty option list both end
        // the day's answering.
        composeRequest(signInApi.getNextAnswer(new HashMap<>()))
                .compose(loadingDialog())
                .subscribe(new ToastObserver<BaseResponse<AnswerDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<AnswerDetailBean> response) {
                        AnswerDetailBean bean = response.getData();
                        // No options: today's questions are used up.
                        if (bean != null && bean.getOptionList() != null && !bean.getOptionList().isEmpty()) {
                            // The flag marks this question as the last one: with answerCount 4 and
                            // totalCount 5, 4 + 1 >= 5 is true, so the view can treat the coming
                            // answer as the final one.
                            mView.onNextQuestionnaire(bean, bean.getAnswerCount() + 1 >= bean.getTotalCount());
                        } else {
                            mView.onFinishAnswer();
                        }
                    }
                });
    }

    @Override
    public void doCommit(String detailId, String picAnswer) {
        Map<String, String> params = new HashMap<>();
        params.put("detailId", detailId);
        params.put("answer", picAnswer);
        composeRequest(signInApi.doCommitAnswer(params))
                .compose(loadingDialog())
                .subscribe(new ToastObserver<BaseResponse<AnswerResultBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<AnswerResultBean> response) {
                        AnswerResultBean result = response.getData();
                        // Without a result the view is not updated and no coin lookup starts.
                        if (result == null) {
                            return;
                        }
                        mView.onShowAnswerResult(result);
                        // Only a right answer has coins to look up; a wrong one stops after the
                        // result is shown.
                        if (result.isRight()) {
                            getGoldInfo(detailId);
                        }
                    }
                });
    }

    @Override
    public void getGoldInfo(String ext) {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", ext);
        // The question's detail id is sent as businessId with businessType "7". This request has
        // no loading dialog, so it runs quietly after the answer result is already on screen.
        params.put("businessType", "7");
        composeRequest(signInApi.queryGoldInfo(params))
                .subscribe(new ToastObserver<BaseResponse<GoldInfoBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<GoldInfoBean> response) {
                        if (response.getData() != null) {
                            mView.onGoldInfo(response.getData());
                        }
                    }
                });
    }

    @Override
    public void queryVideoReward(GoldInfoBean.Video video) {
        Map<String, String> params = new HashMap<>();
        // Copies the finished video's fields into the server's parameter names; uid is sent as its
        // decimal text.
        params.put("user_id", String.valueOf(video.uid));
        params.put("trans_id", video.transId);
        params.put("video_sign", video.sign);
        params.put("extra", video.mediaExtra);
        composeRequest(signInApi.queryVideoReward(params))
                .compose(loadingDialog())
                .subscribe(new ToastObserver<BaseResponse<RewardBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<RewardBean> response) {
                        if (response.getData() != null) {
                            mView.onRewardDeliver(response.getData());
                        }
                    }
                });
    }
}
