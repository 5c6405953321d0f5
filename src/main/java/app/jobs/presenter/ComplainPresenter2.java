/*
 * Builds a multipart complaint request from an ExtraChargeEntity and a list of photo paths,
 * submits it through JobApiService and reports the result to the complaint view. submitComplain
 * first clears the fields that do not apply and gets the photo parts from buildPhotoParts. It then
 * appends every text field and subscribes, showing progress on subscribe. A successful response's
 * data is handed to showComplainResult.
 */
package app.jobs.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ExtraChargeEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.job.contract.ComplainSubmitContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ComplainPresenter2 extends BasePresenter<ComplainSubmitContract.ComplainSubmitView> implements ComplainSubmitContract.ComplainSubmitPresenter {

    /**
     * Created once in the constructor through ApiFactory and reused for every submission made by
     * this presenter.
     */
    public JobApiService api;

    public ComplainPresenter2(ComplainSubmitContract.ComplainSubmitView view) {
        super(view);
        api = ApiFactory.create(JobApiService.class);
    }

    /**
     * 组织投诉的参数并提交
     *
     * @param entity
     * @param photPaths
     */
    @Override
    public void submitComplain(ExtraChargeEntity entity, List<String> photPaths) {
        // When the interview flag is false, the address is sent as an empty string whatever the
        // entity held; actualPay is treated the same way below when isPay is false.
        if (!entity.isInterview) {
            entity.interviewAddress = "";
        }
        if (!entity.isPay) {
            entity.actualPay = "";
        }
        // Photo parts come first in the list and text fields follow, so the multipart body keeps
        // that order.
        ArrayList<MultipartBody.Part> parts = buildPhotoParts(photPaths);
        // Each text field becomes a text/plain form part with no filename; the two boolean flags
        // are sent through String.valueOf as "true" or "false".
        parts.add(MultipartBody.Part.createFormData("companyContact", null, RequestBody.create(MediaType.parse("text/plain"), entity.companyContact)));
        parts.add(MultipartBody.Part.createFormData("partJobApplyId", null, RequestBody.create(MediaType.parse("text/plain"), entity.partJobApplyId)));
        parts.add(MultipartBody.Part.createFormData("complaint", null, RequestBody.create(MediaType.parse("text/plain"), entity.complaint)));
        parts.add(MultipartBody.Part.createFormData("type", null, RequestBody.create(MediaType.parse("text/plain"), entity.type)));
        parts.add(MultipartBody.Part.createFormData("demandPay", null, RequestBody.create(MediaType.parse("text/plain"), entity.demandPay)));
        parts.add(MultipartBody.Part.createFormData("isInterview", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(entity.isInterview))));
        parts.add(MultipartBody.Part.createFormData("interviewAddress", null, RequestBody.create(MediaType.parse("text/plain"), entity.interviewAddress)));
        parts.add(MultipartBody.Part.createFormData("isPay", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(entity.isPay))));
        parts.add(MultipartBody.Part.createFormData("actualPay", null, RequestBody.create(MediaType.parse("text/plain"), entity.actualPay)));

        // Progress is hidden in onComplete and, after the observer's default error handling,
        // in onError.
        api.submitExtraChargeComplain(parts.toArray(new MultipartBody.Part[parts.size()]))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ComplainInfoResp> bResp) {
                        // Only a response whose success flag is set reaches the view; otherwise
                        // onNext does nothing.
                        if (bResp.getSuccess()) {
                            mView.showComplainResult(bResp.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }


                });

    }


    /**
     * build 图片的参数
     *
     * @param photPaths
     * @return
     */
    private ArrayList<MultipartBody.Part> buildPhotoParts(List<String> photPaths) {
        // Returns an empty list for null or empty input, so submitComplain then sends only the
        // text fields.
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        if (photPaths != null && photPaths.size() > 0) {
            for (int i = 0; i < photPaths.size(); i++) {
                File file = new File(photPaths.get(i));
                // Stops at the first path whose file is missing and keeps only the parts built so
                // far; for paths [a, missing, c], only a is sent.
                if (!file.exists()) {
                    return parts;
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Every photo shares the form name complaintPhotos and carries the file's own
                // name, so the server receives them as repeated fields.
                MultipartBody.Part body = MultipartBody.Part.createFormData("complaintPhotos", file.getName(), requestBody);
                parts.add(body);
            }
            return parts;
        }
        return parts;
    }


}
