/*
 * Loads a part-time job detail page and picks which page variant the view shows. parseBundle reads
 * the page arguments into the shared fields: job id, type id, source list, strategy id and an
 * optional preloaded detail. task then calls getData, which sends two modules in one batched
 * request and routes on the returned template id. parseBundle must run first, because getData
 * builds its request from partJobId and clickList and adds its results to extras. browserBegin and
 * finishBrowser report the start and end of browsing a job and forward successful replies to the
 * view, while getRecommendJob loads a recommendation list on its own.
 */
package app.jobs.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.AppConfig;
import app.util.DateUtil;
import app.util.NetworkUtil;
import app.util.TimeUtil2;
import app.job.contract.BrowserContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.pay.presenter.RequestPresenter;
import app.util2.mvp.BasePresenter;
import app.main.lib.router.core.param.RouteParamParser;
import tracker.ApplyTracker;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 兼职详情业务
 */
public class JobDetailPresenter3 extends BasePresenter<BrowserContract.BrowserView> implements BrowserContract.BrowserPresenter {
    /**
     * Resolved by parseBundle from the preloaded detail, else the "partJobId" argument, else "id";
     * 0 means no id was found.
     */
    public long partJobId;//兼职id
    public long partJobTypeId;//兼职类型id
    /**
     * Defaults to "common" when the argument is absent, and is sent with the detail module
     * request.
     */
    public String clickList;//兼职来源
    /**
     * Set from the bundle on list-first opens, then replaced by each getData result.
     */
    public WorkDetailEntity workDetail;//页面信息实体
    /**
     * The raw arguments bundle; getData writes its keys into this same object, so the original
     * arguments reach the view alongside the loaded data.
     */
    public Bundle extras;//页面参数
    /**
     * Template id that sends getData into the paid-job branch.
     */
    public static final int TEMPLATE_RUSH_FEE = 13;
    /**
     * Read from "fromListFirstOpen"; when true, the bundle must also carry a serialized detail
     * with a nonzero job id.
     */
    public boolean isFromListFirstOpen;
    /**
     * Copied onto every detail loaded by getData.
     */
    public String algorithmStrategyId;

    @Override
    public long getPartJobId() {
        return partJobId;
    }

    public JobDetailPresenter3(BrowserContract.BrowserView view) {
        super(view);
    }

    @Override
    public void browserBegin(String partJobId) {
        // Each call builds its own service and a parameter map with a fixed actId.
        JobApiService api = ApiFactory.create(JobApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        params.put("actId", "1928");

        // The stream passes through the view's transformer and lifecycle binding; onError only
        // defers to ToastObserver, and progress is closed on completion.
        api.browserBegin(params).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<BrowserResp>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onNext(BaseResponse<BrowserResp> browserRespBaseResponse) {
                        // The view starts its progress display only when the call succeeded, data
                        // is present and its browser flag is true; otherwise nothing is shown.
                        if (browserRespBaseResponse.getSuccess() && browserRespBaseResponse.getData() != null) {
                            if (browserRespBaseResponse.getData().getBrowser()) {
                                mView.initNewProgress(browserRespBaseResponse.getData());
                            }
                        }
                    }
                });
    }

    @Override
    public void finishBrowser(String partJobId, String orderId) {
        JobApiService api = ApiFactory.create(JobApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        params.put("actId", "1928");
        api.browserFinish(params).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<NewerWelfareRewardBean>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<NewerWelfareRewardBean> response) {
                        if (response.getSuccess() && response.getData() != null) {
                            // Only a successful reply with non-null data reaches the view.
                            mView.browserFinish(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getData() {//页面内容主数据
        // When offline, no request is sent; the view gets a message and the error mask, and its
        // progress is closed.
        if (!NetworkUtil.isNetworkConnected(mView.getViewActivity())) {
            mView.showToast(mView.getViewActivity().getString(R.string.net_work_msg));
            mView.setNetError();//刷新遮罩
            mView.hideProgress();//关闭弹出
            return;
        }
        GeneralModule generalModule = new GeneralModule();
        Map<String, String> unQuest = new HashMap<>();
        unQuest.put("partJobId", partJobId + "");
        unQuest.put("clickList", clickList);
        // positionId is added only if every step of the tracker chain is non-null and the event id
        // is non-empty; otherwise the key is left out.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null) {
            if (!TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
                unQuest.put("positionId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
            }
        }
        // Module 1063 carries the detail request and module 1178 the apply-switch request; both
        // travel in one getModuleList call and are read back by the same ids in onResult.
        generalModule.addModule(1063, unQuest);
        Map<String, String> unQuest3 = new HashMap<>();
        unQuest3.put("partJobId", partJobId + "");
        generalModule.addModule(1178, unQuest3);

        ApiFactory.create(JobApiService.class).getModuleList(generalModule.getModuleJsonData()).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> respDatas) {
                        BaseResponse<?> response = respDatas.get(1063);
                        // A null detail keeps the page open behind the error mask so the user can
                        // retry.
                        workDetail = RequestPresenter.getRespCast(response);
                        ApplySwitchEntity applySwitchEntity = RequestPresenter.getRespCast(respDatas.get(1178));
                        if (workDetail == null) {
                            mView.showToast(mView.getViewActivity().getString(R.string.connect_server_fail_retry));
                            mView.setNetError();//刷新遮罩
                            return;
                        } else if (workDetail.getButtonStatus() == null && workDetail.getButtonStatus() == null) {
                            mView.showToast("服务器参数错误");
                            mView.finish();
                            return;
                        }
                        // extras is filled in place; a new bundle is made only when parseBundle
                        // stored none.
                        Bundle data = extras;
                        if (data == null) {
                            data = new Bundle();
                        }
                        workDetail.algorithmStrategyId = algorithmStrategyId;

                        data.putSerializable("workDetailBean", workDetail);
                        // "id" keeps the id from the arguments, while "partJobId" holds the id
                        // returned by the server.
                        data.putLong("id", partJobId);
                        data.putLong("partJobTypeId", workDetail.getJobTypeId());
                        //增添一个partJobID
                        data.putLong("partJobId", workDetail.getPartJobId());
                        data.putInt("channelId", workDetail.getChannelId());
                        data.putSerializable("applySwitch", applySwitchEntity);
                        int templateId = workDetail.getTemplate().getTemplateId();
                        //templateId=0通用模板
                        //templateId=1义工
                        //templateId=2列表直接打开的模板
                        //templateId=3名企模板
                        //templateId=13付费岗位
                        switch (templateId) {
                            case 0:
                                mView.showNomal(data);
                                break;
                            case 1:
                                mView.showVolunteer(data);
                                break;
                            // Rewrites the same keys with the same values and adds
                            // fromListFirstOpen = true before showing the list-opened template.
                            case 2:
                                data.putSerializable("workDetailBean", workDetail);
                                data.putBoolean("fromListFirstOpen", true);
                                data.putLong("id", partJobId);
                                data.putLong("partJobId", workDetail.getPartJobId());
                                data.putLong("partJobTypeId", workDetail.getJobTypeId());
                                mView.showPerfect(data);
                                break;
                            case 3:
                                mView.showFamous(data);
                                break;
                            case TEMPLATE_RUSH_FEE:
                                int rushStatus = 0;
                                boolean isInTimeRange = false;//当前时间是否在报名时间之内
                                DetailFeeEntity jobFeeVO = workDetail.jobFeeVO;
                                // If jobFeeVO or its rush status is null, rushStatus stays 0 and
                                // the normal page is shown.
                                if (jobFeeVO != null && jobFeeVO.getRushStatus() != null) {
                                    rushStatus = jobFeeVO.getRushStatus();
                                    Date beginDate = DateUtil.getDateByString(jobFeeVO.getRushStartTime(), DateUtil.DATE_TIME_FORMAT);
                                    Date endDate = DateUtil.getDateByString(jobFeeVO.getRushEndTime(), DateUtil.DATE_TIME_FORMAT);
                                    Date currentDate = new Date();
                                    // Compares the current time against the start and end parsed
                                    // with DATE_TIME_FORMAT.
                                    isInTimeRange = TimeUtil2.isInPeriod(currentDate, beginDate, endDate);
                                }

                                //状态为1、在指定时间段内且开关打开时展示付费模版
                                if ((rushStatus == 1 && isInTimeRange) && AppConfig.payJobSwitch.equals("1")) {
                                    mView.showPayJob(data);
                                } else {
                                    mView.showNomal(data);
                                }
                                break;
                            // Any template id not listed above gets the normal page.
                            default:
                                mView.showNomal(data);
                                break;
                        }
                    }
                });
    }


    @Override
    public void getRecommendJob() {
        GeneralModule generalModule = new GeneralModule();
        Map<String, String> unQuest3 = new HashMap<>();
        unQuest3.put("pageType", String.valueOf(8));
        // Requests module 1124 with pageType 8 and reads the result back under the same id.
        generalModule.addModule(1124, unQuest3);
        ApiFactory.create(JobApiService.class).getModuleList(generalModule.getModuleJsonData()).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view still gets a callback, with null, so it can settle
                        // its recommendation area.
                        mView.recommendJobDataBack(null);
                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> respDatas) {
                        BaseResponse<?> response = respDatas.get(1124);
                        WorkListEntity data = RequestPresenter.getRespCast(response);
                        mView.recommendJobDataBack(data);
                    }
                });
    }

    @Override
    public void parseBundle(final Bundle bundle) {//解析Bundle参数
        // Stored before the null check, so a null bundle leaves extras null as the page closes.
        extras = bundle;
        if (bundle == null) {
            mView.showToast(mView.getViewActivity().getString(R.string.extras_error));
            mView.finish();
            return;
        }
        //算法策略Id
        algorithmStrategyId = bundle.getString("algorithmStrategyId");
        //是否来自列表
        isFromListFirstOpen = RouteParamParser.parse(bundle, "fromListFirstOpen", false);
        if (isFromListFirstOpen) {
            //来自列表
            workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
            //判空
            if (workDetail == null || workDetail.getPartJobId() == 0) {
                mView.showToast(mView.getViewActivity().getString(R.string.extras_error));
                mView.finish();
                return;
            }
            partJobId = workDetail.getPartJobId();
        }
        // Fallback order: with no detail, "partJobId" absent and "id" = 42, partJobId ends as 42.
        if (partJobId == 0) {
            partJobId = RouteParamParser.parse(bundle, "partJobId", 0);
        }
        if (partJobId == 0) {
            partJobId = RouteParamParser.parse(bundle, "id", 0);
        }
        // Either id alone is enough: partJobId 0 with partJobTypeId 5 passes the check below.
        partJobTypeId = RouteParamParser.parse(bundle, "partJobTypeId", 0);
        //兼职id与兼职类型id不能都为空
        if (partJobId == 0 && partJobTypeId == 0) {
            mView.showToast(mView.getViewActivity().getString(R.string.extras_error));
            mView.finish();
            return;
        }
        clickList = RouteParamParser.parse(bundle, "clickList", "common");

        // Records a statistics event for the resolved job id once the arguments are accepted.
        StatisticsUtil.simpleStatisticsPartJobIdAction(mView.getViewActivity(), "P0240001", partJobId);
    }


    /**
     * start presneter
     */
    @Override
    public void task() {
        //开始加载页面内容
        getData();
    }
}
