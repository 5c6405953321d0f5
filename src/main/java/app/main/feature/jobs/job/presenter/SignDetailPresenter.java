/*
 * Runs the network calls of an application's detail page and turns their results into view calls.
 * Each public method sends a request keyed by partJobApplyId and passes it through
 * DefaultTransformer and the view's lifecycle binding. A ToastObserver then picks which view
 * method to call. A detail response starts a second request for the choose items, using the job id
 * it carries. The three action requests show progress first and hide it on error or completion.
 * performUserDetail only hides progress and never shows it.
 */
package app.main.feature.jobs.job.presenter;

import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.main.feature.jobs.job.contract.SignDetailContract;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

/**
 * Requests of an application's detail page: jobApplyCenter/applyUserApp/detail (then the job's
 * sign-up options, jobCenter/userApp/partJob/accept), remindCompany, remindPay and
 * misc/partJobComplaint/getStatusInfo.
 */
public class SignDetailPresenter extends BasePresenter<SignDetailContract.SignDetailView> implements SignDetailContract.SignDetailPresenter {

    public SignDetailPresenter(SignDetailContract.SignDetailView view) {
        super(view);
    }

    /**
     * The service is asked of ApiFactory on every call rather than kept in a field.
     */
    private JobApiService api() {
        return ApiFactory.create(JobApiService.class);
    }

    /**
     * The three form requests send this single field, the id as decimal text: 42 becomes "42".
     */
    private static Map<String, String> applyParams(long partJobApplyId) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobApplyId", String.valueOf(partJobApplyId));
        return map;
    }

    @Override
    public void performUserDetail(long partJobApplyId) {
        api().getApplyUserAppDetail(partJobApplyId)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SignDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<SignDetailBean> response) {
                        SignDetailBean detail = response.getData();
                        // A response without data is treated like a failed request, and it stops
                        // before the choose items are requested.
                        if (detail == null) {
                            mView.showGetApplyUserFail();
                            return;
                        }
                        mView.updateUI(detail);
                        // The choose items can only be loaded after the detail arrives, because
                        // their job id comes from it.
                        loadChooseItems(detail.getPartJobId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so ToastObserver can report the error. Progress
                        // is hidden here because onComplete does not follow an error.
                        super.onError(e);
                        mView.hideProgress();
                        mView.showGetApplyUserFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * There is no progress handling and no error override, so a failure is left entirely to
     * ToastObserver.
     */
    private void loadChooseItems(long partJobId) {
        api().checkChooseDialog(String.valueOf(partJobId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<SignChooseInfoEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<SignChooseInfoEntity>> response) {
                        // The data may be null and is passed on as is; the response message
                        // becomes the apply description text.
                        mView.updateChooseItems(response.getData(), response.getMsg());
                    }
                });
    }

    @Override
    public void performRemindCompany(long partJobApplyId) {
        // Progress is shown before the request and hidden in either onError or onComplete,
        // whichever ends the stream.
        mView.showProgress();
        api().remindComany(applyParams(partJobApplyId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Any delivered response counts as success; its body is not read.
                        mView.showRemindSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void performRemindCompanyPay(long partJobApplyId) {
        mView.showProgress();
        api().remindCompanyPay(applyParams(partJobApplyId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // The pay reminder reports through the same success view as the call
                        // reminder.
                        mView.showRemindSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void performComplainStatusInfo(long partJobApplyId, final int complaintStatus) {
        mView.showProgress();
        api().getComplainStatusInfo(applyParams(partJobApplyId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ComplainInfoResp> response) {
                        ComplainInfoResp data = response.getData();
                        // The dialog follows the status the page passed in, not the response. 1
                        // shows the success dialog and 2 the fail dialog, even when data is null.
                        // Any other value, such as 0, shows the pending dialog, and only when data
                        // is present.
                        if (complaintStatus == 1) {
                            mView.showComplainSuccessDialog(data);
                        } else if (complaintStatus == 2) {
                            mView.showComplainFailDialog(data);
                        } else if (data != null) {
                            mView.showComplainDialog(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Progress must be hidden here too, since no onComplete comes after an
                        // error.
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
