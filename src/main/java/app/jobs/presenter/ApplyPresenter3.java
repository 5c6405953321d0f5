/*
 * Drives the job application screen by sending requests through the job API and reporting each
 * result back to the view through its callbacks. The usual apply path is `getApplyValidateState`,
 * which stores the job in `workDetail` and validates the application. On success it calls
 * `confirmDelivery`, which saves the server answer in `applyResponse`. Then it either asks the
 * view to show a payment dialog or calls `jumpToSuccess`, which reads `workDetail` to fill the
 * success-page extras, so the validation step has to run first. Other methods load job detail and
 * apply-switch data in one batched module request, the confirmation popup content, pages of
 * recommended jobs, the sign-in protocol, and fire-and-forget protocol saves.
 */
package app.jobs.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.pay.presenter.RequestPresenter;
import app.job.contract.ApplyJobContract;
import app.net.ApiFactory;
import app.jobs.net.api.JobApiService;
import app.jobs.router.SignSuccessRouter;
import app.home.module2.ModuleResponseObserver;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.eventbus.QEventBus;
import tracker.ApplyTracker;
import app.router.ArouterNavigator;
import app.AppConfig;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ApplyPresenter3 extends RequestPresenter<ApplyJobContract.ApplyJobView> implements ApplyJobContract.ApplyJobPresenter{
    public int applyStatus;
    /**
     * Set by getApplyValidateState and read by jumpToSuccess for job line type, class ID and
     * company logo and name.
     */
    public WorkDetailEntity workDetail;
    /**
     * Shared service instance used by most calls; getConfirmPopInfo, saveUserProtocol and
     * getSignInProtocol create their own through ApiFactory instead.
     */
    public JobApiService jobApi = ApiFactory.create(JobApiService.class);
    /**
     * Replaced on every successful apply, and null when that response carried no data;
     * confirmDelivery reads it right after assigning it.
     */
    public ApplyResponseEntity applyResponse;

    public ApplyPresenter3(ApplyJobContract.ApplyJobView view) {
        super(view);
    }

    /**
     * Batches two modules into one request, each keyed by its module ID with its own parameter
     * map. The results come back in a SparseArray under the same IDs and are cast to the job
     * detail and apply-switch types. validateAccountId is passed through to the view unchanged.
     */
    @Override
    public void getBossAccountIdId(String partJobId, int validateAccountId) {

        GeneralModule generalModule = new GeneralModule();
        Map<String, Object> params = new HashMap<>(16);
        params.put("partJobId", partJobId);
        params.put("clickList", "common");
        // positionId is added only when every link of the tracker chain is non-null and the event
        // ID is non-empty; otherwise the parameter is left out entirely.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("positionId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        generalModule.addModule(1063, params);
        Map<String, Object> params1 = new HashMap<>(16);
        params1.put("partJobId", partJobId);
        generalModule.addModule(1178,params1);


        // Progress is hidden here only on error; the success path leaves the spinner to the view's
        // workDetailDataBack handling.
        mView.showProgress();
        applyDefaultTransformer(jobApi.getModuleList(generalModule.getModuleJsonData())).compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> respArr) {

                        WorkDetailEntity workDetailResp = RequestPresenter.getRespCast(respArr.get(1063));
                        ApplySwitchEntity applySwitchEntity = RequestPresenter.getRespCast(respArr.get(1178));
                        // If the detail module is missing from the response, the view gets no
                        // callback and the progress stays visible.
                        if (workDetailResp != null) {
                              if(applySwitchEntity == null){
                                  // This guarantees the view never receives a null switch entity
                                  // while detail data exists.
                                  applySwitchEntity = new ApplySwitchEntity();//降级用
                              }
                            mView.workDetailDataBack(workDetailResp,applySwitchEntity,validateAccountId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    // Overridden with an empty body, so nothing runs when the stream completes.
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 报名确认提示弹窗
     */
    @Override
    public void getConfirmPopInfo() {
        // Requests a single module with a fixed id parameter. The result is read as a map of popup
        // info, and the view is called only when that map is non-null and non-empty, so a missing
        // result is dropped silently.
        GeneralModule generalModule = new GeneralModule();
        HashMap<String,Object> params = new HashMap<>();
        params.put("id","4");//固定值
        generalModule.addModule(1130,params);
        ApiFactory.create(JobApiService.class).getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> array) {
                        Map<String,ConfirmPopInfo> confirmPopInfo = RequestPresenter.getRespCast(array.get(1130));
                        if(confirmPopInfo!=null && confirmPopInfo.size() > 0){
                            mView.confirmPopInfoBack(confirmPopInfo);
                        }
                    }
                });
    }

    /**
     * Unwraps a Retrofit Response into its body type through DefaultTransformer, bound to the
     * view's activity; getBossAccountIdId and getJob route their requests through here.
     */
    public <R extends BaseResponse> Observable<R> applyDefaultTransformer(Observable<Response<R>> upstream) {
        return upstream.compose(new DefaultTransformer<>(mView.getViewActivity()));
    }

    @Override
    public void getJob(final int page, int moduleId, String desireJobLabelId, String callbackToken) {
        final ModuleParams moduleParams = new ModuleParams();
        Map<String, Object> jobParams = new HashMap<>(16);
        jobParams.put("labelIds", desireJobLabelId);
        jobParams.put("sortRules", "1");
        jobParams.put("pageNum", "" + page);
        jobParams.put("pageSize", "20");
        jobParams.put("actualTownId", String.valueOf(SPUtil.getLocationCityId(mView.getViewActivity())));

        // The callback token is sent only when it is non-empty.
        if (!TextUtils.isEmpty(callbackToken))
            jobParams.put("callbackToken", callbackToken);
        moduleParams.addModule(moduleId, jobParams);

        applyDefaultTransformer(jobApi.getModuleInfo(moduleParams.getModuleData())).compose(mView.bindToLifecycle())
                .subscribe(new ModuleResponseObserver() {
                    @Override
                    public void onResult(SparseArray<ModuleEntry> respArr) {
                        // The view gets the entry stored under the same module ID used in the
                        // request; this may be null if the server omitted it.
                        mView.showJob(respArr.get(moduleId));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a first-page failure shows the empty view, so a failed later page
                        // keeps the jobs already listed.
                        if (page == 1) {
                            mView.showEmptyView();
                        }
                    }
                });
    }

    @Override
    public void confirmDelivery(final int postion, final WorkDetailEntity entity) {
        Map<String, String> jobApply = new HashMap<>(16);
        jobApply.put("partJobId", entity.getPartJobId() + "");
        jobApply.put("virtualPartJobId", entity.client_p_virtualJobId+"");
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            jobApply.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        jobApply.put("partJobIds", entity.getPartJobId() + "");
        jobApi.jobApply(jobApply).compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).
                subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        // Progress is hidden on completion here and on error below, covering both
                        // outcomes of the apply call.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {

                        // The view, the event bus and tracking are notified before the response
                        // body is inspected, so they fire even when the data is null.
                        mView.onSignSuccess(postion);
                        QEventBus.getInstance().post(new SignSuccessEvent(entity.getPartJobId()));
                        TrackUtil.uploadSignSuccessEvent(entity);

                        ApplyResponseEntity applyResoponse = response.getData();
                        if (applyResoponse != null) {
                            // The server message is copied into the entity's tips so later screens
                            // can show it.
                            applyResoponse.setTips(response.getMsg());
                        }
                        applyResponse = applyResoponse;

                        DetailFeeEntity jobFeeVO = entity.jobFeeVO;
                        // Defaults to 0 when the fee object or its status is null; for example, a
                        // job without jobFeeVO takes the success-page route.
                        int rushStatus =(jobFeeVO != null && jobFeeVO.getRushStatus() != null? jobFeeVO.getRushStatus() : 0);//马上入职状态
                        // The payment dialog needs all four conditions: rush status 1, a non-null
                        // response, feeApply set, and the pay switch configured as "1". Any other
                        // combination goes to jumpToSuccess.
                        if(rushStatus == 1 && applyResponse != null && applyResponse.feeApply && AppConfig.PAY_SWITCH.equals("1")){
                            String partJobApplyId = "";
                            // The apply ID comes from the first list item only; it stays an empty
                            // string when the list is empty or that item is null.
                            if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                                ApplyResponseEntity.PartJobList partJobList = applyResponse.getPartJobList().get(0);
                                if (partJobList!=null) {
                                    partJobApplyId = String.valueOf(partJobList.getPartJobApplyId());
                                }
                            }
                            mView.showPayDialog(entity,partJobApplyId,applyResponse);
                        }else {
                            jumpToSuccess(applyResponse, entity.getPartJobId());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg;
                        // Business and blacklist errors show the server message as a toast; other
                        // errors show nothing but their message is still traced. super.onError is
                        // not called.
                        if (e instanceof BusinessException) {
                            msg = ((BusinessException) e).getMsg();
                            ToastUtil.showShortStr(msg);
                        } else if (e instanceof BlackListException) {
                            msg = ((BlackListException) e).getMsg();
                            ToastUtil.showShortStr(msg);
                        } else {
                            msg = e.getMessage();
                        }

                        TrackUtil.signInFailedTrace(entity.getPartJobId(), msg);
                        mView.hideProgress();
                    }
                });

    }



    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long mainPartId) {
        if (!(applyResponse != null
                && applyResponse.getPartJobList() != null
                && applyResponse.getPartJobList().size() > 0))
            return;

        for (ApplyResponseEntity.PartJobList item : applyResponse.getPartJobList()) {
            // A null item ends the whole search, so items after it are never checked.
            if (item == null)
                return;

            if (("" + mainPartId).equals(String.valueOf(item.getPartJobId()))) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyResponse", applyResponse);
                bundle.putLong("mainPartJobId", item.getPartJobId());
                bundle.putLong("mainPartJobApplyId", item.getPartJobApplyId());
                // workDetail must already be set by getApplyValidateState, because its getters are
                // called directly here.
                bundle.putInt("jobLineType", workDetail.getJobLineType());
                bundle.putInt("classId", workDetail.getClassId());
                // A null company gives empty strings for both logo and name instead of skipping
                // the extras.
                bundle.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                bundle.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                intent.putExtras(bundle);

                SignSuccessRouter.jumpToSignSuccessActivity((Activity)mView.getViewActivity(), intent);
                // Only the first matching item navigates.
                return;
            }
        }
    }

    /**
     * Passing an empty error consumer stops RxJava from treating a failed save as an unhandled
     * error.
     */
    @Override
    public void saveUserProtocol(String postion) {

        // Fire-and-forget save; results and errors are ignored.
        ApiFactory.create(JobApiService.class).saveUserProtocol(postion)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(response -> {
                }, throwable -> {
                });
    }

    @Override
    public void getApplyValidateState(final int acountState, final WorkDetailEntity entity) {

        workDetail = entity;
        final String partJobId = entity.getPartJobId() + "";
        Map<String, String> params = new HashMap<>(16);
        params.put("partJobId", "" + entity.getPartJobId());
        params.put("partJobIds", partJobId);
        jobApi.applyJobAppValidate(params).compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
            // Only a null code counts as an error, so responses with success false but a real code
            // reach onNext; code 4064, for example, is handled there rather than by the
            // transformer.
            @Override
            public boolean isErrorResponse(Integer code, String message, Boolean success) {

                return code == null ? true : false;
            }
        }).compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress()).subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseResponse<ApplyResponseParam> response) {

                if (response != null) {

                    if (response.getSuccess()) {
                        ApplyResponseParam info = response.getData();
                        String remainingCount = "";
                        if (info != null && info.getRemainingApplyCount() != -1) {
                            remainingCount = String.format(mView.getViewActivity().getResources().getString(R.string.remaining_apply_count), String.valueOf(info.getRemainingApplyCount()));
                        }

                        // acountState is passed on as confirmDelivery's position argument, which
                        // the view receives in onSignSuccess.
                        confirmDelivery(acountState, entity);
                    } else {
                        // This opens the register edit page with the job detail and the validation
                        // info, passing acountState together with the activity; other failure
                        // codes just show the server message.
                        if (response.getCode() == 4064) {//未完善基本信息
                            ToastUtil.showShortStr("请先完善基本信息");
                            ApplyResponseParam info = response.getData();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("detail", entity);
                            bundle.putSerializable("info", info);
                            bundle.putBoolean("isJumpToSuccessPage", true);
                            ArouterNavigator.newInstance("/jobs/register_edit").withBundle(bundle).
                                    navigation((Activity)mView.getViewActivity(), acountState);
                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                        }
                        // Every non-success response hides progress here, whether or not it
                        // navigated.
                        mView.hideProgress();
                    }
                } else {

                    // A null response only hides progress, with no message.
                    mView.hideProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                mView.hideProgress();
            }
        });
    }


    @Override
    public void getSignInProtocol(WorkDetailEntity entity, int position) {

        String partjobType = "2";
        String organizaionId = entity.getCompany().getOrganizationId();
        ApiFactory.create(JobApiService.class).getUserAgreementInfo(partjobType, organizaionId)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SignInProtocolEntity>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<SignInProtocolEntity
                            > BaseResponse) {

                        if (BaseResponse.getData() != null) {
                            mView.onSignInProtocol(BaseResponse.getData(), entity, position);
                        }
                    }
                });
    }

}
