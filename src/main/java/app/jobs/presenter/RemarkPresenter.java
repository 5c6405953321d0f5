/*
 * Sends a remark text for an id to the job API and reports the outcome to a RemarkView. Progress
 * is shown on subscribe, uploadSuccess is called on a response, and progress is hidden on error or
 * completion.
 */
package app.jobs.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.job.contract.RemarkContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RemarkPresenter extends BasePresenter<RemarkContract.RemarkView> implements RemarkContract.RemarkPresenter {


    public RemarkPresenter(RemarkContract.RemarkView mView) {
        super(mView);
    }

    @Override
    public void uploadRemark(String id, String uploadMassege) {
        // The call is bound to the view's lifecycle before the default transformer is applied.
        ApiFactory.create(JobApiService.class).uploadRemark(id, uploadMassege)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> stringBaseResponse) {
                        // Progress is not hidden here; onComplete does that after the response.
                        mView.uploadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Parent handling runs first; progress is hidden here because onComplete
                        // never runs after an error.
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
