/*
 * Drives the job-apply screen by sending module-keyed requests and passing the unpacked results to
 * the view. getFeaturedList and getWorkDetail each bundle numbered modules into one getModuleList
 * call and read each response back by the key it was requested with. Applying is a chain:
 * getApplyValidateState stores the job in workDetail and validates it, and only a successful
 * validation calls confirmDelivery, which submits the application. confirmDelivery then either
 * asks the view for a pay dialog or calls jumpToSuccess, which reads the stored workDetail to fill
 * the success page.
 */
package app.jobapply.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galrarel.customer.featured.amodularization.entity.FeaturePageModleEntry;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.jobapply.contract.JobApplyContract;
import app.util.TrackUtil;
import app.util.ToastUtil;
import app.util.ListUtil;
import app.util2.mvp.BasePresenter;
import app.net.ApiFactory;
import app.eventbus.QEventBus;
import app.pay.presenter.RequestPresenter;
import app.jobs.router.SignSuccessRouter;
import featured.api.FeatureApi;
import app.AppConfig;
import app.core.common.config.ActivityTypes;
import app.router.ArouterNavigator;
import tracker.ApplyTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ApplyPresenterImpl extends BasePresenter<JobApplyContract.ApplyView> implements JobApplyContract.ApplyPresenter {

    /**
     * Created once in the constructor and used by every request except getWorkDetail, which builds
     * its own FeatureApi instance.
     */
    public FeatureApi jobApi;
    /**
     * Last application result from confirmDelivery, overwritten on every successful submit, with
     * null when the response carries no data.
     */
    public ApplyResponseEntity applyResponse;
    /**
     * Set by getApplyValidateState and read by jumpToSuccess for job line type, class id and
     * company fields, so validation must run before a success jump.
     */
    public WorkDetailEntity workDetail;

    public ApplyPresenterImpl(JobApplyContract.ApplyView view) {
        super(view);
        jobApi = ApiFactory.create(FeatureApi.class);
    }

    @Override
    public void getFeaturedList(int pageNum,int pageSize) {
        // Collects module ids with their parameter maps, which getModuleJsonData turns into the
        // single payload sent to getModuleList.
        final GeneralModule jsonDataObjectBuilder = new GeneralModule();
        HashMap<String, String> loadMoreMap = new HashMap<>();
        loadMoreMap.put("pageNum", String.valueOf(pageNum));
        loadMoreMap.put("pageSize", String.valueOf(pageSize));
        // Module 1030 carries the paging parameters and is requested on every page.
        jsonDataObjectBuilder.addModule(1030, loadMoreMap);

        // Only the first page adds module 1124, so later pages request just modules 1030 and 1026.
        if (pageNum == 1) {
            HashMap<String, String> advParams = new HashMap<>();
            advParams.put("pageType", "4");
            advParams.put("positionIdFir", String.valueOf(1001));
            // The second position id depends on today's activity type: "11" gives "1013", any
            // other value gives "1006".
            advParams.put("positionIdSec", ActivityTypes.getTodayActivityType(mView.getViewActivity()).equals("11") ? "1013" : "1006");
            jsonDataObjectBuilder.addModule(1124, advParams);
        }

        // Module 1026 takes no parameters and is requested on every page.
        jsonDataObjectBuilder.addModule(1026);

        jobApi.getModuleList(jsonDataObjectBuilder.getModuleJsonData())
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ResponseDataObserver<FeaturePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> result) {
                        // Each response is looked up by its module key: 1030 goes to the view's
                        // advertisements argument, 1124 to the work list and 1026 to the intercept
                        // list.
                        BaseList<JumpEntity> advEntityList = (BaseList<JumpEntity>) RequestPresenter.getRespCast(result.get(1030));
                        WorkListEntity workListEntity = (WorkListEntity) RequestPresenter.getRespCast(result.get(1124));
                        List<JumpEntity> interceptList = (List<JumpEntity>) RequestPresenter.getRespCast(result.get(1026));
                        mView.setFeaturedList(advEntityList, workListEntity, interceptList);
                    }

                    // Progress is hidden here on completion; errors are left to
                    // ResponseDataObserver's handling.
                    @Override
                    public void onComplete() {
                       super.onComplete();
                       mView.hideProgress();
                    }
                });
    }


    @Override
    public void getApplyValidateState(final WorkDetailEntity detail) {
        // Stored before the request so jumpToSuccess can later read this job's fields.
        workDetail = detail;
        // A single job is applied for, so partJobId and partJobIds hold the same id as text; for
        // example, id 42 gives "42" for both keys.
        String partJobIds = detail.getPartJobId() + "";
        Map<String, String> params = new HashMap<>();
        params.put("partJobId",detail.getPartJobId()+"");
        params.put("partJobIds",partJobIds);

        jobApi.applyJobAppValidate(params)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()){
                    // Returns true only when the code is null, so any response with a code,
                    // including a failed one, reaches onNext, where success and code 4064 are
                    // checked.
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return code == null ? true:false;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                     // Empty: on success, progress stays up while confirmDelivery runs, and that
                     // method's observer hides it.
                     @Override
                     public void onComplete() {

                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         mView.hideProgress();
                     }

                     @Override
                     public void onNext(BaseResponse<ApplyResponseParam> validateResponse) {
                         if (validateResponse != null) {
                             // Success moves straight into submitting the application without
                             // hiding progress.
                             if(validateResponse.getSuccess()){
                                 confirmDelivery(detail);
                             }else{
                                 // Code 4064 shows a toast and opens the register-edit route for a
                                 // result, passing the job, the returned data and a flag set to
                                 // true. Any other failure only toasts the server message.
                                 if(validateResponse.getCode() == 4064){
                                     ToastUtil.showShortStr("请先完善基本信息");
                                     ApplyResponseParam responseParam = validateResponse.getData();
                                     Bundle bundle = new Bundle();
                                     bundle.putSerializable("detail",detail);
                                     bundle.putSerializable("info",responseParam);
                                     bundle.putBoolean("isJumpToSuccessPage",true);
                                     ArouterNavigator.newInstance("/jobs/register_edit")
                                             .withBundle(bundle)
                                             .navigation((Activity) mView.getViewActivity(),JobApplyContract.REQUEST_CODE_REGISTER_EDIT);
                                 }else{
                                    ToastUtil.showShortStr(validateResponse.getMsg());
                                 }
                                 // Both failure branches hide progress here, after the toast or
                                 // the navigation.
                                 mView.hideProgress();
                             }
                         } else {
                             mView.hideProgress();
                         }
                     }
                 }
                );
    }

    /**
     * 确认交付
     *
     */
    public void confirmDelivery(final WorkDetailEntity detail) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", detail.getPartJobId() + "");
        // Each link of the tracker chain is null-checked, so eventId is sent only when a non-empty
        // start-position event id exists; otherwise the request goes without it.
        if (ApplyTracker.getInstance() != null
                && ApplyTracker.getInstance().getBuilder() != null
                && ApplyTracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }

        params.put("partJobIds", detail.getPartJobId() + "");
        // Always sent, as String.valueOf of the job's virtual id field.
        params.put("virtualPartJobId", String.valueOf(detail.client_p_virtualJobId));
        jobApi.jobApply(params)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    // Completion follows onNext and hides the progress shown when validation
                    // started.
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    // Does not call super, so ToastObserver's base error handling is not run.
                    // Business and blacklist errors toast their server message. Any other error is
                    // only tracked, with getMessage as the reason. Progress is hidden in every
                    // case.
                    @Override
                    public void onError(Throwable e) {
                        String errMsg = "";
                        if (e instanceof BusinessException) {
                            errMsg = ((BusinessException) e).getMsg();
                            ToastUtil.showShortStr(errMsg);
                        } else if (e instanceof BlackListException) {
                            errMsg = ((BlackListException) e).getMsg();
                            ToastUtil.showShortStr(errMsg);
                        } else {
                            errMsg = e.getMessage();
                        }
                        TrackUtil.signInFailedTrace(detail.getPartJobId(), errMsg);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // Success is reported to the view, posted as an event and tracked before
                        // the response data is examined.
                        mView.onSignSuccess();
                        QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                        TrackUtil.uploadSignSuccessEvent(detail);
                        // A success response with no data gets no tips and skips the pay dialog.
                        ApplyResponseEntity applyResponseEntity = response.getData();
                        if (applyResponseEntity != null) {
                            applyResponseEntity.setTips(response.getMsg());
                        }
                        applyResponse = applyResponseEntity;
                        // Rush status defaults to 0 when jobFeeVO or its status is null.
                        int rushStatus = 0;
                        if (detail.jobFeeVO != null) {
                            rushStatus = detail.jobFeeVO.getRushStatus() == null ? 0 : detail.jobFeeVO.getRushStatus();
                        }
                        // The pay dialog opens only when all four conditions hold: rush status is
                        // 1, the result is non-null, feeApply is set, and the app-wide fee switch
                        // is "1". For example, rush status 1 with the switch at "0" goes to
                        // jumpToSuccess instead.
                        if (rushStatus == 1 && applyResponse != null && applyResponse.feeApply && AppConfig.feeApplySwitch.equals("1")) {
                            // Stays empty when the result has no job list or its first entry is
                            // null; otherwise it takes the first entry's apply id.
                            String partJobApplyId = "";
                            if (ListUtil.isNotEmpty(applyResponse.getPartJobList())&& applyResponse.getPartJobList().get(0)!=null) {
                                ApplyResponseEntity.PartJobList partJobList = applyResponse.getPartJobList().get(0);
                                partJobApplyId = String.valueOf(partJobList.getPartJobApplyId());
                            }
                            mView.showPayDialog(detail, partJobApplyId, applyResponse);
                        } else {
                            jumpToSuccess(applyResponse, detail.getPartJobId());
                        }
                    }
                });
    }

    @Override
    public void getWorkDetail(long partJobId){
        GeneralModule jsonDataObjectBuilder = new GeneralModule();
        HashMap<String, String> loadMoreMap = new HashMap<>();
        loadMoreMap.put("partJobId", partJobId + "");
        loadMoreMap.put("clickList", "common");
        // Same tracker check as confirmDelivery, but here the event id is sent as positionId.
        if (ApplyTracker.getInstance() != null
                && ApplyTracker.getInstance().getBuilder() != null
                && ApplyTracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            loadMoreMap.put("positionId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        jsonDataObjectBuilder.addModule(1063, loadMoreMap);
        HashMap<String, String> loadSwitch = new HashMap<>();
        loadSwitch.put("partJobId",partJobId+"");
        // Module 1178 returns the apply switch and needs only the job id.
        jsonDataObjectBuilder.addModule(1178,loadSwitch);
        if(mView!=null){
            mView.showProgress();
        }
        // Uses a fresh FeatureApi instead of jobApi, and this chain is not bound to the view
        // lifecycle.
        ApiFactory.create(FeatureApi.class).getModuleList(jsonDataObjectBuilder.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ResponseDataObserver<FeaturePageModleEntry>(mView.getViewActivity()) {
                    public void onResult(SparseArray<BaseResponse<?>> result) {
                        WorkDetailEntity detail = (WorkDetailEntity) RequestPresenter.getRespCast(result.get(1063));
                        ApplySwitchEntity apply = (ApplySwitchEntity) RequestPresenter.getRespCast(result.get(1178));
                        // Without a detail the view is not called at all. A missing switch is
                        // replaced by a default ApplySwitchEntity, so the view never gets null for
                        // it.
                        if (detail != null) {
                            if(apply==null){
                                apply = new ApplySwitchEntity();
                            }
                            mView.workDetailDataBack(detail,apply);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if(mView!=null){
                            mView.hideProgress();
                        }
                    }

                    // Empty, so on success this presenter does not hide the progress it showed;
                    // only the error path does.
                    public void onComplete() {
                    }
                });
    }

    /**
     * 成功页面跳转
     *
     * @param applyResponse 申请结果数据
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long partID) {
        // Returns without navigating when there is no response or the job list is null or empty.
        if (applyResponse == null || applyResponse.getPartJobList() == null || applyResponse.getPartJobList().size() <= 0) {
            return;
        }

        // Scans the returned jobs for the one whose id matches partID, comparing both as decimal
        // strings; for example, partID 42 matches an entry with id 42. A null entry ends the scan
        // before later entries are checked, and no match means no navigation.
        for (ApplyResponseEntity.PartJobList partJobList1 : applyResponse.getPartJobList()) {
            if (partJobList1==null) {
                return;
            }

            if (("" + partID).equals(String.valueOf(partJobList1.getPartJobId()))) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyResponse", applyResponse);
                bundle.putLong("mainPartJobId", partJobList1.getPartJobId());
                bundle.putLong("mainPartJobApplyId", partJobList1.getPartJobApplyId());
                // Values come from workDetail as stored by getApplyValidateState.
                bundle.putInt("jobLineType", workDetail.getJobLineType());
                bundle.putInt("classId", workDetail.getClassId());
                // A null company gives an empty logo and an empty name rather than skipping the
                // keys.
                bundle.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                bundle.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                intent.putExtras(bundle);
                // The cast to Activity is needed by the router, and the method returns after the
                // first match, so at most one success page opens.
                SignSuccessRouter.jumpToSignSuccessActivity((Activity) mView.getViewActivity(), intent);
                return;
            }
        }
    }
}
