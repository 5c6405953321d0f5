/*
 * Backs a job list screen: it loads list pages, fetches one job's detail with its apply switch,
 * loads popup and protocol data, and runs the apply flow. Most reads go through getModuleList,
 * where a GeneralModule bundles numbered modules with their parameters and the answer comes back
 * as a SparseArray keyed by those same numbers. Applying starts in getApplyValidateState, which
 * stores the job in workDetail and, once validation succeeds, calls confirmDelivery. That call
 * either asks the view for a pay dialog or calls jumpToSuccess. jumpToSuccess reads workDetail,
 * which only getApplyValidateState assigns, so it relies on that call having run first.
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
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.AppConfig;
import app.pay.presenter.RequestPresenter;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import app.job.contract.JobListContract2;
import app.jobs.router.SignSuccessRouter;
import app.jobs.net.api.JobApiService;
import app.eventbus.QEventBus;
import tracker.ApplyTracker;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ApplyPresenter4 extends RequestPresenter<JobListContract2.JobListView>
        implements JobListContract2.JobListPresenter {

    /**
     * Created once in the constructor; getConfirmPopInfo, getSignInProtocol and saveUserProtocol
     * build their own service instance instead of using this one.
     */
    public JobApiService apiService;
    /**
     * Result of the latest successful confirmDelivery, with the server message copied into its
     * tips; null when that response carried no data.
     */
    public ApplyResponseEntity applyResponse;
    /**
     * Job from the latest getApplyValidateState call; jumpToSuccess takes the line type, class id
     * and company from here rather than from its arguments.
     */
    public WorkDetailEntity workDetail;
    /**
     * Set by getJobList to 1123 or 1124. The result callback reads the field when the response
     * arrives, not when the request was made, and uses it to pick how to cast the list module.
     */
    public int moduleId;

    public ApplyPresenter4(JobListContract2.JobListView view) {
        super(view);
        apiService = ApiFactory.create(JobApiService.class);

    }

    /**
     * First step of applying. It stores the job, asks the server to validate it, and on success
     * goes straight to confirmDelivery with the same position and job. Progress is shown on
     * subscribe. This method hides it on errors and refusals; on success confirmDelivery hides it
     * when its own request ends.
     */
    @Override
    public void getApplyValidateState(final int position, final WorkDetailEntity workDetail) {
        this.workDetail = workDetail;
        // The id is sent under both keys as the same decimal string, e.g. id 123 gives "123" for
        // partJobId and partJobIds.
        final String partJobIdStr  = "" + workDetail.getPartJobId();
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", "" + workDetail.getPartJobId());
        map.put("partJobIds", partJobIdStr);
        apiService.applyJobAppValidate(map)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean b) {
                        return  code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    // Left empty on purpose: after a successful validation the progress indicator
                    // must stay up until confirmDelivery's request finishes.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> value) {
                        if(value != null) {
                            if (value.getSuccess()) {
                                ApplyResponseParam param = value.getData();
                                if(param != null && param.getRemainingApplyCount()!=-1){
                                    String countDesc =  mView.getViewActivity().getResources().getString(R.string.remaining_apply_count);
                                    countDesc =  String.format(countDesc,String.valueOf(param.getRemainingApplyCount()));
                                }
                                // The apply goes ahead whatever the remaining count is; the count
                                // only affects the text built above.
                                confirmDelivery(position, workDetail);
                            } else {
                                // Code 4064 toasts a prompt and opens the /jobs/register_edit
                                // route with the job, the returned data and isJumpToSuccessPage
                                // set to true. position is passed as the navigation request code.
                                if (value.getCode() == 4064) {
                                    ToastUtil.showShortStr("请先完善基本信息");
                                    ApplyResponseParam param = value.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail", workDetail);
                                    bundle.putSerializable("info", param);
                                    bundle.putBoolean("isJumpToSuccessPage", true);
                                    ArouterNavigator.newInstance("/jobs/register_edit")
                                            .withBundle(bundle)
                                            .navigation((Activity) mView.getViewActivity(), position);
                                } else {
                                    // Any other refusal just shows the server's message.
                                    ToastUtil.showShortStr(value.getMsg());
                                }
                                // confirmDelivery will not run on a refusal, so progress has to be
                                // hidden here.
                                mView.hideProgress();
                            }
                        }else{
                            // A null response also ends the flow without applying, so progress is
                            // hidden.
                            mView.hideProgress();
                        }
                    }
                });
    }

    /**
     * Requests modules 1063 and 1178 in one call for a single job. It hands the results, cast to
     * WorkDetailEntity and ApplySwitchEntity, to workDetailDataBack along with the caller's
     * position.
     */
    @Override
    public void getBossAccountIdId(String partJobId,int position) {
        GeneralModule module = new GeneralModule();
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", partJobId);
        map.put("clickList","common");
        // positionId is added only when the whole tracker chain is present and yields a non-empty
        // event id. Each null check guards the call after it.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("positionId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        module.addModule(1063, map);

        Map<String, String> map2 = new HashMap<>();
        map2.put("partJobId",partJobId);
        module.addModule(1178,map2);
        // Only onError hides this progress indicator here; onResult and onComplete do not touch
        // it.
        mView.showProgress();
        applyDefaultTransformer(apiService.getModuleList(module.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> list) {
                        WorkDetailEntity detail = getRespCast(list.get(1063));
                        ApplySwitchEntity applySwitchEntity = getRespCast(list.get(1178));
                        // A null detail means the view is not called at all. A null switch is
                        // replaced by a default-constructed one, so workDetailDataBack never
                        // receives a null switch.
                        if(detail != null) {
                            if(applySwitchEntity == null){
                                applySwitchEntity = new ApplySwitchEntity();
                            }
                            mView.workDetailDataBack(detail,applySwitchEntity,position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests module 1130 with id "4". The view gets the map only when it is non-empty, and
     * errors fall back to ResponseDataObserver's own handling.
     */
    @Override
    public void getConfirmPopInfo() {
        GeneralModule module = new GeneralModule();
        Map<String, String> map = new HashMap<>();
        map.put("id", "4");
        module.addModule(1130, map);
        ApiFactory.create(JobApiService.class)
                .getModuleList(module.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> list) {
                        Map<String, ConfirmPopInfo> result = getRespCast(list.get(1130));
                        if(result != null && result.size()>0) {
                            mView.confirmPopInfoBack(result);
                        }
                    }
                });

    }

    /**
     * Builds one request holding a list module and module 1014. Both results go to showJob, and
     * page size is fixed at 20. isCatchAllWorkList is passed through unchanged to showJob and also
     * steers the first-page error handling.
     */
    @Override
    public void getJobList(final int pageNum, String labelId, String sort, String callbackToken, boolean isCatchAllWorkList) {
        GeneralModule module = new GeneralModule();
        Map<String, String> map = new HashMap<>();
        // labelId 为 "0" 时请求通用列表模块(1124)，否则请求标签列表模块(1123)
        if(labelId.equals("0")){
            map.put("pageNum",""+pageNum);
            map.put("pageSize","20");
            // Both branches send the city id stored by SPUtil, so the list follows the saved
            // location rather than a parameter.
            map.put("actualTownId",""+ SPUtil.getLocationCityId(mView.getViewActivity()));
            map.put("pageType",String.valueOf(1));
            // The long constants become plain decimal strings, "1030" and "1001"; the l suffix
            // does not appear in the value.
            map.put("positionIdFir",String.valueOf(1030l));
            map.put("positionIdSec",String.valueOf(1001l));
            module.addModule(1124, map);
            moduleId = 1124;
        }else{
            map.put("labelId",labelId);
            map.put("sortRules",sort);
            map.put("pageNum",""+pageNum);
            map.put("pageSize","20");
            map.put("actualTownId",""+SPUtil.getLocationCityId(mView.getViewActivity()));
            // TextUtils.isEmpty treats null and "" alike, so either one leaves callbackToken out
            // of the request.
            if (!TextUtils.isEmpty(callbackToken)) {
                map.put("callbackToken", callbackToken);
            }
            module.addModule(1123, map);
            moduleId = 1123;
        }
        // Module 1014 is added without parameters in both branches; its result is cast to
        // LocationResources.
        module.addModule(1014);
        applyDefaultTransformer(apiService.getModuleList(module.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> list) {
                        LocationResources resources = getRespCast(list.get(1014));
                        // The branch is chosen from the moduleId field as it stands when the
                        // response arrives.
                        if (moduleId == 1123) {
                            WorkTagDetailJob jobs = getRespCast(list.get(1123));
                            mView.showJob(jobs, resources, isCatchAllWorkList);
                        } else {
                            // Module 1124 returns a WorkListEntity. It is wrapped in a new
                            // WorkTagDetailJob so that showJob receives the same type from both
                            // branches.
                            WorkListEntity jobs = getRespCast(list.get(1124));
                            WorkTagDetailJob job = new WorkTagDetailJob();
                            job.setJobList(jobs);

                            mView.showJob(job, resources, isCatchAllWorkList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a first-page failure changes the screen. For the catch-all list it
                        // shows the empty view; otherwise it falls back to getCatchAllJob. Failures
                        // on later pages leave the list as it is.
                        if (pageNum == 1) {
                            if (isCatchAllWorkList) {
                                mView.showEmptyView();
                            } else {
                                mView.getCatchAllJob();
                            }
                        }

                    }
                });
    }

    /**
     * Unwraps a Retrofit Response through a DefaultTransformer tied to the view's activity.
     * getBossAccountIdId and getJobList use it; the other methods compose the transformer inline.
     */
    public <R extends BaseResponse> Observable<R> applyDefaultTransformer(Observable<Response<R>> observable) {
        return observable.compose(new DefaultTransformer<>(mView.getViewActivity()));
    }

    /**
     * Opens the success page for the entry whose id matches partJobId. Ids are compared as
     * strings, e.g. 123 matches an entry whose id prints as "123". A null response or an empty
     * list returns without navigating. A null entry ends the search, even when a later entry would
     * match. Only the first match navigates.
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponseEntity, long partJobId) {

        if(applyResponseEntity == null || applyResponseEntity.getPartJobList() == null || applyResponseEntity.getPartJobList().size() <=0)
            return;
        for (ApplyResponseEntity.PartJobList partJobList : applyResponseEntity.getPartJobList()) {
            if (partJobList == null) return;
            if (("" + partJobId).equals(String.valueOf(partJobList.getPartJobId()))){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyResponse", applyResponseEntity);
                bundle.putLong("mainPartJobId", partJobList.getPartJobId());
                bundle.putLong("mainPartJobApplyId", partJobList.getPartJobApplyId());
                // These values come from the stored workDetail field, not from
                // applyResponseEntity. A null company gives an empty logo and name.
                bundle.putInt("jobLineType", workDetail.getJobLineType());
                bundle.putInt("classId", workDetail.getClassId());
                bundle.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                bundle.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());

                intent.putExtras(bundle);
                SignSuccessRouter.jumpToSignSuccessActivity((Activity)mView.getViewActivity(), intent);
                return;
            }
        }
    }

    /**
     * Submits the application itself. The view is told of success, and the pay dialog or success
     * page follows. Progress is hidden on both error and completion.
     */
    @Override
    public void confirmDelivery(final int position, final WorkDetailEntity detail) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", "" + detail.getPartJobId());//兼职Id
        // The virtual id is sent as its String.valueOf form under its own key, next to the real
        // id.
        map.put("virtualPartJobId", String.valueOf(detail.client_p_virtualJobId));//虚拟兼职Id

        // eventId is included only under the same tracker checks used in getBossAccountIdId.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        map.put("partJobIds", "" + detail.getPartJobId());//兼职Id
        apiService.jobApply(map)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        String errorMsg;
                        // super.onError is not called here. Business and blacklist errors show
                        // their own message, while other errors only record getMessage, which may
                        // be null.
                        if (e instanceof BusinessException) {
                            errorMsg = ((BusinessException) e).getMsg();
                            ToastUtil.showShortStr(errorMsg);
                        } else if (e instanceof BlackListException) {
                            errorMsg = ((BlackListException) e).getMsg();
                            ToastUtil.showShortStr(errorMsg);
                        } else {
                            errorMsg = e.getMessage();
                        }

                        // Every failure is tracked with the job id and whatever message was found
                        // above.
                        TrackUtil.signInFailedTrace(detail.getPartJobId(), errorMsg);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(final BaseResponse<ApplyResponseEntity> value) {
                        // The view update, the SignSuccessEvent and the tracking all run before
                        // the pay or success decision, so they happen on every successful apply.
                        mView.onSignSuccess(position);
                        QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                        TrackUtil.uploadSignSuccessEvent(detail);

                        ApplyResponseEntity data = value.getData();
                        // The server message is stored as tips on the data object that is later
                        // passed to the pay dialog or the success page.
                        if (data != null) {
                            data.setTips(value.getMsg());
                        }
                        applyResponse = data;
                        DetailFeeEntity jobFeeVO = detail.jobFeeVO;
                        // rushStatus stays 0 when the fee object or its status is null, which
                        // leads to the success page.
                        int rushStatus = 0;
                        if (jobFeeVO != null && jobFeeVO.getRushStatus() != null) {
                            rushStatus = jobFeeVO.getRushStatus();
                        }

                        // The pay dialog needs all four conditions: rushStatus 1, a non-null
                        // response, feeApply true and FEE_APPLY_SWITCH "1". For example,
                        // rushStatus 1 with the switch at "0" goes to jumpToSuccess.
                        if (rushStatus == 1 && applyResponse != null && applyResponse.feeApply && AppConfig.FEE_APPLY_SWITCH.equals("1")) {
                            String partJobApplyId = "";
                            // Only the first entry's apply id is used. An empty list or a null
                            // first entry leaves it as "".
                            if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                                ApplyResponseEntity.PartJobList partJob = applyResponse.getPartJobList().get(0);
                                if (partJob != null) {
                                    partJobApplyId = String.valueOf(partJob.getPartJobApplyId());
                                }
                            }
                            mView.showPayDialog(detail, partJobApplyId, applyResponse);

                        } else {
                            // A null applyResponse makes jumpToSuccess return without opening
                            // anything.
                            jumpToSuccess(applyResponse,detail.getPartJobId());
                        }

                    }

                });
    }

    /**
     * Loads agreement type "2" for the job's organization. detail.getCompany() is dereferenced
     * directly, so the job must have a company. The view is called only when data is present, and
     * errors use ToastObserver's default handling.
     */
    @Override
    public void getSignInProtocol(WorkDetailEntity detail, final int position) {
        ApiFactory.create(JobApiService.class)
                .getUserAgreementInfo("2", detail.getCompany().getOrganizationId())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<SignInProtocolEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SignInProtocolEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        // Progress is hidden only on completion; this observer does not override
                        // onError.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<SignInProtocolEntity> value) {
                        if (value.getData() != null) {
                            mView.onSignInProtocol(value.getData(), detail, position);
                        }
                    }
                });
    }

    /**
     * Saves the agreement for the given job number without any feedback. Both the result and any
     * error are ignored.
     */
    @Override
    public void saveUserProtocol(String bindPartJobNo) {
        ApiFactory.create(JobApiService.class)
                .saveUserProtocol(bindPartJobNo)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(response -> {
                }, throwable -> {
                });
    }
}
