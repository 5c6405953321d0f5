/*
 * Shows a questionnaire detail that the caller already holds and submits the user's answers as a
 * task application. The detail arrives through the constructor and goes to the view unchanged.
 * submitConditions serialises the answers, posts them through the task-center API and reports the
 * outcome back to the view, showing progress on subscribe and hiding it on completion.
 */
package app.task.presenter;

import com.google.gson.Gson;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.ConditionBean;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ServiceFactory;
import com.obdatix.customer.task.api.TaskCenterApi;
import app.task.callback.AnswerContract;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷详情页
 */
public class AnswerDetailPresenter extends BasePresenter<AnswerContract.AnswerView> implements AnswerContract.AnswerPresenter {

    /**
     * Created when the presenter is built, so every submission reuses this one API instance.
     */
    public TaskCenterApi taskApi = ServiceFactory.create(TaskCenterApi.class);
    /**
     * Held only to be handed back by getAnswerDetail; no request in this presenter refreshes it.
     */
    public TaskDetailSecBean answerDetail;

    public AnswerDetailPresenter(AnswerContract.AnswerView mView, TaskDetailSecBean answerDetail) {
        super(mView);
        this.answerDetail = answerDetail;
    }

    /**
     * Makes no network call: the view receives the same object that was passed to the constructor.
     */
    @Override
    public void getAnswerDetail() {
        mView.showAnswerDetail(answerDetail);
    }

    //报名
    @Override
    public void submitConditions(List<ConditionBean> conditions, long taskBaseId, long activityId) {
        // The whole answer list travels as one JSON string in the answerJson field; for example,
        // two conditions become a two-element JSON array.
        String conditionJson = new Gson().toJson(conditions);
        Map<String, String> map = new HashMap<>();
        map.put("taskBaseId", String.valueOf(taskBaseId));
        map.put("activityId", String.valueOf(activityId));
        map.put("answerJson", conditionJson);
        map.put("deviceOS", "Android");

        // The request is bound to the view lifecycle, and progress is shown as soon as it is
        // subscribed.
        taskApi.applyTask(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> taskApplyBeanBaseResponse) {
                        // Only code 4000 leads to the success callback; any other code just toasts
                        // the server message.
                        if (taskApplyBeanBaseResponse.getCode() == 4000) {
                            TaskApplyBean result = taskApplyBeanBaseResponse.getData();
                            // With code 4000 but no data, the view gets no success call and only
                            // sees progress hidden on completion.
                            if (result != null) {
                                mView.showSubmitSuccess(result.taskApplyId);
                            }
                        } else {
                            ToastUtil.showShortStr(taskApplyBeanBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

}
