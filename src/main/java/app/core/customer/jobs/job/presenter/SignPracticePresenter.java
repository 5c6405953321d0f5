/*
 * Loads one internship application by its id for the view. When the page was opened from a push
 * message, that message is reported through NotificationHelper before the request. Progress is
 * shown before the request and hidden on completion or error, and the request is bound to the
 * view's lifecycle. A response without data shows a not-found toast and closes the page. An error
 * also closes the page, after the observer's default error handling.
 */
package app.core.customer.jobs.job.presenter;

import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import app.client.common.util.push.NotificationHelper;
import app.job.contract.InternContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

/**
 * An internship application (practiceCenter/practiceApply/view). Opened from a push message, the
 * message is reported as read first.
 */
public class SignPracticePresenter extends BasePresenter<InternContract.InternView> implements InternContract.InternPresenter {

    /**
     * This is sent as the "partJobApplyId" request parameter.
     */
    private final long partJobApplyId;
    /**
     * This is null when the page was not opened from a push, and then nothing is reported.
     */
    private final PushMessageBean pushMessageBean;

    public SignPracticePresenter(InternContract.InternView view, long partJobApplyId, PushMessageBean pushMessageBean) {
        super(view);
        this.partJobApplyId = partJobApplyId;
        this.pushMessageBean = pushMessageBean;
    }

    @Override
    public void task() {
        // The report is made before the detail request is sent, and its result is not awaited.
        if (pushMessageBean != null) {
            NotificationHelper.getInstance().sendNotificationMsg(mView.getViewActivity(), pushMessageBean.getType(),
                    String.valueOf(pushMessageBean.getDataId()), pushMessageBean.getPushOrderNumber());
        }
        Map<String, String> map = new HashMap<>();
        map.put("partJobApplyId", String.valueOf(partJobApplyId));
        // Progress shown here is hidden in onComplete or onError.
        mView.showProgress();
        ApiFactory.create(JobApiService.class).practiceApplyView(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<PracticeApplyDetail>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<PracticeApplyDetail> response) {
                        // Null data means there is nothing to show, so the page tells the user and
                        // closes instead of showing an empty form.
                        if (response.getData() != null) {
                            mView.updateUi(response.getData());
                        } else {
                            mView.showToast("报名单不存在");
                            mView.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer's default error handling runs first. The page then closes
                        // because there is nothing to display.
                        super.onError(e);
                        mView.hideProgress();
                        mView.finish();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * Leaves the application page, back to where the user came from.
     */
    @Override
    public void toIntern() {
        mView.finish();
    }
}
