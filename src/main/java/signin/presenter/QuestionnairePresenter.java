/*
 * Loads the next questionnaire, submits the user's answers as a task application, then asks for
 * the coin info of that application and, when the view asks, the reward of a watched video. Each
 * reply goes to the view. The `current` field links the steps: getNextQuestionnaire sets it and
 * doCommit reads it, so answers can only be submitted after a questionnaire has loaded. A
 * successful submit chains into getGoldInfo with the new application id. Each request overrides
 * only onNext, so failures are left to ToastObserver.
 */
package signin.presenter;

import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.customer.signin.entity.RewardBean;
import com.google.gson.Gson;
import com.obdatix.customer.task.entity.ConditionBean;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.ApiFactory;
import app.pay.presenter.RequestPresenter;
import app.signin.contract.QuestionnaireContract;
import signin.network.SignInApi;

/**
 * 每日问卷: the next questionnaire task; the answers are its application (answerJson), audited
 * like any questionnaire task; the video offer follows.
 */
public class QuestionnairePresenter extends RequestPresenter<QuestionnaireContract.View2> implements QuestionnaireContract.Presenter {
    private SignInApi signInApi = ApiFactory.create(SignInApi.class);
    /** The questionnaire on screen (the first of the reply). */
    private QuestionnaireDetailBean.Result current;

    public QuestionnairePresenter(QuestionnaireContract.View2 view) {
        super(view);
    }

    @Override
    public void task() {
        getNextQuestionnaire();
    }

    /** The view's flag: true with a questionnaire to fill in, false when none is left. */
    @Override
    public void getNextQuestionnaire() {
        Map<String, String> params = new HashMap<>();
        params.put("category", "2");
        params.put("payType", "2");
        composeRequest(signInApi.getNextQuestionnaire(params))
                .compose(loadingDialog())
                .subscribe(new ToastObserver<BaseResponse<QuestionnaireDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<QuestionnaireDetailBean> response) {
                        QuestionnaireDetailBean bean = response.getData();
                        // `current` is kept only when the reply has at least one result and that
                        // first result has a non-null question list. For example, an empty results
                        // list or a null data field leaves `current` null.
                        current = bean != null && bean.getResults() != null && !bean.getResults().isEmpty()
                                && bean.getResults().get(0).getQuestions() != null ? bean.getResults().get(0) : null;
                        // The whole bean goes to the view even when `current` is null, and the
                        // flag tells the view whether there is anything to fill in.
                        mView.onNextQuestionnaire(bean, current != null);
                    }
                });
    }

    @Override
    public void doCommit(List<ConditionBean> list, long startTime, long endTime) {
        // Without a loaded questionnaire there is no taskBaseId to apply to, so the submit is
        // silently ignored.
        if (current == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskBaseId", String.valueOf(current.taskBaseId));
        // Gson writes the condition list as a JSON array exactly as given, so an empty list is
        // sent as "[]".
        params.put("answerJson", new Gson().toJson(list));
        // Both times are sent as decimal strings in whatever unit the caller passed.
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("deviceOS", "Android");
        composeRequest(signInApi.applyTask(params))
                .compose(loadingDialog())
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> response) {
                        // A reply without data neither shows the result nor queries coin info.
                        if (response.getData() != null) {
                            mView.onShowAnswerResult();
                            // The id of the application just created becomes the businessId of the
                            // coin query.
                            getGoldInfo(String.valueOf(response.getData().taskApplyId));
                        }
                    }
                });
    }

    @Override
    public void getGoldInfo(String ext) {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", ext);
        params.put("businessType", "8");
        // Unlike the other three requests, this one is not composed with loadingDialog().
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
        // The fields of the video record are copied as they are, so a null video throws
        // NullPointerException here.
        params.put("user_id", String.valueOf(video.uid));
        params.put("trans_id", video.transId);
        params.put("video_sign", video.sign);
        params.put("extra", video.mediaExtra);
        composeRequest(signInApi.queryVideoReward(params))
                .compose(loadingDialog())
                .subscribe(new ToastObserver<BaseResponse<RewardBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<RewardBean> response) {
                        // The view hears of the reward only when the reply carries data.
                        if (response.getData() != null) {
                            mView.onRewardDeliver(response.getData());
                        }
                    }
                });
    }
}
