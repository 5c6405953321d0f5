/*
 * Presenter for the job home page and job sign-up flow. Most calls pack one or more numbered
 * modules into a GeneralModule and send them in a single getModuleList request, then read each
 * module's reply from a SparseArray keyed by the same id and pass it to the JobHomeView. State is
 * shared between calls. callbackToken is cleared by the home load and set by each job page, and
 * loadMoreJobList reads it, so paging depends on a prior home load. getApplyValidateState stores
 * workDetail before it calls confirmDelivery, and confirmDelivery's jumpToSuccess reads it, so
 * sign-up must start from the validation step.
 */
package app.jobs.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.TabConfigResp;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.AppConfig;
import app.core.common.config.ActivityTypes;
import app.util.ChannelConfig;
import app.util.ClipboardUtil;
import app.util.ListUtil;
import app.util.StringUtil2;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.home.module2.ModuleResponseObserver;
import app.pay.presenter.RequestPresenter;
import app.job.contract.JobHomeContract;
import app.jobs.JobsConstants;
import app.jobs.router.SignSuccessRouter;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import tracker.ApplyTracker;
import app.eventbus.QEventBus;
import config.remote.RemoteConfig;
import app.router.ArouterNavigator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 *<p>兼职订单和兼职首页的逻辑接口</p>
 */
public class JobHomePresenter extends RequestPresenter<JobHomeContract.JobHomeView> implements JobHomeContract.JobHomePresenter {

    /**
     * Created once in the constructor and used by most requests; several methods create a fresh
     * JobApiService through ApiFactory instead.
     */
    public JobApiService jobService;
    /**
     * Stays null until the first hot-word response arrives; once set, loadHintList returns at
     * once, so hot words are fetched at most once per presenter.
     */
    public List<HintDefaultEntity> hints;
    /**
     * Page size sent by performHomeInfo and loadMoreJobList through buildPageParams; getJob sends
     * its own "20" and ignores this field.
     */
    public int pageSize = 20;
    /**
     * Paging marker from the latest non-empty job page of module 1166. It is cleared before each
     * home load and sent by loadMoreJobList only when non-empty.
     */
    public String callbackToken;
    /**
     * Set by getApplyValidateState and read by jumpToSuccess for the job line type, class id and
     * company logo and name passed to the success page.
     */
    public WorkDetailEntity workDetail;
    /**
     * Result of the latest successful confirmDelivery, with the server message stored as its tips;
     * it is passed to the pay dialog or the success page.
     */
    public ApplyResponseEntity applyResponse;
    /**
     * These counters live on the presenter, not on one request, so every getActivityPopStatus call
     * shares them; once retryCount reaches maxRetryCount, later calls get no retries.
     */
    public int retryCount = 0;  // 当前重试次数
    public int maxRetryCount = 3;  // 最大重试次数
    public int retryDelay = 0;  // 重试等待的时间

    /**
     * RequestPresenter keeps the view as mView, which every request reads for its activity,
     * lifecycle binding and callbacks.
     */
    public JobHomePresenter(JobHomeContract.JobHomeView view) {
        super(view);
        jobService = ApiFactory.create(JobApiService.class);
    }

    /**
     * Returns when the view has no activity, because buildPageParams and the module setup read the
     * location city and activity types from it. It then sends page 1 of the home modules and
     * starts the hot-word load.
     */
    @Override
    public void performHomeInfo() {
        if (mView.getViewActivity() == null) return;
        Map<String, String> params = buildPageParams(1, pageSize);
        if (ActivityTypes.isHiddenAd(mView.getViewActivity(), 29)) {
            loadHomeModules(params);
        } else {
            loadHomeModules(params);
        }
        loadHintList();
    }

    /**
     * Sends one batched request for the home modules and a separate request for the perfect list.
     * The map from buildPageParams (pageNum 1, pageSize, actualTownId) gains the strategy keys and
     * becomes module 1166's parameters, so the first job page shares the home request.
     */
    private void loadHomeModules(Map<String, String> params) {
        GeneralModule module = new GeneralModule();
        module.addModule(1077);

        module.addModule(1008);

        module.addModule(1078);

        // Module 1124 is added only when activity type 145 is shown. Its second position id
        // depends on the today activity type: "11" gives 1013, and any other value gives 1006.
        if (ActivityTypes.isShow(mView.getViewActivity(), 145)) {
            Map<String, Object> todayJobParam = new HashMap<>();
            todayJobParam.put("pageType", String.valueOf(4));
            todayJobParam.put("positionIdFir", String.valueOf(1001));
            todayJobParam.put("positionIdSec", ActivityTypes.getTodayActivityType(mView.getViewActivity()).equals("11") ? String.valueOf(1013) : String.valueOf(1006));
            module.addModule(1124, todayJobParam);
        }

        params.put("pageCode", "36");
        params.put("strategyApi", "STRATEGY");
        params.put("labelIds", "10529");
        params.put("positionIdFir", String.valueOf(1030));
        params.put("positionIdSec", String.valueOf(1001));

        // Cleared before the first page so that a token from an earlier list cannot reach
        // loadMoreJobList. If this response has no jobs, the token stays null and the next page is
        // requested without it.
        this.callbackToken = null;
        module.addModule(1166, params);

        Map<String, Object> townParams = new HashMap<>();
        townParams.put("actualTownId", SPUtil.getLocationCityId(mView.getViewActivity()) + "");
        module.addModule(1169, townParams);

        module.addModule(1014);
        module.addModule(1176);
        module.addModule(1167);
        // getModuleJsonData serialises every module added above into one request; the reply's
        // SparseArray holds one BaseResponse per module id.
        composeDefault(jobService.getModuleList(module.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {

                    // Runs only after a successful stream, so the refresh indicator and layout
                    // update on success follow onResult.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.refreshComplete();
                        mView.updateVLayout();
                    }

                    // Any failure ends the refresh, shows the empty state and a generic toast. A
                    // BadNetException with code 400 also triggers AppUtil.warningApiSignFailed.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.refreshComplete();
                        mView.showEmpty();
                        ToastUtil.showCustomizeToast(mView.getViewActivity(), "服务器君有点崩溃…");
                        if (e instanceof BadNetException) {
                            if (400 == ((BadNetException) e).getCode()) {
                                AppUtil.warningApiSignFailed();
                            }
                        }
                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> baseResponse) {
                        // showRes takes modules 1077, 1078, 1008 and 1176 in this argument order,
                        // not the order they were added. SparseArray.get returns null for an id
                        // absent from the reply.
                        mView.showRes(getRespCast(baseResponse.get(1077)),
                                getRespCast(baseResponse.get(1078)),
                                getRespCast(baseResponse.get(1008)),
                                getRespCast(baseResponse.get(1176)));
                        WorkListEntity jobs = getRespCast(baseResponse.get(1166));
                        // The job list, its address module 1014 and newcomer module 1167 are shown
                        // together only when 1166 has results; the token is updated only in that
                        // case. An empty or missing page shows the empty job list instead.
                        if (jobs != null && ListUtil.isNotEmpty(jobs.getResults())) {
                            LocationResources addressInfo = getRespCast(baseResponse.get(1014));
                            NewerInfoResp newerInfo2 = getRespCast(baseResponse.get(1167));
                            callbackToken = jobs.getCallbackToken();//列表的callbackToken分页标识
                            mView.showJobList(jobs.getResults(), addressInfo, jobs.isEnd(),newerInfo2);
                        } else {
                            mView.showEmptyJobList();
                        }
                        TabConfigResp tabConfigResp = getRespCast(baseResponse.get(1169));
                        // Tabs are replaced only when module 1169 returns a non-empty config;
                        // otherwise the view keeps its current tabs.
                        if (tabConfigResp != null && ListUtil.isNotEmpty(tabConfigResp.tabConfig)) {
                            mView.showTab(tabConfigResp.tabConfig);
                        }
                        // Module 1124 is present only when it was added above, so this branch is
                        // skipped whenever activity type 145 is hidden.
                        WorkListEntity todayJobs = getRespCast(baseResponse.get(1124));
                        if (todayJobs != null && todayJobs.getResults() != null && todayJobs.getResults().size() > 0) {
                            mView.showTodayJob(todayJobs.getResults());
                        }
                    }
                });

        // Sent in parallel with the module batch, so the two replies can arrive in either order.
        // The response's data goes to the view as is, even when it is null.
        composeDefault(jobService.getPerfectList(new HashMap<>()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<JumpEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<List<JumpEntity>> listBaseResponse) {
                        if (listBaseResponse != null) {
                            mView.showPerfectRes(listBaseResponse.getData());
                        }
                    }
                });
    }

    /**
     * 热词加载
     */
    private void loadHintList() {
        // The cache is filled only on a successful onNext, so a failed load leaves hints null and
        // the next performHomeInfo tries again.
        if (hints != null) return;

        HashMap<String, String> params2 = new HashMap<>();
        // The response is reduced to its data list before the observer sees it. A null data value
        // cannot pass through RxJava 2's map, so the observer receives an error instead and hints
        // stays null.
        composeDefault(jobService.requestHintHot(params2))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<List<HintDefaultEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NonNull List<HintDefaultEntity> hintDefaultEntities) {
                        hints = hintDefaultEntities;

                        mView.setSearches(hints);
                    }
                });
    }

    /**
     * 加载兼职列表数据
     *
     * @param pageNum
     */
    @Override
    public void loadMoreJobList(int pageNum) {
        // Builds the same 1166 parameters as the home load, with the requested page number and the
        // stored callbackToken. The reply goes to showMoreJobList rather than the first-page path.
        GeneralModule module = new GeneralModule();
        Map<String, String> params = buildPageParams(pageNum, pageSize);

        params.put("pageCode", "36");
        params.put("strategyApi", "STRATEGY");
        params.put("labelIds", "10529");
        params.put("positionIdFir", String.valueOf(1030));
        params.put("positionIdSec", String.valueOf(1001));
        // An empty token is left out, so the first page after a home load that returned no jobs is
        // requested without one.
        if (!TextUtils.isEmpty(callbackToken)) {
            params.put("callbackToken", callbackToken);
        }
        module.addModule(1166, params);

        composeDefault(jobService.getModuleList(module.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure is reported as an empty final page, which ends further
                        // load-more calls for this list in the view.
                        mView.showMoreJobList(new ArrayList<>(), true);
                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> baseResponse) {
                        WorkListEntity jobs;
                        jobs = getRespCast(baseResponse.get(1166));
                        if (jobs != null && ListUtil.isNotEmpty(jobs.getResults())) {
                            List<WorkEntity> results = jobs.getResults();
                            callbackToken = jobs.getCallbackToken();//列表的callbackToken分页标识
                            // The list counts as ended when the server says so or when the page is
                            // short. For example, pageSize 20 with 13 results gives true; 20
                            // results with isEnd false gives false.
                            mView.showMoreJobList(results, jobs.isEnd() || (results.size() != jobs.getPageSize()));
                        } else {
                            mView.showMoreJobList(new ArrayList<>(), true);
                        }
                    }
                });
    }

    /**
     * 确认就职
     *
     * @param position 第几个兼职
     * @param detail   兼职的信息
     */
    @Override
    public void confirmDelivery(int position, WorkDetailEntity detail) {
        // The same job id is sent as both partJobId and partJobIds. The event id is added only
        // when the whole ApplyTracker chain is non-null and the id is non-empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("partJobId", detail.getPartJobId() + "");
        params.put("virtualPartJobId", String.valueOf(detail.client_p_virtualJobId));
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        long partJobId = detail.getPartJobId();
        params.put("partJobIds", partJobId + "");
        // jobApply's raw Response is bound to the lifecycle and then unwrapped by
        // DefaultTransformer; no progress is shown here, because the caller already showed it.
        jobService.jobApply(params)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        // Hides the progress that getApplyValidateState showed before the
                        // validation request.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> baseResponse) {
                        // The view callback, the SignSuccessEvent and the tracking upload all run
                        // before the payment decision, so they fire whether the pay dialog or the
                        // success page follows.
                        mView.onSignSuccess(position);//就职成功的监听
                        QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                        TrackUtil.uploadSignSuccessEvent(detail);
                        ApplyResponseEntity applyResponseEntity = baseResponse.getData();
                        if (applyResponseEntity != null) {
                            applyResponseEntity.setTips(baseResponse.getMsg());
                        }
                        applyResponse = applyResponseEntity;
                        DetailFeeEntity jobFeeVO = detail.jobFeeVO;
                        // A missing fee object or rush status counts as 0, which always leads
                        // straight to jumpToSuccess.
                        int rushState = 0;
                        if (jobFeeVO != null && jobFeeVO.getRushStatus() != null) {
                            rushState = jobFeeVO.getRushStatus();
                        }
                        // The pay dialog opens only when all three conditions hold: rush status 1,
                        // feeApply true, and PAY_SWITCH "1". For example, rush status 1 with
                        // feeApply true but PAY_SWITCH "0" goes to jumpToSuccess. The apply id
                        // comes from the first part-job entry, or stays "" when the list is empty.
                        if (rushState == 1 && applyResponse != null && applyResponse.feeApply) {
                            String partJobApplyId = "";
                            if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                                ApplyResponseEntity.PartJobList partJobApply = applyResponse.getPartJobList().get(0);
                                if (partJobApply != null) {
                                    partJobApplyId = String.valueOf(partJobApply.getPartJobApplyId());
                                }
                            }

                            if (AppConfig.PAY_SWITCH.equals("1")) {
                                mView.showPayDialog(detail, partJobApplyId, applyResponse);
                            } else {
                                jumpToSuccess(applyResponse, detail.getPartJobId());
                            }
                        } else {
                            jumpToSuccess(applyResponse, detail.getPartJobId());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Business and blacklist errors show their server message as a toast;
                        // other errors are only traced with their exception message. Progress is
                        // hidden in every case.
                        String eventMsg = "";
                        if (t instanceof BusinessException) {
                            eventMsg = ((BusinessException) t).getMsg();
                            ToastUtil.showShortStr(eventMsg);
                        } else if (t instanceof BlackListException) {
                            eventMsg = ((BlackListException) t).getMsg();
                            ToastUtil.showShortStr(eventMsg);
                        } else {
                            eventMsg = t.getMessage();
                        }
                        TrackUtil.signInFailedTrace(detail.getPartJobId(), eventMsg);
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void fetchPerfectDetail(long perfectId) {
        // Requests the detail for one perfect-list id through the presenter's loadingDialog
        // transformer. The popup opens only when data is non-null; errors go to ToastObserver's
        // handling.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", perfectId + "");
        composeDefault(jobService.getPerfectJobDetail(params))
                .compose(loadingDialog())
                .subscribe(new ToastObserver<BaseResponse<PerfectJobDetailResp>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<PerfectJobDetailResp> perfectJobDetailRespBaseResponse) {
                        if (perfectJobDetailRespBaseResponse.getData() != null) {
                            mView.showPerfectDetailPop(perfectJobDetailRespBaseResponse.getData());
                        }
                    }
                });
    }

    @Override
    public void getActivityPopStatus() {
        // Requests module 1089 alone and passes its entry to showActivityPop. Errors that remain
        // after the retries are dropped by the empty onError, so the user sees nothing when this
        // fails.
        GeneralModule module = new GeneralModule();
        module.addModule(1089);

        composeDefault(jobService.getModuleList(module.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // Each upstream error is mapped to a delayed signal that resubscribes, and
                        // so resends the request, or to an error that ends the retries.
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                // 如果重试次数小于设置次数，则延迟一段时间重试
                                if (retryCount < maxRetryCount) {
                                    retryCount++;

                                    // 延迟的时间会递增
                                    // Xs = X * 1000 = （重试次数 + 1）秒
                                    retryDelay = (retryCount * 1000) + 1000;
                                    // With the shared counter starting at 0, the retries wait
                                    // 2000, 3000 and 4000 ms (retryCount 1, 2, 3). The fourth
                                    // error is passed on.
                                    return Observable.just(1).delay(retryDelay, TimeUnit.MILLISECONDS);
                                } else {
                                    // 如果重试超过设定次数，则将错误传递下去取消重试
                                    return Observable.error(new Throwable("重试次数已超过设置次数 = " + retryCount + "，即 不再重试"));
                                }
                            }
                        });
                    }
                })
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> baseResponse) {
                        mView.showActivityPop(getRespCast(baseResponse.get(1089)));
                    }
                });

    }

    /**
     * 报名前校验，通过后确认就职
     *
     * @param position 第几个兼职
     * @param detail   兼职的信息
     */
    @Override
    public void getApplyValidateState(int position, WorkDetailEntity detail) {
        // Stored before any request because confirmDelivery's success path calls jumpToSuccess,
        // which reads workDetail rather than its own argument.
        workDetail = detail;
        String partJobIds = detail.getPartJobId() + "";
        HashMap<String, String> params = new HashMap<>();
        params.put("partJobId", detail.getPartJobId() + "");
        params.put("partJobIds", partJobIds);
        // The overridden isErrorResponse treats a reply as an error only when its code is null, so
        // replies with success false still reach onNext, whose else-branch handles them.
        jobService.applyJobAppValidate(params)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        if (response != null) {
                            if (response.getSuccess()) {
                                ApplyResponseParam applyParam = response.getData();
                                // A remaining count of -1 skips the formatting; either way the
                                // flow continues to confirmDelivery.
                                if (applyParam != null && applyParam.getRemainingApplyCount() != -1) {
                                    String.format(mView.getViewActivity().getResources().getString(com.obdatix.customer.jobs.R.string.remaining_apply_count), String.valueOf(applyParam.getRemainingApplyCount()));
                                }
                                JobHomePresenter.this.confirmDelivery(position, detail);
                            } else {
                                // Code 4064 opens the /jobs/register_edit route with the job, the
                                // validation data and isJumpToSuccessPage set. position is passed
                                // along with the activity to navigation. Any other failure only
                                // shows the server message.
                                if (response.getCode() == 4064) {
                                    ToastUtil.showShortStr("请先完善基本信息");
                                    ApplyResponseParam applyParam = response.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail", detail);
                                    bundle.putSerializable("info", applyParam);
                                    bundle.putBoolean("isJumpToSuccessPage", true);
                                    ArouterNavigator.newInstance("/jobs/register_edit")
                                            .withBundle(bundle)
                                            .navigation((Activity) mView.getViewActivity(), position);
                                } else {
                                    ToastUtil.showShortStr(response.getMsg());
                                }
                                mView.hideProgress();
                            }
                        } else {
                            mView.hideProgress();
                        }
                    }
                });
    }

    @Override
    public void getBossAccountIdId(String bossId, int location) {
        // The bossId string is sent as the job id for detail module 1063 and switch module 1178 in
        // one request.
        GeneralModule module = new GeneralModule();
        Map<String, Object> params = new HashMap<>();
        params.put("partJobId", bossId);
        params.put("clickList", "common");
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("positionId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        module.addModule(1063, params);
        Map<String, String> switchParams = new HashMap<>();
        switchParams.put("partJobId", bossId);
        module.addModule(1178, switchParams);

        // Progress is shown before the request; onError hides it.
        mView.showProgress();
        composeDefault(jobService.getModuleList(module.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> baseResponse) {
                        WorkDetailEntity workDetaillResp = getRespCast(baseResponse.get(1063));
                        ApplySwitchEntity applySwitchEntity = getRespCast(baseResponse.get(1178));

                        // Nothing reaches the view without a detail. A missing switch module is
                        // replaced by a default ApplySwitchEntity, so workDetailDataBack never
                        // gets a null switch.
                        if (workDetaillResp != null) {
                            if (applySwitchEntity == null) {
                                applySwitchEntity = new ApplySwitchEntity();
                            }
                            mView.workDetailDataBack(workDetaillResp, applySwitchEntity, location);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void getConfirmPopInfo() {
        // Requests module 1130 with id "4" on a new service instance; the map is passed on only
        // when it has at least one entry.
        GeneralModule module = new GeneralModule();
        HashMap<String, String> subsidyparams = new HashMap<>();
        subsidyparams.put("id", "4");

        module.addModule(1130, subsidyparams);

        ApiFactory.create(JobApiService.class)
                .getModuleList(module.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> baseResponse) {
                        Map<String, ConfirmPopInfo> confirmPopInfoRespData = getRespCast(baseResponse.get(1130));
                        if (confirmPopInfoRespData != null && confirmPopInfoRespData.size() > 0) {
                            mView.confirmPopInfoBack(confirmPopInfoRespData);
                        }
                    }
                });
    }

    /**
     * Recommended jobs for the home start-up popup (module 1124); the view shows the first three.
     */
    @Override
    public void performRecommendJob() {
        // Uses module 1124 with page type 4 like the home load, but with first position 2005 and
        // no second position or paging keys.
        GeneralModule module = new GeneralModule();
        Map<String, String> params = new HashMap<>();
        params.put("pageType", "4");
        params.put("positionIdFir", "2005");
        module.addModule(1124, params);
        ApiFactory.create(JobApiService.class)
                .getModuleList(module.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> baseResponse) {
                        WorkListEntity jobs = getRespCast(baseResponse.get(1124));
                        if (jobs != null && ListUtil.isNotEmpty(jobs.getResults())) {
                            mView.showRecommendJob(jobs.getResults());
                        }
                    }
                });
    }

    /**
     * 获取是否新人信息
     */
    @Override
    public void getIsNewer() {
        // A failure or a response without data both report null to onIsNewer, so the view gets a
        // callback on either outcome; the request is not bound to the lifecycle.
        HashMap<String, String> params2 = new HashMap<>();
        composeDefault(jobService.getNewComer(params2))
                .subscribe(new BaseObserver<BaseResponse<NewComer>>(mView.getViewActivity()) {


                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (mView != null) {
                            mView.onIsNewer(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<NewComer> newComerBaseResponse) {
                        if (newComerBaseResponse.getData() != null) {
                            mView.onIsNewer(newComerBaseResponse.getData());
                        } else {
                            mView.onIsNewer(null);
                        }
                    }
                });
    }


    @Override
    public void getJob(int adapter, int pageNum, int moduleId, String labelIds, String callbackToken) {
        // Loads one page of any module through ModuleParams and getModuleInfo, a different
        // endpoint from getModuleList, sorted by rule 1. The callbackToken parameter shadows the
        // field, so the field is neither read nor updated here.
        ModuleParams moduleParams = new ModuleParams();
        Map<String, Object> params3 = new HashMap<>();
        params3.put("labelIds", labelIds);
        params3.put("sortRules", String.valueOf(1));
        params3.put("pageNum", pageNum + "");
        params3.put("pageSize", "20");
        params3.put("actualTownId", SPUtil.getLocationCityId(mView.getViewActivity()) + "");
        if (!TextUtils.isEmpty(callbackToken)) {
            params3.put("callbackToken", callbackToken);
        }
        moduleParams.addModule(moduleId, params3);
        composeDefault(jobService.getModuleInfo(moduleParams.getModuleData()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ModuleResponseObserver() {
                    @Override
                    public void onResult(SparseArray<ModuleEntry> baseResponse) {
                        // The entry for the requested module id is forwarded with the adapter
                        // value; it is null when the reply lacks that module.
                        mView.showJob(baseResponse.get(moduleId), adapter);
                    }


                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Only a failed first page switches to the empty state; a failed later
                        // page keeps what is shown.
                        if (pageNum == 1) {
                            mView.showEmpty();
                        }
                    }
                });
    }

    @Override
    public void getSignInProtocol(WorkDetailEntity detail, int position) {
        // Requests agreement type "2" for the job's organization, so detail must have a non-null
        // company. The callback fires only when data is present, and progress is hidden on
        // completion.
        ApiFactory.create(JobApiService.class)
                .getUserAgreementInfo("2", detail.getCompany().getOrganizationId())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SignInProtocolEntity>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<SignInProtocolEntity> response) {
                        if (response.getData() != null) {
                            mView.onSignInProtocol(response.getData(), detail, position);
                        }
                    }
                });

    }

    /**
     * 获取游戏中心跳转信息
     */
    @Override
    public void getTuiaGameCenterUrl() {
        // Builds a separate Retrofit whose base URL is the remote-config value for "UserHost" and
        // the ROM channel, reusing ApiFactory's OkHttp client with RxJava 2 and Gson adapters.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RemoteConfig.getValue("UserHost", ChannelConfig.romChannel))
                .client(ApiFactory.getInstance().getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

        JobApiService service = retrofit.create(JobApiService.class);

        // The raw Response is used without DefaultTransformer, so the threads are set here: the
        // request runs on io and the result arrives on the main thread.
        service.getMetTuiaGameCenter(JobsConstants.TUIA_APP_KEY, JobsConstants.TUIA_SLOT_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindToLifecycle())
                .subscribe(response -> {
                    // Navigates only when the body, its data and the activity URL are all present;
                    // errors are swallowed by the empty error consumer.
                    if (response != null && response.body() != null && response.body().getData() != null && !StringUtil2.isEmpty(response.body().getData().getActivityUrl())) {
                        // The user id is joined with "&", so the activity URL is expected to
                        // already carry a query string.
                        String url = response.body().getData().getActivityUrl() + "&userId=" + DBUtil.getUserId(mView.getViewActivity());
                        ArouterNavigator.newInstance("/common/baseweb")
                                .withString("prdUrl", url)
                                .navigation();
                    }
                }, throwable -> {
                });
    }

    /**
     * 获取兼职详情
     */
    @Override
    public void getWorkDetail(long bossId, int location) {
        // Same two-module request as getBossAccountIdId, with a long id converted to a string. It
        // uses a new service instance, is not bound to the lifecycle, and checks mView for null
        // around progress.
        GeneralModule module = new GeneralModule();
        Map<String, Object> params = new HashMap<>();
        params.put("partJobId", String.valueOf(bossId));
        params.put("clickList", "common");
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("positionId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        module.addModule(1063, params);
        Map<String, String> switchParams = new HashMap<>();
        switchParams.put("partJobId", String.valueOf(bossId));
        module.addModule(1178, switchParams);

        if (mView != null) mView.showProgress();

        ApiFactory.create(JobApiService.class)
                .getModuleList(module.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (mView != null) {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> baseResponse) {
                        WorkDetailEntity workDetaillResp = getRespCast(baseResponse.get(1063));
                        ApplySwitchEntity applySwitchEntity = getRespCast(baseResponse.get(1178));
                        if (workDetaillResp != null) {
                            if (applySwitchEntity == null) {
                                applySwitchEntity = new ApplySwitchEntity();
                            }
                            mView.workDetailDataBack(workDetaillResp, applySwitchEntity, location);
                        }
                    }
                });
    }

    /**
     * 获取现金补贴信息
     */
    @Override
    public void getCashSubsidyInfo() {
        // Requests the cash subsidy info without lifecycle binding. Errors report failure when
        // mView is non-null.
        HashMap<String, String> params = new HashMap<>();
        composeDefault(jobService.getCashSubsidyInfo(params))
                .subscribe(new BaseObserver<BaseResponse<CashSubsidyInfoEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (mView != null) {
                            mView.onGetCashSubsidyInfoFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<CashSubsidyInfoEntity> cashSubsidyInfoBaseResponse) {
                        // Success needs the activity, a response and its success flag together;
                        // any other reply is reported as failure.
                        if (mView.getViewActivity() != null && cashSubsidyInfoBaseResponse != null && cashSubsidyInfoBaseResponse.getSuccess()) {
                            mView.onGetCashSubsidyInfoSuccess(cashSubsidyInfoBaseResponse.getData());
                        } else if (mView != null) {
                            mView.onGetCashSubsidyInfoFailed();
                        }
                    }
                });
    }

    @NonNull
    public <R extends BaseResponse> Observable<R> composeDefault(Observable<Response<R>> observable) {
        return observable.compose(new DefaultTransformer<>(mView.getViewActivity()));
    }

    @NonNull
    private Map<String, String> buildPageParams(int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("actualTownId", SPUtil.getLocationCityId(mView.getViewActivity()) + "");
        return params;
    }

    /**
     * 跳转成功页
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId) {
        // Opens the success page for the entry whose job id matches partJobId; without a match,
        // nothing happens. Both ids are compared as decimal strings, for example 123 and "123". A
        // null entry stops the search entirely, and break keeps it to the first match.
        if (applyResponse != null && applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
            String appRespJobId;
            for (ApplyResponseEntity.PartJobList partJobs : applyResponse.getPartJobList()) {
                if (partJobs == null) return;
                appRespJobId = "";
                appRespJobId += partJobId;
                long appRespPartJobId = partJobs.getPartJobId();
                if (appRespJobId.equals(String.valueOf(appRespPartJobId))) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applyResponse", applyResponse);
                    bundle.putLong("mainPartJobId", partJobs.getPartJobId());
                    bundle.putLong("mainPartJobApplyId", partJobs.getPartJobApplyId());
                    // workDetail comes from getApplyValidateState, so a call that skipped
                    // validation passes that earlier job's line type, class and company.
                    bundle.putInt("jobLineType", workDetail.getJobLineType());
                    bundle.putInt("classId", workDetail.getClassId());
                    bundle.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                    bundle.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                    intent.putExtras(bundle);
                    SignSuccessRouter.INSTANCE.jumpToSignSuccessActivity((Activity) mView.getViewActivity(), intent);
                    break;
                }
            }
        }
    }

    /**
     * taocmd口令复制接口
     */
    @Override
    public void performTaoCMD() {
        // Fetches a text value and copies it to the clipboard only when it is non-empty; errors
        // are left to BaseObserver.
        HashMap<String, String> params = new HashMap<>();
        composeDefault(jobService.getTaoCMD(params))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<String> taoCMD) {
                        if (taoCMD != null && !StringUtil2.isEmpty(taoCMD.getData())) {
                            ClipboardUtil.clipboardCopyText(mView.getViewActivity(), taoCMD.getData());
                        }
                    }
                });
    }

    /**
     * 设置用户是否勾选过服务协议
     *
     * @param type 协议类型
     */
    @Override
    public void saveUserProtocol(String type) {
        // The result and errors are ignored.
        ApiFactory.create(JobApiService.class)
                .saveUserProtocol(type)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(response -> {
                }, throwable -> {
                });
    }
}
