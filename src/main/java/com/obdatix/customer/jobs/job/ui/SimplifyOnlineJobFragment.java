/*
 * Shows a paged, pull-to-refresh list of jobs fetched through a module request, merges extra rows
 * into it at server-given positions, and lets the user sign up for a job from a row. Subclasses
 * add query parameters in setParams and give the tracking module id through getTrackerModule. A
 * sign click stores the row as pending and hands off to JobApplyController. Its protocol callback
 * runs validateApply, then applyJob, then either the pay popup or the success screen, and
 * onSignSuccess marks the pending row signed. Exposure tracking runs on MSG_REFRESH_EXPOSURE
 * messages that scan computerMap, which the adapter also holds. onCreate must run before
 * onCreateView, since loading needs the context and service it sets.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.adapter.SmoothAdListAdapter;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseFragment;

import app.util.ViewUtil;
import app.util.TrackUtil;
import app.util.LoginUtil;
import app.util.NetworkUtil;
import app.util.ToastUtil;
import app.util.ListUtil;
import app.trace.util.TrackingHelper;
import ad.callback.JobClickListener;
import app.jobs.net.api.JobApiService;
import app.ad.feed2.JobApplyController;
import app.core.pay.PayCallback;
import app.net.ApiFactory;
import app.AppConfig;
import app.core.common.config.ActivityTypes;
import app.pay.presenter.RequestPresenter;
import app.jobs.router.SignSuccessRouter;
import app.router.ArouterNavigator;
import app.eventbus.QEventBus;
import analytics.click.EventTracker;
import tracker.ApplyTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public abstract class SimplifyOnlineJobFragment extends BaseFragment {

    protected View rootView;
    protected Context activityContext;
    private AutoSwipeRefreshLayout swipeRefreshLayout;
    protected LoadMoreRecyclerView recyclerView;
    protected SmoothAdListAdapter adapter;
    protected View defaultView;
    protected TextView emptyTips;
    protected Button emptyButton;
    protected JobApiService jobService;
    private LinearLayout loadingView;
    protected JobApplyController signPopHelper;
    /**
     * Row and view holder of the last sign click; onSignSuccess updates these two, so a newer
     * click replaces the target of any success still to come.
     */
    private WorkEntity pendingWork;
    private CommonJobVH pendingViewHolder;

    /**
     * Built in initView from getTrackerModule, so it stays null until the view is created.
     */
    public TrackPositionIdEntity listTrackPosition;
    protected TrackPositionIdEntity adTrackPosition;

    /**
     * Rows in display order, inserted rows included; page 1 replaces it with the server's result
     * list, and later pages are appended to it.
     */
    protected List<WorkEntity> workList = new ArrayList<>();
    /**
     * Holds the rows inserted by the last applyInsertedWorks pass, and is then reused to hold the
     * rows handed to adapter.addData.
     */
    private List<WorkEntity> newWorkList = new ArrayList<>();
    /**
     * buildQueryParams omits sortRules while it is empty and classLevel while it is 0; resetPaging
     * sets them to empty and 1.
     */
    protected String sortRules = "";
    protected int classLevel;
    /**
     * One-based page index; pull-to-refresh resets it to 1 and load-more increments it before
     * loadData reads it through buildQueryParams.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;
    private Disposable signSubscription;
    /**
     * A value of 0 or less turns off both fetching and merging of inserted rows.
     */
    protected int insertDataId = 0;
    /**
     * Blocks merging until a list page has arrived in the current round, so inserted rows that
     * arrive first wait in insertedWorks; pull-to-refresh clears it.
     */
    private boolean hasInsertedData = false;
    /**
     * Target indexes still waiting to be merged; each is removed once workList is long enough to
     * take it.
     */
    private ArrayList<Integer> insertPositions = new ArrayList<>();
    /**
     * Inserted rows keyed by target index; while it is non-empty, loadInsertedJobs does not fetch
     * again, so load-more pages reuse the cache.
     */
    private SparseArray<WorkEntity> insertedWorks = new SparseArray<>();

    /**
     * Set by validateApply and read by jumpToSuccess to find the matching entry in applyResponse.
     */
    protected WorkDetailEntity currentDetail;
    /**
     * Cleared before each sign click, then set by applyJob or by a result with code 103 in
     * onActivityResult.
     */
    protected ApplyResponseEntity applyResponse;
    private PayPopupWindow payPopupWindow;
    private AlertDialog successDialog;
    /**
     * Receives the outcome of the pay popup opened by showPayDialog; success closes the popup and
     * shows the success dialog.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            showSignSuccessDialog();
        }

        @Override
        public void onPayFailure(String msg, String code) {
            ToastUtil.showShortStr("支付失败");
            // The third trace value is 1 when the popup's state equals its Alipay value and 2
            // otherwise; onPayCancel uses the same split.
            TraceData traceData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(2010L, 1102L, 1L);
            } else {
                traceData = new TraceData(2010L, 1102L, 2L);
            }
            // The failure code goes into the trace remark as a JSON object with a single "code"
            // key.
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            traceData.remark = JSON.toJSONString(map);
            TrackingHelper.instance.traceExposureEvent(traceData);
        }

        @Override
        public void onPayWaiting() {

        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(2010L, 1101L, 1L);
            } else {
                traceData = new TraceData(2010L, 1101L, 2L);
            }
            TrackingHelper.instance.traceExposureEvent(traceData);
        }
    };
    public abstract void setParams(Map<String, String> map);
    public abstract long getTrackerModule();

    /**
     * One TraceData is reused for every exposure event, with its position, jump and strategy
     * fields overwritten before each send.
     */
    private TraceData traceData = new TraceData();
    /**
     * The same map object is passed to the adapter through setComputerMap. Each entry pairs a row
     * view with its tracking data and with whether the last scan saw it visible. hideView walks it
     * on an IO scheduler thread.
     */
    public Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    public static final int MSG_REFRESH_EXPOSURE = 1000;
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment; scroll
     * changes, page-1 loads and onResume all queue the exposure scan here.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_EXPOSURE) {
                if (computerMap != null && computerMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : computerMap.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            ViewAndDataEntity viewAndDataEntity = entry.getValue();
                            // Visibility is measured against the list before the view's tag is
                            // read.
                            boolean isShow = ViewUtil.isInRecyclerView(viewAndDataEntity.view, recyclerView);
                            if (viewAndDataEntity.view == null) {
                                return;
                            }
                            // The view tag decides the case. An untagged view reports on a visible
                            // scan, while a tagged view reports only when its tag equals this
                            // entry's key.
                            Object sumbitProgress = viewAndDataEntity.view.getTag();
                            // An event is sent only on a change from not shown to visible.
                            // Example: scans that see visible, visible, hidden, visible send two
                            // events.
                            if (sumbitProgress == null && isShow && !viewAndDataEntity.isShow) {
                                traceData.setTracePositon(viewAndDataEntity.mPositionIdEntity, viewAndDataEntity.mPositionThi);
                                traceData.setJumpTrace(viewAndDataEntity.jumpEntity);
                                traceData.algorithmStrategyId = viewAndDataEntity.jumpEntity.algorithmStrategyId;
                                TrackingHelper.instance.traceExposureEvent(traceData);
                            } else if (entry.getKey() != null && entry.getKey().equals(sumbitProgress) && isShow && !viewAndDataEntity.isShow) {
                                traceData.setTracePositon(viewAndDataEntity.mPositionIdEntity, viewAndDataEntity.mPositionThi);
                                traceData.setJumpTrace(viewAndDataEntity.jumpEntity);
                                traceData.algorithmStrategyId = viewAndDataEntity.jumpEntity.algorithmStrategyId;
                                TrackingHelper.instance.traceExposureEvent(traceData);
                            }
                            // Stored for the next scan; hideView resets it to false so rows count
                            // again when the page comes back.
                            viewAndDataEntity.isShow = isShow;
                        }
                    }
                }
            }
        }
    };

    public static OnlineJobListFragment newInstance() {
        return new OnlineJobListFragment();
    }

    /**
     * 检查用户是否有报名现金赚兼职写权限
     */
    private void validateApply(int position, WorkDetailEntity detail) {
        currentDetail = detail;
        String partJobIds = "" + detail.getPartJobId();
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", detail.getPartJobId() + "");
        params.put("partJobIds", partJobIds);
        ApiFactory.create(JobApiService.class).applyJobAppValidate(params).compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(activityContext) {
            @Override
            public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                // Only a null code counts as an error here, so replies that carry a failure code
                // still reach onNext, where getSuccess decides the path.
                return code == null;
            }
        }).compose(bindToLifecycle()).doOnSubscribe(disposable -> {
            showLoadingDialog();
        }).subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(activityContext) {
            @Override
            public void onNext(BaseResponse<ApplyResponseParam> baseResponse) {
                if (baseResponse != null) {
                    if (baseResponse.getSuccess()) {
                        ApplyResponseParam param = baseResponse.getData();
                        if (param != null) {
                            if (param.getRemainingApplyCount() != -1) {
                                String remainingApplyCount = String.format(activityContext.getResources().getString(R.string.remaining_apply_count), String.valueOf(param.getRemainingApplyCount()));
                            }
                        }
                        applyJob(position, detail);
                    } else {
                        if (baseResponse.getCode() == 4064) {
                            ToastUtil.showShortStr("请先完善基本信息");
                            ApplyResponseParam param = baseResponse.getData();
                            Bundle bundle = new Bundle();
                            // The edit screen gets the detail, the returned parameters and
                            // isJumpToSuccessPage set to true.
                            bundle.putSerializable("detail", detail);
                            bundle.putSerializable("info", param);
                            bundle.putBoolean("isJumpToSuccessPage", true);
                            ArouterNavigator.newInstance("/jobs/register_edit").withBundle(bundle).navigation(
                                    (Activity) activityContext, position);
                        } else {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                        }
                        dismissLoadingDialog();
                    }
                }else{
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 调接口拿到rule
     */
    private void loadInsertedJobs() {
        if (insertDataId > 0 && insertedWorks.size() == 0) {
            jobService.getInsertData(insertDataId).compose(new DefaultTransformer<>(activityContext)).compose(bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse<List<JumpEntity>>>(activityContext) {
                        @Override
                        public void onNext(BaseResponse<List<JumpEntity>> baseResponse) {
                            if (baseResponse != null && baseResponse.getSuccess() && ListUtil.isNotEmpty(baseResponse.getData())) {
                                for (JumpEntity jumpEntity : baseResponse.getData()) {
                                    WorkEntity workEntity = new WorkEntity();
                                    workEntity.setObjectType(2);
                                    workEntity.setResourceLocation(jumpEntity);
                                    // The long location is cast to int, and that int serves as
                                    // both the SparseArray key and the index stored in
                                    // insertPositions.
                                    insertedWorks.put((int) jumpEntity.location, workEntity);
                                    insertPositions.add((int) jumpEntity.location);
                                }
                                // Passes true so that, if a page is already shown, the merged list
                                // goes to the adapter. If no page has arrived, hasInsertedData
                                // makes this return early and the rows wait in the cache.
                                applyInsertedWorks(true);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


    /**
     * initView must come first because loadData and its callbacks use the views it looks up.
     */
    private void initAndLoad() {
        initView();
        loadData();
    }

    /**
     * When offline, this shows the retry state without sending any request. Otherwise it starts
     * the inserted-row fetch and the page request together, and either may finish first.
     * applyInsertedWorks handles both orders through hasInsertedData.
     */
    private void loadData() {
        if (!NetworkUtil.isNetworkConnected(activityContext)) {
            hideLoading();
            showLoadFailed();
            return;
        }
        loadInsertedJobs();
        requestPage(pageNum);
    }

    /**
     * Stops the spinner and load-more, then shows the default view with a retry button, whose
     * click handler from initView shows the loading layout and calls loadData again.
     */
    private void showLoadFailed() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        recyclerView.setLoadMore(false);
        emptyTips.setText("");
        emptyButton.setText("加载失败，再试试");
        emptyButton.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    /**
     * Walks insertPositions in order and inserts each cached row into workList at its index. The
     * walk stops at the first index that is not inside the list, so that index and all later ones
     * wait for more pages. Example: positions [3, 25] with 20 rows insert at 3, giving 21 rows,
     * and stop at 25. The next page of 20 gives 41 rows, and 25 is inserted then.
     */
    private void applyInsertedWorks(boolean isExtra) {
        // Cleared first so it holds only this pass's inserts, even when the method returns early.
        newWorkList.clear();
        try {
            if (!hasInsertedData) {
                return;
            }
            if (insertDataId > 0 && ListUtil.isNotEmpty(insertPositions)) {
                Iterator<Integer> it = insertPositions.iterator();
                while (it.hasNext()) {
                    int position = it.next();
                    if (position >= workList.size()) {
                        break;
                    }
                    WorkEntity workEntity = insertedWorks.get(position);
                    if (workEntity != null) {
                        workList.add(position, workEntity);
                        newWorkList.add(workEntity);
                    }
                    it.remove();
                }
                // Only the insert-fetch path passes true; the page path passes false and updates
                // the adapter itself.
                if (isExtra && adapter != null) {
                    adapter.updateData(workList);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A new subscription is made only if none exists or the old one is disposed. When an event's
     * partJobId matches the job held by signPopHelper, the pending row is marked signed. applyJob
     * posts this event as well.
     */
    private void subscribeSignEvent() {
        if (signSubscription == null || signSubscription.isDisposed()) {
            signSubscription = QEventBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(event -> {
                if (signPopHelper.getWorkDetailEntity() == null || event instanceof SignSuccessEvent == false) {
                    return;
                }
                if (signPopHelper.getWorkDetailEntity().getPartJobId() == ((SignSuccessEvent) event).partJobId) {
                    onSignSuccess(200);
                }
            });
        }
    }

    /**
     * classLevel becomes 1, so the first request sends classLevel=1.
     */
    private void resetPaging() {
        sortRules = "";
        classLevel = 1;
        pageNum = 1;
    }

    /**
     * Shows only the loading view; the list and the default view stay hidden until showListView or
     * an error state replaces them.
     */
    private void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    /**
     * The dialog is built on first use and reused after that. Because it is not cancelable, only
     * its close or contact button dismisses it, and contact also opens the success screen through
     * jumpToSuccess. Each call sends an exposure trace.
     */
    private void showSignSuccessDialog() {
        if (successDialog == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = contentView.findViewById(R.id.ifClose);
            StyleTextView tvContact = contentView.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TraceData traceData = new TraceData(2010L, 1106L, 1L);
                    TrackingHelper.instance.traceClickEvent(traceData);
                    successDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    successDialog.dismiss();
                    jumpToSuccess();
                    TraceData traceData = new TraceData(2010L, 1103L, 1L);
                    TrackingHelper.instance.traceClickEvent(traceData);
                }
            });
            successDialog = new MyDailogBuilder(getContext()).setCustomView(contentView).setWidth(0.83f).setCancelable(false).create().show();
        } else {
            successDialog.show();
        }

        TraceData traceData = new TraceData(2010L, 1104L, 1L);
        TrackingHelper.instance.traceExposureEvent(traceData);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Subscribes to sign events first, then sets up refresh, the list, its adapter and the
     * empty-state views. JobApplyController is created last because it needs rootView.
     */
    private void initView() {
        subscribeSignEvent();
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A refresh restarts at page 1 and drops the cached inserted rows, so loadData fetches
        // them again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            hasInsertedData = false;
            insertPositions.clear();
            insertedWorks.clear();
            loadData();
        });

        listTrackPosition = new TrackPositionIdEntity(2010L, getTrackerModule());
        adTrackPosition = new TrackPositionIdEntity(2010L, 1006L);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change queues a scan of computerMap for rows that have just
                // become visible.
                handler.sendEmptyMessage(MSG_REFRESH_EXPOSURE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The second argument is true unless ActivityTypes reports type 63 as hidden.
        adapter = new SmoothAdListAdapter(getActivity(), !ActivityTypes.isHidden(activityContext, 63), listTrackPosition, adTrackPosition);
        adapter.setComputerMap(computerMap);
        adapter.setOnSignClickListener(new JobClickListener() {
            @Override
            public void onClick(WorkEntity workEntity, CommonJobVH commonJobVH) {
                if (workEntity == null) {
                    return;
                }
                // Only rows with an empty moduleTitle start a sign flow; other rows are ignored
                // here.
                if (TextUtils.isEmpty(workEntity.moduleTitle)) {
                    // The row is remembered before the login check, so a success that comes later
                    // can still update its button.
                    pendingWork = workEntity;
                    pendingViewHolder = commonJobVH;
                    if (LoginUtil.isLogout(getContext())) {
                        ArouterNavigator.newInstance("/login/login").navigation();
                    } else {
                        // Clears the previous response so jumpToSuccess cannot match a stale one
                        // before this job's response arrives.
                        applyResponse = null;
                        signPopHelper.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 200);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(() -> {
            // Load-more fires only when the adapter holds more than one item, and the page number
            // is raised before the request reads it.
            if (adapter.getItemCount() > 1) {
                pageNum++;
                loadData();
            }
        });
        loadingView = rootView.findViewById(R.id.data_loading);
        defaultView = rootView.findViewById(R.id.default_view);
        emptyTips = rootView.findViewById(R.id.empty_tips);
        emptyButton = rootView.findViewById(R.id.empty_btn);
        emptyButton.setOnClickListener(view -> {
            showLoadingLayout();
            loadData();
        });

        signPopHelper = new JobApplyController(getContext(), rootView, this, 1085L);
        signPopHelper.getConfirmPopInfo();
        // The controller reports the position and detail once the protocol step is done, which
        // starts validateApply.
        signPopHelper.setProtocolValidateListener((position, detail) -> {
            validateApply(position, detail);
        });
    }

    /**
     * 消除"立即报名"按钮状态
     */
    private void onSignSuccess(int spec) {
        if (spec == 200 && pendingWork != null && pendingViewHolder != null) {
            pendingWork.client_local_jobSigned = true;
            pendingViewHolder.setupBtState(pendingWork);
        }
    }

    /**
     * 展示支付弹窗
     */
    private void showPayDialog(WorkDetailEntity detail, String partJobApplyId) {
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(activityContext, getActivity().getWindow());
        }
        DetailFeeEntity jobFeeVO = detail.jobFeeVO;
        if (jobFeeVO != null) {
            payPopupWindow.setData(jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice(), partJobApplyId, payCallback, 2010L);
            payPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 构造基本查询参数
     */
    @NotNull
    public Map<String, String> buildQueryParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(sortRules)) {
            params.put("sortRules", sortRules);
        }
        if (classLevel != 0) {
            params.put("classLevel", String.valueOf(classLevel));
        }
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("longitude", SPUtil.getLongitude(activityContext) + "");
        params.put("latitude", SPUtil.getLatitude(activityContext) + "");
        params.put("entryJobCountSort", "0");
        return params;
    }

    /**
     * Called from the request's onComplete; the spinner is stopped 100 ms later through a post on
     * the refresh layout.
     */
    public void finishRefresh() {
        hideLoading();
        swipeRefreshLayout.postDelayed(() -> {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 100);
    }

    /**
     * The toast always shows, but the failed-state views change only while the fragment is
     * attached.
     */
    public void showLoadError() {
        ToastUtil.showCustomizeToast(activityContext, activityContext.getResources().getString(R.string.connect_server_fail_retry));
        if (isAdded()) {
            showLoadFailed();
        }
    }

    private void showListView() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * Hides the list and turns off load-more, so the footer stops firing while the default view
     * offers a refresh button.
     */
    private void showEmptyView() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setVisibility(View.GONE);
        recyclerView.setLoadMore(false);
        emptyTips.setText(getString(R.string.have_no_work));
        emptyButton.setText("点击刷新");
        emptyButton.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    // The page to load is taken from the pageNum field, not from the argument.
    public void requestPage(int pageNum) {
        requestWorkList(null);
    }

    /**
     * extra lists rows already shown, and their ids are joined into existsJobIds, for example
     * 12,34. The request wraps the params as module 1042, and entry 1042 of the reply is read as a
     * WorkListEntity.
     */
    public void requestWorkList(@Nullable List<WorkEntity> extra) {

        Map<String, String> params = buildQueryParams();
        if (extra != null) {
            StringBuilder sb = new StringBuilder();
            for (WorkEntity workEntity : extra) {
                sb.append(workEntity.getPartJobId() + ",");
            }
            if (sb.length() > 0) {
                // Removes the trailing comma left by the loop.
                sb.deleteCharAt(sb.length() - 1);
                params.put("existsJobIds", sb.toString());
            }
        }
        setParams(params);
        GeneralModule module = new GeneralModule();
        module.addModule(1042, params);
        jobService.getModuleList(module.getModuleJsonData()).compose(new DefaultTransformer<>(getContext()))
                .compose(bindToLifecycle()).subscribe(new ResponseDataObserver<HomePageModleEntry>(getContext()) {

            @Override
            public void onComplete() {
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadError();
            }

            @Override
            public void onResult(SparseArray<BaseResponse<?>> responseArray) {
                WorkListEntity jobListEntity = (WorkListEntity) RequestPresenter.getRespCast(responseArray.get(1042));
                if (jobListEntity != null) {
                    showListView();
                    // Page 1 replaces the list. An empty page 1 shows the empty view and returns
                    // before any inserted rows are merged.
                    if (pageNum == 1) {
                        if (jobListEntity.getResults() == null || jobListEntity.getResults().size() <= 0) {
                            showEmptyView();
                            return;
                        } else {
                            workList = jobListEntity.getResults();
                        }
                    } else if (jobListEntity.getResults() != null && jobListEntity.getResults().size() > 0) {
                        workList.addAll(jobListEntity.getResults());
                    }
                    // Once a page is in, merging is allowed; on this path the adapter is updated
                    // below instead of inside applyInsertedWorks.
                    hasInsertedData = true;
                    applyInsertedWorks(false);
                    // The server's end flag alone decides whether the list keeps loading more.
                    if (jobListEntity.isEnd()) {
                        recyclerView.setLoadMore(false);
                    } else {
                        recyclerView.setLoadMore(true);
                    }
                    // Page 1 resets exposure flags, replaces the adapter data, adds ad rows, and
                    // scans for exposures after 600 ms so the rows have time to lay out.
                    if (pageNum == 1) {
                        hideView();
                        adapter.updateData(workList);
                        adapter.setPositionIdEntity(listTrackPosition);
                        adapter.addAdDataSet();
                        handler.sendEmptyMessageDelayed(MSG_REFRESH_EXPOSURE, 600);
                    } else if (jobListEntity.getResults() != null && jobListEntity.getResults().size() > 0) {
                        // newWorkList already holds any rows inserted in this round. The adapter
                        // gets the rows added to the end of workList, in list order.
                        int start = workList.size() - newWorkList.size() - jobListEntity.getResults().size();
                        // Example: page 1 leaves 21 rows. Page 2 adds 20 and one inserted row,
                        // giving 42, so start is 42 - 1 - 20 = 21, and rows 21 to 41 go to the
                        // adapter.
                        newWorkList.clear();
                        newWorkList.addAll(workList.subList(start, workList.size()));
                        adapter.addData(newWorkList);
                    } else {
                        // A later page that comes back empty turns off load-more, even if the end
                        // flag set it on above.
                        recyclerView.setLoadMore(false);
                    }
                } else {
                    // A missing list entity changes the view only on page 1; on later pages the
                    // current rows stay as they are.
                    if (pageNum == 1) {
                        showEmptyView();
                    }
                }
            }
        });
    }

    /**
     * Clears the shown flag of every tracked row on an IO scheduler thread, so the next scan
     * reports visible rows again. It runs on pause and before a page-1 update.
     */
    public void hideView() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (computerMap != null && computerMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : computerMap.entrySet()) {
                        ViewAndDataEntity viewAndDataEntity = entry.getValue();
                        viewAndDataEntity.isShow = false;
                    }
                }

            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Looks for the part job whose id, compared as a string, equals currentDetail's id, and opens
     * the sign-success screen with it and with the detail's company data. The loop stops at the
     * first null entry, and nothing opens when there is no response or no match.
     */
    public void jumpToSuccess() {
        if (applyResponse != null && applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
            for (ApplyResponseEntity.PartJobList partJobList : applyResponse.getPartJobList()) {
                if (partJobList == null) {
                    break;
                }
                if (("" + currentDetail.getPartJobId()).equals(String.valueOf(partJobList.getPartJobId()))) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applyResponse", applyResponse);
                    bundle.putLong("mainPartJobId", partJobList.getPartJobId());
                    bundle.putLong("mainPartJobApplyId", partJobList.getPartJobApplyId());
                    bundle.putInt("jobLineType", currentDetail.getJobLineType());
                    bundle.putInt("classId", currentDetail.getClassId());
                    bundle.putString("companyLogo", currentDetail.getCompany() != null ? currentDetail.getCompany().getLogo() : "");
                    bundle.putString("companyName", currentDetail.getCompany() != null ? currentDetail.getCompany().getName() : "");
                    intent.putExtras(bundle);
                    SignSuccessRouter.jumpToSignSuccessActivity(getActivity(), intent);
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103) {
            if (data != null) {
                WorkDetailEntity detail = (WorkDetailEntity) data.getSerializableExtra("detail");
                String jobApplyId = data.getStringExtra("jobApplyId");
                applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
                onSignSuccess(200);
                showPayDialog(detail, jobApplyId);
            }
        }
        if (requestCode == 200) {
            if (resultCode == 102) {
                onSignSuccess(200);
            }
        }
    }

    /**
     * Sends the job id and the virtual job id. The tracker's event id is added only when the whole
     * chain from instance to start position exists and that id is not empty.
     */
    private void applyJob(int position, WorkDetailEntity detail) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", "" + detail.getPartJobId());
        params.put("virtualPartJobId", detail.client_p_virtualJobId + "");
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        params.put("partJobIds", "" + detail.getPartJobId());
        ApiFactory.create(JobApiService.class).jobApply(params).compose(bindToLifecycle()).compose(new DefaultTransformer<>(activityContext))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(activityContext) {
            @Override
            public void onNext(BaseResponse<ApplyResponseEntity> applyResponseEntityBaseResponse) {
                // The list position is passed as spec, so the row changes only when the position
                // equals 200.
                onSignSuccess(position);
                QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                TrackUtil.uploadSignSuccessEvent(detail);
                ApplyResponseEntity apply = applyResponseEntityBaseResponse.getData();
                // The server message is stored as the response's tips before the response replaces
                // applyResponse.
                apply.setTips(applyResponseEntityBaseResponse.getMsg());
                applyResponse = apply;
                DetailFeeEntity detailFeeEntity = detail.jobFeeVO;
                int rushStatus = 0;
                if (detailFeeEntity != null && detailFeeEntity.getRushStatus() != null) {
                    rushStatus = detailFeeEntity.getRushStatus().intValue();
                }
                // The pay popup opens only when rushStatus is 1, feeApply is set and
                // FAST_BOOK_SWITCH equals "1"; otherwise the success screen opens. Example: a null
                // rush status counts as 0 and goes to jumpToSuccess.
                if (rushStatus == 1 && applyResponse.feeApply && AppConfig.FAST_BOOK_SWITCH.equals("1")) {
                    String partJobApplyId = "";
                    // Takes the apply id of the first part job, or an empty string when the list
                    // is empty or its first entry is null.
                    if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                        ApplyResponseEntity.PartJobList partJobList = applyResponse.getPartJobList().get(0);
                        if (partJobList != null) {
                            partJobApplyId = String.valueOf(partJobList.getPartJobApplyId());
                        }
                    }
                    showPayDialog(detail, partJobApplyId);
                } else {
                    jumpToSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                String msg;
                // Business and blacklist errors show their message to the user; any other error's
                // message only goes into the failure trace.
                if (e instanceof BusinessException) {
                    msg = ((BusinessException) e).getMsg();
                    ToastUtil.showShortStr(msg);
                } else if (e instanceof BlackListException) {
                    msg = ((BlackListException) e).getMsg();
                    ToastUtil.showShortStr(msg);
                } else {
                    msg = e.getMessage();
                }
                TrackUtil.signInFailedTrace(detail.getPartJobId(), msg);
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the paging defaults before the first load reads them in buildQueryParams.
        resetPaging();
        activityContext = getActivity();
        jobService = ApiFactory.create(JobApiService.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and loaded once per instance. Later calls detach the kept view
        // from its old parent so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_res_online_job, container, false);
            initAndLoad();
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the sign-event subscription that was made in initView.
        if (signSubscription != null) {
            signSubscription.dispose();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.destroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Resets exposure flags so rows count as new exposures when the page resumes.
        hideView();
    }


    @Override
    public void onResume() {
        super.onResume();
        reShow();
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        // Reloads using the current pageNum and any cached inserted rows.
        showLoadingLayout();
        loadData();
    }

    public void reShow() {
        // Both checks guard calls made before initView has run, since swipeRefreshLayout is
        // assigned there.
        if (swipeRefreshLayout == null || handler == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_REFRESH_EXPOSURE, 300);
    }
}
