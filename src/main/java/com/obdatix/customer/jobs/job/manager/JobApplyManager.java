/*
 * Lets only one apply run at a time through the applying flag and sends the job's id with a fixed
 * source type. The request runs on an io thread, and the reply is handled on the main thread:
 * success posts the event and navigates, 4064 starts a validation request whose answer opens the
 * completion page, and any other failure shows the server message. The flag is cleared when the
 * stream completes or fails, and also by onPageResume.
 */
package com.obdatix.customer.jobs.job.manager;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ApplySuccessEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.vm.JobApplyViewModel;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import app.eventbus.QEventBus;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.trace.util.TrackingHelper;
import app.util.JumpRouter;
import app.util.ToastUtil;
import app.util.TrackUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * The new apply flow (ApplySwitchEntity.newApply): applies for the job held by the view model
 * with jobApplyCenter/applyUserApp/v2/jobApply, then tells the lists (SignSuccessEvent with the
 * job id) and opens the apply result page, or for a fee job its order page. Code 4064 asks the
 * user to complete the resume first.
 */
public class JobApplyManager {

    /**
     * Must be an Activity whenever completeResume runs, because it is cast for jump2Complete; it
     * also backs the transformers and observers.
     */
    private final Context context;
    private final JobApplyViewModel viewModel;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Sent as the first value of the click trace at each apply.
     */
    private final long positionFir;
    /**
     * True while an apply request is in flight; apply returns early while it is set, so a double
     * tap sends one request.
     */
    private boolean applying;

    public JobApplyManager(Context context, JobApplyViewModel viewModel, LifecycleOwner lifecycleOwner, long positionFir) {
        this.context = context;
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.positionFir = positionFir;
    }

    public void apply() {
        final WorkDetailEntity detail = viewModel.getWorkDetail();
        // Without a loaded detail there is no job id to send.
        if (detail == null || applying) {
            return;
        }
        applying = true;
        // The trace is sent after the guard, so ignored taps are not counted.
        TrackingHelper.traceClickEvent(new TraceData(positionFir, 1120L, 1L));
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(detail.getPartJobId()));
        params.put("applySourceType", "OTHER");
        ApiFactory.create(JobApiService.class).apply(params)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplySuccessEntity>>, BaseResponse<ApplySuccessEntity>>(context) {
                    // Only a missing code counts as an error, so failure replies that carry a code
                    // still reach onNext and are routed there.
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean backgroundTask) {
                        // Failures such as 4064 reach onNext, where their code is handled.
                        return code == null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<BaseResponse<ApplySuccessEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<ApplySuccessEntity> response) {
                        // Boolean.TRUE.equals treats a null success as a failure instead of
                        // throwing on unboxing.
                        if (Boolean.TRUE.equals(response.getSuccess())) {
                            QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                            TrackUtil.uploadSignSuccessEvent(detail);
                            // Integer.valueOf(1).equals keeps a null rushStatus from throwing;
                            // only rushStatus 1 takes the order-page branch, while 0 or null goes
                            // to the success page.
                            if (detail.jobFeeVO != null && Integer.valueOf(1).equals(detail.jobFeeVO.getRushStatus())) {
                                // The fee is paid from the order page of the new application.
                                detail.setPartJobApplyId(response.getData().getPartJobApplyId());
                                // The apply id is written onto the same detail object before the
                                // jump, so the order page receives it with the detail.
                                JumpRouter.Companion.jumpToOrderPage(0, detail, null, null);
                            } else {
                                JumpRouter.Companion.jumpToApplySuccessPage(0, response.getData(), null, null);
                            }
                        } else if (response.getCode() != null && response.getCode() == 4064) {
                            completeResume(detail);
                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // onComplete runs after onNext, so the flag stays set while the navigation
                        // in onNext starts.
                        applying = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        applying = false;
                    }
                });
    }

    /**
     * The resume page shows what the job requires, which the apply check (jobApplyVerify) answers
     * with the same 4064.
     */
    private void completeResume(final WorkDetailEntity detail) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(detail.getPartJobId()));
        // The job id is sent under both partJobId and partJobIds; ChooseStoreActivity uses the
        // plural key for the same request.
        params.put("partJobIds", String.valueOf(detail.getPartJobId()));
        ApiFactory.create(JobApiService.class).applyJobAppValidate(params)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(context) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean backgroundTask) {
                        // As in apply, only a missing code is an error, so the validation answer
                        // reaches onNext even when it does not report success.
                        return code == null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(context) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        // Opens the completion page with the reply's data and the same detail.
                        JumpRouter.Companion.jump2Complete((Activity) context, detail, response.getData(), false);
                    }
                });
    }

    /**
     * Back on the hosting page (e.g. from the resume page) a new apply may start.
     */
    public void onPageResume() {
        // Allows a later tap to apply even if the earlier stream has neither completed nor failed.
        applying = false;
    }
}
