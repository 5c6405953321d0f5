/*
 * Loads a paged, filterable job list and runs the two-step job application flow for one list item.
 * The constructor reads route parameters and builds one shared observer; refresh and loadMore set
 * pageNum, then getPartJobList sends a request for module 1040, and the observer merges each page
 * into jobs and drives the view. Applying starts in getApplyValidateState, which stores workDetail
 * and, on success, calls confirmDelivery. confirmDelivery then either shows a pay dialog or calls
 * jumpToSuccess, which reads workDetail. pageNum and loading are shared between the list methods
 * and the observer's callbacks.
 */
package app.jobs.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.entity.PartJobLabelVO;
import com.obdatix.customer.jobs.job.entity.WorkTagEntity;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.ChannelConfig;
import app.jobs.net.api.JobApiService;
import app.job.contract.PartJobListContract.PartJobListPresenter;
import app.job.contract.PartJobListContract.PartJobListView;
import app.net.ApiFactory;
import app.util.ListUtil;
import app.util.StringUtil;
import app.util.StringUtil2;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.util2.mvp.BasePresenter;
import app.jobs.router.SignSuccessRouter;
import app.eventbus.QEventBus;
import app.AppConfig;
import app.pay.presenter.RequestPresenter;
import tracker.ApplyTracker;
import app.router.ArouterNavigator;
import app.main.lib.router.core.param.RouteParamParser;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ApplyPresenter2 extends BasePresenter<PartJobListView> implements PartJobListPresenter {
    public String classIds;
    /**
     * "0" means no tag filter: buildModule leaves tagId out of the request when it is empty or
     * "0".
     */
    public String tagId = "0";
    /**
     * One-based page index: page 1 replaces jobs, and any later page is appended to it.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    /**
     * Holds every page loaded so far; it is cleared only when a first page arrives with results.
     */
    public List<WorkEntity> jobs = new ArrayList<>();
    /**
     * Every list request uses this one instance, so its callbacks read the current pageNum rather
     * than a copy taken when the request was sent.
     */
    public ResponseDataObserver<HomePageModleEntry> listObserver;
    /**
     * Set by getPartJobList and cleared in onComplete or onError; while it is true, loadMore
     * ignores calls.
     */
    public boolean loading = false;
    public JianzhiTagEntity tagEntity = new JianzhiTagEntity();
    public JobApiService apiService = ApiFactory.create(JobApiService.class);
    /**
     * The last application result, with its tips replaced by the server message.
     */
    public ApplyResponseEntity applyResponse;
    /**
     * The job passed to getApplyValidateState; jumpToSuccess reads its line type, class id and
     * company from here.
     */
    public WorkDetailEntity workDetail;

    public ApplyPresenter2(PartJobListView v, Bundle bundle) {
        super(v);
        tagId = RouteParamParser.parse(bundle, "tagId", "0");
        classIds = RouteParamParser.parse(bundle, "classIds", "");
        // 没有tagId时，用labelData里的labelId
        if (StringUtil.isEmpty(tagId) || "0".equals(tagId)) {
            String labelData = RouteParamParser.parse(bundle, "labelData", "");
            if (!StringUtil.isEmpty(labelData)) {
                // labelData is parsed as PartJobLabelVO JSON, and its labelId becomes the tag
                // filter.
                PartJobLabelVO labelVO = new Gson().fromJson(labelData, PartJobLabelVO.class);
                if (labelVO != null) {
                    tagId = labelVO.getLabelId();
                }
            }
        }
        listObserver = new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
            @Override
            public void onResult(SparseArray<BaseResponse<?>> data) {
                // Module responses are keyed by module id; 1040 matches the single module that
                // buildModule adds.
                WorkTagEntity entity = (WorkTagEntity) RequestPresenter.getRespCast(data.get(1040));
                if (entity != null) {
                    // The tag header (image and title) is only pushed for the first page.
                    if (pageNum == 1) {
                        tagEntity.setImage(entity.getImage());
                        tagEntity.setName(entity.getTitle());
                        mView.onRequestTag(tagEntity);
                    }
                    BaseList<WorkEntity> baseList = entity.getJobs();
                    // For an empty page the early return skips onLoadList, so the list keeps its
                    // rows; page 1 shows the no-data state, while a later page only shows a
                    // no-more-data toast.
                    if (baseList == null || baseList.getResults() == null || baseList.getResults().size() == 0) {
                        mView.setPullLoadEnable(false);
                        if (pageNum == 1) {
                            if (mView.isAdded()) {
                                mView.setNoData();
                            }
                        } else {
                            ToastUtil.showCustomizeToast(mView.getViewActivity(), mView.getViewActivity().getResources().getString(R.string.no_more_data));
                        }
                        return;
                    } else {
                        if (pageNum == 1) {
                            // Clearing here, after a non-empty first page is confirmed, keeps old
                            // rows if a refresh returns nothing.
                            jobs.clear();
                        }
                        jobs.addAll(baseList.getResults());
                        // The server's end flag alone decides whether pulling for more stays
                        // enabled.
                        if(baseList.isIsEnd()) {
                            mView.setPullLoadEnable(false);
                        } else {
                            mView.setPullLoadEnable(true);
                        }
                    }
                    // Page 1 passes the whole jobs list, while later pages pass only their new
                    // rows; for example, after page 3 with 20 rows, the view gets those 20 while
                    // jobs holds 60.
                    mView.onLoadList(pageNum == 1 ? jobs : baseList.getResults(), pageNum);
                } else {
                    // A missing module 1040 response is handled like an empty first page.
                    mView.setPullLoadEnable(false);
                    if (mView.isAdded()) {
                        mView.setNoData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loading = false;
                // The floor at 1 means a failed refresh leaves pageNum at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                ToastUtil.showCustomizeToast(mView.getViewActivity(), mView.getViewActivity().getResources().getString(R.string.connect_server_fail_retry));

                if (mView.isAdded()) {
                    mView.setNetError();
                }
            }

            @Override
            public void onComplete() {
                mView.onLoadComplete();
                // The loading flag is cleared on complete and on error, so loadMore is not blocked
                // after an error.
                loading = false;
            }
        };
    }

    /**
     * Builds string parameters for module 1040; for example, with pageNum 2, empty classIds and
     * tagId "0", the map holds only pageNum "2", pageSize "20", actualTownId, longitude, latitude
     * and downloadSource.
     */
    private GeneralModule buildModule() {
        Map<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(classIds)) {
            paramMap.put("classIds", classIds);
        }
        paramMap.put("pageNum", "" + pageNum);
        paramMap.put("pageSize", "" + pageSize);

        if (!StringUtil2.isEmpty(tagId) && !tagId.equals("0")) {
            paramMap.put("tagId", tagId);
        }
        // The city and coordinates are read from SPUtil each time a request is built, so each page
        // uses the latest stored location.
        long townId = SPUtil.getLocationCityId(mView.getViewActivity());
        paramMap.put("actualTownId", "" + townId);
        paramMap.put("longitude", "" + SPUtil.getLongitude(mView.getViewActivity()));
        paramMap.put("latitude", "" + SPUtil.getLatitude(mView.getViewActivity()));
        paramMap.put("downloadSource", ChannelConfig.Q);

        GeneralModule generalModule = new GeneralModule();
        generalModule.addModule(1040, paramMap);
        return generalModule;
    }

    @Override
    public void getPartJobList() {
        // Set before sending, so a loadMore that comes in while this request is running is
        // dropped.
        loading = true;
        GeneralModule generalModule = buildModule();
        // The result goes to the shared listObserver, whose onComplete or onError clears loading.
        apiService.getModuleList(generalModule.getModuleJsonData()).compose(new DefaultTransformer<>(mView.getViewActivity())).compose(mView.bindToLifecycle()).subscribe(listObserver);
    }

    @Override
    public void confirmDelivery(final int position, final WorkDetailEntity detail) {
        // 处理报名逻辑
        Map<String, String> paramMap = new HashMap<>();
        // The job id is sent both as partJobId and as the single-entry partJobIds list.
        paramMap.put("partJobId", detail.getPartJobId() + "");
        paramMap.put("virtualPartJobId", detail.client_p_virtualJobId + "");
        // Each link of the tracker chain is null-checked, and eventId is added only when a
        // non-empty id exists.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            paramMap.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        paramMap.put("partJobIds", detail.getPartJobId() + "");
        ApiFactory.create(JobApiService.class).jobApply(paramMap).compose(mView.bindToLifecycle()).compose(new DefaultTransformer<>(mView.getViewActivity())).doOnSubscribe(
                new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }
        ).subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
            @Override
            public void onNext(BaseResponse<ApplyResponseEntity> result) {
                // On success the view is updated first, then a SignSuccessEvent is posted on the
                // event bus and the sign-up is tracked.
                mView.onSignSuccess(position);
                QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                TrackUtil.uploadSignSuccessEvent(detail);
                ApplyResponseEntity response = result.getData();
                if (response != null) {
                    response.setTips(result.getMsg());
                }
                applyResponse = response;
                //加急属性
                DetailFeeEntity feeEntity = detail.jobFeeVO;
                // Stays 0 when the job has no fee data or no rush status, which routes to the
                // success page.
                int converValue = 0;
                if (feeEntity != null) {
                    if (feeEntity.getRushStatus() != null) {
                        converValue = feeEntity.getRushStatus();
                    }
                }
                // The pay dialog opens only when the rush status is 1, the response has feeApply
                // set and AppConfig.G is "1"; every other case goes to jumpToSuccess.
                if (converValue == 1 && applyResponse != null && applyResponse.feeApply && AppConfig.G.equals("1")) {
                    String part_id = "";
                    // part_id is the apply id of the first returned entry; it stays "" when the
                    // list is empty or that entry is null.
                    if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                        ApplyResponseEntity.PartJobList data = applyResponse.getPartJobList().get(0);
                        if (data != null) {
                            part_id = String.valueOf(data.getPartJobApplyId());
                        }
                    }
                    mView.showPayDialog(detail, part_id, applyResponse);
                } else {
                    jumpToSuccess(applyResponse, detail.getPartJobId());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Business and blacklist errors carry their own message, which is shown as a
                // toast; other errors show no toast here but are still tracked with the exception
                // message.
                String errorMsg = e.getMessage();
                if (e instanceof BusinessException) {
                    errorMsg = ((BusinessException) e).getMsg();
                    ToastUtil.showShortStr(errorMsg);
                } else if (e instanceof BlackListException) {
                    errorMsg = ((BlackListException) e).getMsg();
                    ToastUtil.showShortStr(errorMsg);
                }
                TrackUtil.signInFailedTrace(detail.getPartJobId(), errorMsg);
                // Progress is hidden on both error and completion, so it ends whichever way the
                // application request finishes.
                mView.hideProgress();
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });

    }

    @Override
    public void task() {

    }

    @Override
    public void loadMore() {
        if (loading) {
            return;
        }
        // pageNum goes up before the request is sent, and it is rolled back if the request
        // fails.
        pageNum++;
        getPartJobList();
    }

    @Override
    public void refresh() {
        // Resetting to page 1 makes the observer replace jobs instead of appending to them; unlike
        // loadMore, refresh does not check loading.
        pageNum = 1;
        getPartJobList();
    }

    @Override
    public void getApplyValidateState(final int position, final WorkDetailEntity detail) {
        // Stored so that jumpToSuccess, reached later through confirmDelivery, can read this job's
        // details.
        workDetail = detail;
        final String jobIds = detail.getPartJobId() + "";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("partJobId", detail.getPartJobId() + "");
        paramMap.put("partJobIds", jobIds);
        ApiFactory.create(JobApiService.class)
                .applyJobAppValidate(paramMap)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    // 只有没有status时才算出错，业务失败交给onNext处理
                    @Override
                    public boolean isErrorResponse(Integer status, String message, Boolean success) {
                        return status == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        if (response != null) {
                            // A successful check goes straight into confirmDelivery with the same
                            // position and job.
                            if (response.getSuccess()) {
                                ApplyResponseParam info = response.getData();
                                if (info != null) {
                                    if (info.getRemainingApplyCount() != -1) {
                                        String.format(mView.getViewActivity().getResources().getString(R.string.remaining_apply_count),String.valueOf(info.getRemainingApplyCount()));
                                    }
                                }
                                confirmDelivery(position,detail);
                            } else {
                                // Code 4064 sends the user to the register edit page with the job,
                                // the check data and a flag to go on to the success page, passing
                                // position to navigation.
                                if (response.getCode() == 4064) {
                                    ToastUtil.showShortStr("请先完善基本信息");
                                    ApplyResponseParam info = response.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail", detail);
                                    bundle.putSerializable("info", info);
                                    bundle.putBoolean("isJumpToSuccessPage", true);
                                    ArouterNavigator.newInstance("/jobs/register_edit").withBundle(bundle).navigation((Activity) mView.getViewActivity(), position);
                                } else {
                                    ToastUtil.showShortStr(response.getMsg());
                                }
                                // Only non-success branches hide progress here, since
                                // confirmDelivery does not run in them.
                                mView.hideProgress();
                            }
                        } else {
                            mView.hideProgress();
                        }
                    }

                    // Left empty so the progress stays visible while confirmDelivery's request
                    // runs.
                    @Override
                    public void onComplete() {

                    }

                });

    }


    @Override
    public void jumpToSuccess(ApplyResponseEntity response, long partJobId) {
        if (response != null && response.getPartJobList() != null && response.getPartJobList().size() > 0) {
            for (ApplyResponseEntity.PartJobList data : response.getPartJobList()) {
                if (data == null) {
                    return;
                }
                if ((partJobId + "").equals(data.getPartJobId() + "")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applyResponse",response);
                    bundle.putLong("mainPartJobId", data.getPartJobId());
                    bundle.putLong("mainPartJobApplyId", data.getPartJobApplyId());
                    // These values come from workDetail, which getApplyValidateState stored before
                    // the application was sent.
                    bundle.putInt("jobLineType",workDetail.getJobLineType());
                    bundle.putInt("classId",workDetail.getClassId());
                    // When the job has no company, empty strings are sent for the logo and the
                    // name.
                    bundle.putString("companyLogo",workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                    bundle.putString("companyName",workDetail.getCompany() != null ? workDetail.getCompany().getName() : "");

                    intent.putExtras(bundle);
                    SignSuccessRouter.jumpToSignSuccessActivity((Activity) mView.getViewActivity(), intent);
                    break;
                }
            }
        }
    }

}
