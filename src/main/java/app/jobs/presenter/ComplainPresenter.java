/*
 * Builds multipart complaint submissions for a job application and posts them through
 * JobApiService.submitExtraChargeComplain, reporting progress and the result back to the view.
 * Both postComplainTask overloads first turn the photo paths into file parts with buildPhotoParts
 * and then append their own text fields, so photos always come before the text fields in the
 * request. The two overloads differ only in which text fields they send. Progress is shown on
 * subscribe and hidden on completion. When a response is flagged as successful, its complaint info
 * goes to showComplainResult.
 */
package app.jobs.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.job.contract.ComplainTaskContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ComplainPresenter extends BasePresenter<ComplainTaskContract.ComplainTaskView> implements ComplainTaskContract.ComplainTaskPresenter {
    /**
     * Service proxy created once in the constructor and shared by both overloads.
     */
    public JobApiService api;

    public ComplainPresenter(ComplainTaskContract.ComplainTaskView view) {
        super(view);
        api = ApiFactory.create(JobApiService.class);
    }

    /**
     * Walks the paths in order and wraps each existing file as a complaintPhotos part under its
     * own file name. It stops at the first path whose file doesn't exist and returns only the
     * parts built before it, so with paths [a, missing, b] only a is uploaded. A null or empty
     * list yields an empty list that callers still append their text fields to.
     */
    private ArrayList<MultipartBody.Part> buildPhotoParts(List<String> photoPaths) {
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        //先加图片
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                File file = new File(photoPaths.get(i));
                if (!file.exists()) {
                    return parts;
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("complaintPhotos", file.getName(), requestBody);
                parts.add(body);
            }
        }
        return parts;
    }

    /**
     * Sends the payment form of the complaint as text/plain parts with no file name. paidDays is
     * sent under the field name wage and paidFee under paidAmount.
     */
    @Override
    public void postComplainTask(String partJobApplyId, String type, String complaint, List<String> photoPaths, String paidDays, String paidFee) {
        ArrayList<MultipartBody.Part> parts = buildPhotoParts(photoPaths);
        //拼接其他参数
        parts.add(MultipartBody.Part.createFormData("partJobApplyId", null, RequestBody.create(MediaType.parse("text/plain"), partJobApplyId)));
        parts.add(MultipartBody.Part.createFormData("complaint", null, RequestBody.create(MediaType.parse("text/plain"), complaint)));
        parts.add(MultipartBody.Part.createFormData("type", null, RequestBody.create(MediaType.parse("text/plain"), type)));
        parts.add(MultipartBody.Part.createFormData("wage", null, RequestBody.create(MediaType.parse("text/plain"), paidDays)));
        parts.add(MultipartBody.Part.createFormData("paidAmount", null, RequestBody.create(MediaType.parse("text/plain"), paidFee)));

        // The part list is copied into an array because the service takes the parts as an array.
        // The view's activity is handed to both the shared transformer and the toast observer.
        api.submitExtraChargeComplain(parts.toArray(new MultipartBody.Part[parts.size()]))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ComplainInfoResp> response) {
                        // An unsuccessful response is not passed to the view here; only
                        // hideProgress runs, on completion.
                        if (response.getSuccess()) {
                            mView.showComplainResult(response.getData());
                        }
                    }
                });
    }

    /**
     * Sends the task-contact form of the complaint to the same endpoint. Instead of payment fields
     * it adds companyContact, numberOfTasks, receivingUserAccount and userQq.
     */
    @Override
    public void postComplainTask(String partJobApplyId, String type, String complaint, List<String> photoPaths, String companyContact, String numberOfTasks, String receivingUserAccount, String userQq) {
        ArrayList<MultipartBody.Part> parts = buildPhotoParts(photoPaths);
        parts.add(MultipartBody.Part.createFormData("partJobApplyId", null, RequestBody.create(MediaType.parse("text/plain"), partJobApplyId)));
        parts.add(MultipartBody.Part.createFormData("complaint", null, RequestBody.create(MediaType.parse("text/plain"), complaint)));
        parts.add(MultipartBody.Part.createFormData("type", null, RequestBody.create(MediaType.parse("text/plain"), type)));
        parts.add(MultipartBody.Part.createFormData("companyContact", null, RequestBody.create(MediaType.parse("text/plain"), companyContact)));
        parts.add(MultipartBody.Part.createFormData("numberOfTasks", null, RequestBody.create(MediaType.parse("text/plain"), numberOfTasks)));
        parts.add(MultipartBody.Part.createFormData("receivingUserAccount", null, RequestBody.create(MediaType.parse("text/plain"), receivingUserAccount)));
        parts.add(MultipartBody.Part.createFormData("userQq", null, RequestBody.create(MediaType.parse("text/plain"), userQq)));
        // The subscription is the same as in the other overload, so both forms share the same
        // progress and result handling.
        api.submitExtraChargeComplain(parts.toArray(new MultipartBody.Part[parts.size()]))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ComplainInfoResp> response) {
                        if (response.getSuccess()) {
                            mView.showComplainResult(response.getData());
                        }
                    }
                });
    }
}
