/*
 * Requests the contact number for a job application from the job API and reports it through a
 * callback, but only when the QQ client is installed. A loading dialog runs for the length of the
 * request. getQQContact builds the request parameters and sends them through DefaultTransformer.
 * The dialog is shown when the request is subscribed and dismissed on result, completion or error.
 * The dialog is created lazily by showLoadingDialog and shared with dismissLoadingDialog, so the
 * two must be used on the same instance.
 */
package com.obdatix.customer.jobs.job.util;

import android.app.Activity;
import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.jobs.job.entity.JobContactEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.ToastUtil;
import app.util2.LoadingDialog;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ContactHelper {
    public Context context;
    /**
     * Null until the first showLoadingDialog call builds it; after that the same dialog is reused
     * for every request.
     */
    public LoadingDialog loadingDialog;
    public JobApiService contactService = ApiFactory.create(JobApiService.class);

    public ContactHelper(Context context) {
        this.context = context;
    }

    public interface ContactCallback {
        void onContact(String contactNo);

        void onComplete();
    }


    public void dismissLoadingDialog(){
        // For an Activity context the dismiss is skipped once the activity is finishing or
        // destroyed, so no window call runs on an activity that is going away.
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * If QQ is not installed, only a toast is shown; no request is made and neither callback
     * method is called.
     */
    public void getQQContact(long partJobId, long applyId, int contactWay, final ContactCallback callback) {
        if(AppUtil.isQQClientAvailable(context)){
            // Each id is sent as a decimal string, e.g. applyId 42 becomes "42".
            Map<String, String> params = new HashMap<>();
            params.put("applyId",String.valueOf(applyId));
            params.put("partJobId",String.valueOf(partJobId));
            params.put("contactWay",String.valueOf(contactWay));
            contactService.getContactNo(params)
                .compose(new DefaultTransformer<>(context))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog appears when the request is subscribed, before any response
                        // arrives.
                        showLoadingDialog();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<JobContactEntity>>(context) {
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        // onComplete is also called from onError, so callers can rely on it to end
                        // both the success and the failure path.
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base ToastObserver handles the error first; then the dialog is
                        // closed and the caller is released.
                        super.onError(e);
                        dismissLoadingDialog();
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(BaseResponse<JobContactEntity> jobContactEntityBaseResponse) {
                        // The number is handed to the caller before the dialog is dismissed.
                        callback.onContact(jobContactEntityBaseResponse.getData().getContactNo());
                        dismissLoadingDialog();
                    }
                });
        }else{
            // The toast asks the user to install QQ first.
            ToastUtil.showShortStr("请先安装QQ");
        }

    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder().build(context);
        }
        if (context instanceof Activity) {
            // The isShowing check keeps a second request from showing the same dialog again.
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog.show();
        }
    }
}
