/*
 * Cancels an application, or asks the employer to cancel or to confirm the work. Each request
 * builds a form map of strings and goes through one shared send path. send shows progress,
 * composes the DefaultTransformer and the view's lifecycle binding, subscribes, and passes each
 * response to the view's handleSignResult. Progress is hidden on completion, or on error once
 * ToastObserver's own onError has run.
 */
package app.core.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import app.job.contract.SignContract2;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;
import io.reactivex.Observable;
import retrofit2.Response;

/**
 * Cancels an application (jobApplyCenter/applyUserApp/cancel), or asks the employer to cancel
 * (partJobApply/apply/cancel) or to confirm the work as done (partJobApply/apply/confirm). A
 * success goes back to the page's handleSignResult.
 */
public class SignHandlePresenter extends BasePresenter<SignContract2.SignView> implements SignContract2.SignPresenter {

    public SignHandlePresenter(SignContract2.SignView view) {
        super(view);
    }

    /**
     * @param jobId      the job
     * @param identity   the reason picked from the list
     * @param validation the user's own words
     */
    @Override
    public void cancelSign(String jobId, String identity, String validation) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", jobId);
        // A null reason or remark is sent as an empty string, so the server always gets both keys.
        // jobId is put as given.
        map.put("cancelReason", identity == null ? "" : identity);
        map.put("remark", validation == null ? "" : validation);
        send(ApiFactory.create(JobApiService.class).cancelSign(map));
    }

    @Override
    public void applyCancelSign(String partJobId, String applyId, String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", partJobId);
        // applyCancelSign and applyCompleteSign fill the same three fields and differ only in the
        // JobApiService call.
        map.put("partJobApplyId", applyId);
        map.put("reason", reason == null ? "" : reason);
        send(ApiFactory.create(JobApiService.class).applyCancelSign(map));
    }

    @Override
    public void applyCompleteSign(String partJobId, String applyId, String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", partJobId);
        map.put("partJobApplyId", applyId);
        map.put("reason", reason == null ? "" : reason);
        send(ApiFactory.create(JobApiService.class).applyCompleteSign(map));
    }

    /**
     * The request arrives already built, and nothing is sent until subscribe below, so the
     * progress shown first covers the whole call.
     */
    private void send(Observable<Response<BaseResponse<Object>>> request) {
        mView.showProgress();
        request.compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // A response does not hide progress here. Hiding is left to onComplete, or
                        // to onError when the call fails.
                        mView.handleSignResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The superclass error handling runs before progress is hidden.
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
