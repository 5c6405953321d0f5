/*
 * Drives a job list screen and its apply flow for a WorkListView. getPartJobList builds one module
 * request, either the home-page module or a classification-filtered one, and hands the parsed
 * WorkListEntity to showJob. Applying runs in two steps: getApplyValidateState checks eligibility,
 * stores the job in workDetail and, on success, calls confirmDelivery, which submits the
 * application and then either opens the pay dialog or goes through jumpToSuccess to the
 * sign-success screen. jumpToSuccess reads the workDetail field, so it relies on
 * getApplyValidateState having stored the job first. The constructor's bundle values feed both the
 * list filters and task.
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
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.job.contract.WorkListContract;
import app.jobs.net.api.JobApiService;
import app.jobs.router.SignSuccessRouter;
import app.net.ApiFactory;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.util2.mvp.BasePresenter;
import app.eventbus.QEventBus;
import tracker.ApplyTracker;
import app.AppConfig;
import app.pay.presenter.RequestPresenter;
import app.router.ArouterNavigator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import retrofit2.Response;

public class ApplyPresenter extends BasePresenter<WorkListContract.WorkListView> implements WorkListContract.WorkListPresenter {

    /**
     * Job last passed to getApplyValidateState; jumpToSuccess reads its line type, class id and
     * company from here rather than from its own arguments.
     */
    public WorkDetailEntity workDetail;

    //用于传递的数据
    public ApplyResponseEntity applyResponse;
    public int classificationId; //大兼职分类id
    public int classLevel; //class等级
    /**
     * Read from the bundle key "positionIdFir" and passed to initView by task.
     */
    public long positionIdFirst;
    /**
     * Read from "positionIdSec"; sent as positionIdSec in the home module request and passed to
     * initView.
     */
    public long positionIdSecond;
    /**
     * Sent as parentClassIds only when not empty.
     */
    public String parentId;

    /**
     * A null bundle leaves every filter at 0 or null, and missing keys give the same defaults, so
     * classificationId 0 and classLevel 0 later drop those filters from the list request.
     */
    public ApplyPresenter(WorkListContract.WorkListView view, Bundle bundle) {
        super(view);
        if (bundle != null) {
            classificationId = bundle.getInt("classificationId", 0);
            classLevel = bundle.getInt("classLevel");
            parentId = bundle.getString("parentId");
            positionIdFirst = bundle.getLong("positionIdFir");
            positionIdSecond = bundle.getLong("positionIdSec");
        }
    }

    @Override
    public void confirmDelivery(final int position, final WorkDetailEntity detail) {
        // partJobId and partJobIds carry the same single id, e.g. job 123 gives "123" for both
        // keys.
        final HashMap<String, String> jobParam = new HashMap<>();
        jobParam.put("partJobId", "" + detail.getPartJobId());
        jobParam.put("virtualPartJobId", detail.client_p_virtualJobId + "");

        // eventId is added only when the tracker, its builder and its start position all exist and
        // the id is non-empty; otherwise the key is left out of the request.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null
                && ApplyTracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            jobParam.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        jobParam.put("partJobIds", "" + detail.getPartJobId());//需要报名的兼职id
        ApiFactory.create(JobApiService.class)
                .jobApply(jobParam)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribe(
                new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // The success callback, event bus broadcast and tracking all run before
                        // the response data is examined, so they happen even when the data is
                        // null.
                        mView.onSignSuccess(position);
                        QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                        //报名成功，上报数据给后台
                        TrackUtil.uploadSignSuccessEvent(detail);
                        // An empty data payload gets no tips and skips the pay dialog.
                        ApplyResponseEntity data = response.getData();
                        if (data != null) {
                            data.setTips(response.getMsg());
                        }
                        // Stored on the presenter even when null, then used by the branch below.
                        applyResponse = data;
                        DetailFeeEntity jobFee = detail.jobFeeVO;
                        // Rush status stays 0 when the fee object or its status is missing, which
                        // sends the flow to jumpToSuccess.
                        int jobFeeRuStatus = 0;
                        if (jobFee != null && jobFee.getRushStatus() != null) {
                            jobFeeRuStatus = jobFee.getRushStatus().intValue();
                        }

                        // The pay dialog needs all of these: rush status 1, a non-null response
                        // whose feeApply is true, and AppConfig.G equal to "1"; if any one fails,
                        // jumpToSuccess is used instead.
                        if (jobFeeRuStatus == 1
                                && applyResponse != null
                                && applyResponse.feeApply
                                && AppConfig.G.equals("1")) {
                            // The apply id comes from the first job entry only; an empty list or a
                            // null first entry leaves it as "", which showPayDialog still
                            // receives.
                            String partJobApplyId = "";
                            if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                                ApplyResponseEntity.PartJobList list = applyResponse.getPartJobList().get(0);
                                if (list != null) {
                                    partJobApplyId = String.valueOf(list.getPartJobApplyId());
                                }
                            }
                            mView.showPayDialog(detail, partJobApplyId, applyResponse);
                        } else {
                            jumpToSuccess(applyResponse, detail.getPartJobId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BusinessException and BlackListException carry their own msg, which is
                        // toasted; other errors keep getMessage() and get no toast here. Every
                        // failure is traced with the job id and whichever message was chosen.
                        String msg = e.getMessage();
                        if (e instanceof BusinessException) {
                            msg = ((BusinessException) e).getMsg();
                            ToastUtil.showShortStr(msg);
                        } else if (e instanceof BlackListException) {
                            msg = ((BlackListException) e).getMsg();
                            ToastUtil.showShortStr(msg);
                        }
                        TrackUtil.signInFailedTrace(detail.getPartJobId(), msg);
                        // In RxJava a stream ends with either an error or completion, never both,
                        // so progress is hidden in each handler.
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getApplyValidateState(final int position, final WorkDetailEntity workDetail) {
        // Stored before the request so that jumpToSuccess, reached later through confirmDelivery,
        // can read this job.
        this.workDetail = workDetail;
        String jobIds = "" + workDetail.getPartJobId();
        final HashMap<String, String> map = new HashMap<>();
        map.put("partJobId", "" + workDetail.getPartJobId());
        map.put("partJobIds", jobIds);
        // The overridden check treats only a null code as an error, so a response with success
        // false still reaches onNext and its code can be inspected there.
        ApiFactory.create(JobApiService.class).applyJobAppValidate(map)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean isShow) {
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        // On success progress stays visible, because confirmDelivery continues the
                        // flow and its observer hides it.
                        if (response != null) {
                            if (response.getSuccess()) {
                                ApplyResponseParam info = response.getData();
                                if (info != null) {
                                    if (info.getRemainingApplyCount() != -1) {
                                        String remainingApplyCount = String.format(mView.getViewActivity().getResources().getString(R.string.remaining_apply_count),
                                                String.valueOf(info.getRemainingApplyCount()));
                                    }
                                }
                                confirmDelivery(position, workDetail);
                            } else {
                                // Code 4064 toasts a prompt to complete basic info and opens the
                                // register-edit route with the job, the validation data and
                                // isJumpToSuccessPage set to true, passing position along to
                                // navigation.
                                if (response.getCode() == 4064) {
                                    ToastUtil.showShortStr("请先完善基本信息");
                                    ApplyResponseParam info = response.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail", workDetail);
                                    bundle.putSerializable("info", info);
                                    bundle.putBoolean("isJumpToSuccessPage", true);
                                    ArouterNavigator
                                            .newInstance("/jobs/register_edit")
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

                    @Override
                    public void onError(Throwable e) {
                        // Parent handling runs first, then progress is hidden since onComplete
                        // will not follow an error.
                        super.onError(e);
                        mView.hideProgress();
                    }

                    // Left empty because a successful validation hands off to confirmDelivery,
                    // whose observer hides progress.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取工作列表数据
     *
     * @param pageNum      页码
     * @param isHomeModule 是否请求首页列表模块
     */
    @Override
    public void getPartJobList(final int pageNum, final boolean isHomeModule) {

        // Page size is fixed at 20, and pageNum is sent as given.
        final HashMap<String, String> params = new HashMap<>();
        GeneralModule module = new GeneralModule();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "20");
        // Home module 1124 uses the saved city id, pageType 1, a fixed positionIdFir of 2038 and
        // the stored positionIdSecond.
        if (isHomeModule) {
            params.put("actualTownId", "" + SPUtil.getLocationCityId(mView.getViewActivity()));
            params.put("pageType", String.valueOf(1));
            params.put("positionIdFir", String.valueOf(2038L));
            params.put("positionIdSec", String.valueOf(positionIdSecond));
            module.addModule(1124, params);
        } else {
            // classIds is sent only for a non-zero classification whose level is not 1; e.g.
            // classificationId 5 with classLevel 2 sends classIds=5 and classLevel=2, while
            // classLevel 1 sends only classLevel=1.
            if (classificationId != 0 && classLevel != 1) {
                params.put("classIds", "" + classificationId);
            }
            if (classLevel != 0) {
                params.put("classLevel", "" + classLevel);
            }
            if (!TextUtils.isEmpty(parentId)) {
                params.put("parentClassIds", parentId);
            }
            // Coordinates come from saved preferences, not from a fresh location lookup in this
            // method.
            params.put("longitude", "" + SPUtil.getLongitude(mView.getViewActivity()));
            params.put("latitude", "" + SPUtil.getLatitude(mView.getViewActivity()));
            module.addModule(1042, params);
        }

        ApiFactory.create(JobApiService.class).getModuleList(module.getModuleJsonData())//获取模块
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> responses) {
                        // The response is read under the same module id registered above, and
                        // getRespCast turns that entry into a WorkListEntity.
                        WorkListEntity workListEntity = RequestPresenter.getRespCast(responses.get(isHomeModule ? 1124 : 1042));
                        mView.showJob(workListEntity, isHomeModule);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Only a failed first page changes the view: the home module shows the
                        // empty view and the other list calls getCatchAllJob, while later pages
                        // just stop.
                        if (pageNum == 1) {
                            if (isHomeModule) {
                                mView.showEmptyView();
                            } else {
                                mView.getCatchAllJob();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After an error the stream does not complete, so onLoadComplete runs only
                        // on a successful load.
                        mView.onLoadComplete();
                    }
                });
    }

    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId) {
        // A null response or an empty job list returns at once, and no screen opens.
        if (applyResponse == null || applyResponse.getPartJobList() == null || applyResponse.getPartJobList().size() <= 0)
            return;
        ApplyResponseEntity.PartJobList partJob;
        for (ApplyResponseEntity.PartJobList item : applyResponse.getPartJobList()) {
            // A null entry ends the whole search, not just that item, so later entries are never
            // checked.
            if (item == null)
                return;
            partJob = item;
            // Ids are compared as strings: partJobId 123 matches an entry whose getPartJobId() is
            // 123. Only the first match opens the screen, and with no match nothing happens.
            if (("" + partJobId).equals(String.valueOf(partJob.getPartJobId()))) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyResponse", applyResponse);
                bundle.putLong("mainPartJobId", partJob.getPartJobId());
                bundle.putLong("mainPartJobApplyId", partJob.getPartJobApplyId());
                // These values come from the workDetail field, not from the argument; company logo
                // and name fall back to "" when the company is missing.
                bundle.putInt("jobLineType", workDetail.getJobLineType());
                bundle.putInt("classId", workDetail.getClassId());
                bundle.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                bundle.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                intent.putExtras(bundle);
                SignSuccessRouter.instance.jumpToSignSuccessActivity((Activity) mView.getViewActivity(), intent);
                break;
            }
        }
    }

    @Override
    public void task() {
        // Sets up the view with both position ids, then turns on the refresh indicator.
        mView.initView(positionIdFirst, positionIdSecond);
        mView.setRefreshing(true);
    }
}
