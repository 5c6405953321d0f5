/*
 * Shows one tab of a paged home job list and runs the sign-up and commission-payment flow started
 * from a job card. Setup waits for the first visible moment: the tab config comes from the
 * arguments, the list and presenter are built, and loadJobs asks the presenter for a page, which
 * showJob then writes into the list before advancing pageNo and callbackToken. A card's sign tap
 * caches the job and its holder and asks for the job detail under request code 230.
 * workDetailDataBack sends that detail either to JobApplyManager or through the protocol and
 * confirm popups to the presenter's validation call. A sign success, from an activity result or an
 * event-bus event, marks the cached card as signed, and a pay popup with its own success dialog
 * may follow.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.PhoneProtocolPopupWindow;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.manager.JobApplyManager;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.customer.jobs.job.vm.JobApplyViewModel;
import com.obdatix.customer.jobs.job.vm.WorkDistanceRouteViewModel;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.util.DensityUtil;
import app.util.LoginUtil;
import app.util.ToastUtil;
import app.util.ListUtil;
import app.util.ThreadUtil;
import app.trace.util.TrackingHelper;
import app.core.common.config.ActivityTypes;
import app.job.contract.ApplyJobContract;
import app.jobs.presenter.ApplyPresenter3;
import app.job.list.JobAdapterManager;
import app.ad.feed2.ApplyLocationCheckKt;
import app.ad.feed2.VirtualJobHandler;
import ad.callback.BaseJobListItem;
import ad.callback.ItemRemovalListener;
import app.eventbus.QEventBus;
import analytics.click.EventTracker;
import app.core.pay.PayCallback;
import app.router.ArouterNavigator;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeJobListFragment extends AbsFragment<ApplyJobContract.ApplyJobPresenter> implements ApplyJobContract.ApplyJobView{
    /**
     * Cleared only after setup in onVisibilityChanged succeeds, so initView and the first load run
     * once; while the arguments hold no tab config it stays true and setup is tried again on the
     * next visible event.
     */
    public boolean needsInitLoad = true;
    public boolean needsRefresh;
    /**
     * Kept across onCreateView calls so the same inflated tree is returned each time; it also
     * anchors the bottom pay and protocol popups.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public CommonMuliteAdapter adapter;//兼职 兼职 广告 兼职的适配器
    /**
     * Page to request next, starting at 1; showJob advances it only when the server says more
     * pages remain, and while it is 1 a response replaces the list instead of appending.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    public TabItemConfig tabConfig;
    /**
     * Computed once in onCreate and handed to ad rows through the view-type-1 holder callback.
     */
    public int adWidth;//屏幕尺寸宽度(dp)
    public ItemRemovalListener notifyListener;//删除广告的回调接口
    /**
     * Taken from each page response and sent with the next request; null until the first response
     * arrives.
     */
    public String callbackToken;//分页回调token
    public PhoneProtocolPopupWindow protocolPopup;//简历协议弹窗
    public PayPopupWindow payPopup;//支付弹窗
    public AlertDialog paySuccessDialog;//支付成功的弹窗
    public Activity activity;
    public JobAdapterManager listHelper;

    /**
     * Last apply result, kept so the pay-success dialog can pass it to jumpToSuccess.
     */
    public ApplyResponseEntity applyResponse;
    //付费兼职id
    public long payPartJobId;
    public TraceData trackData;
    public JobApplyViewModel applyViewModel;
    public JobApplyManager jobApplyManager;
    public WorkDistanceRouteViewModel routeViewModel;
    /**
     * Job currently being applied for; the route observer and the sign-success event filter both
     * read it, so it must be set before either fires.
     */
    public WorkDetailEntity jobDetail;
    /**
     * Decided once in onCreate and exposed to job cards through isSignOpen.
     */
    public boolean signOpen;
    public TraceData signTrackData;
    /**
     * Loaded only when signOpen; when present, shouldShowConfirmPop uses it alone to decide
     * whether a template's confirm popup appears.
     */
    public String confirmSignPopConfig;
    public Disposable signSubscription;//签到报名成功监听异步变量
    public int tabIndex;

    /**
     * The pair stays set after the tap, so a later onSignSuccess(230) updates whichever card was
     * tapped most recently.
     */
    public WorkEntity pendingSignJob;//签到报名时缓存的job
    public CommonJobVH pendingSignVH;//签到报名时缓存的job的holder

    /**
     * Does nothing before initView has created the list or when listener is null;
     * addOnScrollListener below follows the same rule.
     */
    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView == null || listener == null) return;
        recyclerView.removeOnScrollListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView == null || listener == null) return;
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * The tab config and index are only unpacked on first visibility in onVisibilityChanged, not
     * in onCreate.
     */
    public static HomeJobListFragment newInstance(TabItemConfig labelInfo,int tabIndex) {
        Bundle args = new Bundle();
        args.putSerializable("tabBean", labelInfo);
        args.putInt("tabIndex",tabIndex);
        HomeJobListFragment fragment = new HomeJobListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the per-template popup info keyed by template id as a string; until it arrives,
     * showConfirmPop skips the popup and goes straight to validation.
     */
    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> confirmPopInfoMap) {
        this.confirmPopInfoMap = confirmPopInfoMap;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // signOpen is true when ActivityTypes reports the feature as not hidden;
        // confirmSignPopConfig is read only in that case.
        signOpen = !ActivityTypes.isHidden(getContext(), 63);
        if (signOpen) {
            confirmSignPopConfig = ActivityTypes.getConfirmSignPop(getContext());
        }
        // Under the usual px-to-dp conversion, a 1080 px wide screen at density 3 gives an adWidth
        // of 360.
        adWidth = DensityUtil.px2dp(activity, DensityUtil.getScreenWidth(activity)); // px转dp
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the tree built then.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_job_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Setup needs both the first visible moment and a tab config; if the arguments lack one,
        // nothing is built and needsInitLoad stays true.
        if (needsInitLoad && isVisibleToUser) {
            if (getArguments() != null && getArguments().getSerializable("tabBean") != null) {
                tabConfig = (TabItemConfig) getArguments().getSerializable("tabBean");
                tabIndex = getArguments().getInt("tabIndex");
            }
            if (tabConfig != null) {
                initView(rootView);
                pageNo = 1; // 起始页码
                needsRefresh = false; // 首次不需要刷新
                loadJobs();
                needsInitLoad = false;
            }
        }
        // Each time the page turns visible with rows present, the adapter and any active
        // JobApplyManager are told the page resumed.
        if (isVisibleToUser) {
            if (adapter != null && adapter.getDataCount() != 0) {
                ThreadUtil.INSTANCE.uiDelay(300, () -> {
                    // Checked again after the 300 ms delay because the list may have been cleared
                    // or emptied in between.
                    if (adapter != null && adapter.getDataCount() > 0) {
                        adapter.onPageResume();
                    }
                });
                if (jobApplyManager != null) jobApplyManager.onPageResume();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 103 with data carries a finished apply: the cached card is marked only when
        // requestCode is 230, and the pay popup is then offered for the returned detail.
        if (resultCode == 103 && data != null) {
            WorkDetailEntity detail = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(requestCode);
            //报名成功拉起付佣金弹窗流程
            showPayDialog(detail, jobApplyId, applyResponse);
        }
        // Request 230 with result 102 marks the cached card as signed without any payment step.
        if (requestCode == 230) {
            if (resultCode == 102) {
                onSignSuccess(requestCode);
            }
        }
    }

    private void initView(View view) {
        // Called here, with the first load, and its guard makes a repeated call leave a live
        // subscription in place.
        subscribeSignSuccess(); // 注册签到成功监听

        // The instance is not kept in a local; the next line already reads presenter, so this
        // construction has to come first.
        new ApplyPresenter3(this);
        // The popup map arrives later, asynchronously, in confirmPopInfoBack.
        presenter.getConfirmPopInfo();
        recyclerView = view.findViewById(R.id.rv_job);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false));
        // The RecyclerView itself takes focus before any row view can.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        adapter = new CommonMuliteAdapter(rootView.getContext());
        listHelper = new JobAdapterManager(rootView.getContext(), adapter);
        recyclerView.setAdapter(adapter);
        // Reaching the bottom requests the page now in pageNo, which showJob has already advanced.
        adapter.setLoadMoreListener(this::loadJobs); // 触底加载
        //回调接口，处理点击关闭广告的事件
        notifyListener = position -> adapter.remove(position);
        // View type 1 are ad rows: they get the width in dp and the listener that removes a closed
        // ad by adapter position.
        adapter.registerHolderCallBack(1, new HomeJobAdVH.AdHolderCallback() {
            @Override
            public int getAdWidth() {
                return adWidth;
            }

            @Override
            public ItemRemovalListener getNotifyListener() {
                return notifyListener;
            }
        });//广告回调：1.广告宽度；2.关闭按钮关闭的回调

        // View type 2 are job cards; this callback gives them tracking remarks from the tab
        // config, the sign switch, the sign-click handler and tracking data.
        adapter.registerHolderCallBack(2, new BaseJobListItem() {
            @Nullable
            @Override
            public Map<String, String> getRemark() {
                // Built fresh on each call from tabConfig, which is set here because initView only
                // runs once a tab config was found.
                Map<String, String> remarkMap = new HashMap<>();
                remarkMap.put("labelId", tabConfig.labelId);
                remarkMap.put("tabId", tabConfig.id);
                remarkMap.put("moduleId", tabConfig.moduleId + "");
                remarkMap.put("categoryId", tabConfig.categoryId);
                return remarkMap;
            }

            @Override
            public boolean isSignOpen() {
                return signOpen;
            }

            @Override
            public void onSignClick(WorkEntity jobEntity, CommonJobVH jobVH) {
                handleSignClick(jobEntity, jobVH);
            }

            @Override
            public TraceData getSignTrackData() {
                signTrackData = new TraceData();
                // The first position is offset by the tab index, so tab 2 gives 5003; the second
                // separates sign taps (1003) from card taps (1001).
                signTrackData.setPositionFir(tabIndex + 5001L);
                signTrackData.setPositionSec(1003L);
                return signTrackData;
            }

            /**
             * 兼职卡片点击埋点数据
             */
            @Override
            public TraceData getTrackData() {
                trackData = new TraceData();
                trackData.setPositionFir(tabIndex + 5001L);
                trackData.setPositionSec(1001L);
                return trackData;
            }
        });
    }

    /**
     * 加载兼职数据
     */
    private void loadJobs() {
        // Sends the current pageNo and token; only showJob changes them, so a second call before
        // the response arrives asks for the same page again.
        presenter.getJob(pageNo, tabConfig.moduleId, tabConfig.labelId, callbackToken);
    }

    /**
     * 点击签到报名
     */
    private void handleSignClick(WorkEntity jobEntity, CommonJobVH jobVH) {
        // Cached before the login check, so the card is remembered even when the user is sent to
        // log in; the tap itself is not replayed afterwards.
        pendingSignJob = jobEntity;
        pendingSignVH = jobVH;

        boolean isLogout = LoginUtil.isLogout(getContext());//判断是否登陆
        if (isLogout) {//没有登陆，拉取登陆页面
            ArouterNavigator.newInstance("/login/login").navigation();
        } else {
            //拉取详情，获取签到需要的信息
            presenter.getBossAccountIdId(String.valueOf(jobEntity.getPartJobId()), 230);
        }
    }

    /**
     * 页面数据回调
     *
     * @param jobEntity 模块数据
     */
    @Override
    public void showJob(ModuleEntry jobEntity) {
        // Every response that carries a work list updates the token; a non-empty page replaces
        // rows on page 1 and appends on later pages, while an empty page 1 shows the empty view.
        if (jobEntity != null) {
            ModuleData mainData = jobEntity.getMainData();
            if (mainData != null && (mainData.getData() instanceof WorkListEntity)) {
                WorkListEntity workListEntity = (WorkListEntity) mainData.getData();//兼职集合
                callbackToken = workListEntity.getCallbackToken();
                List<WorkEntity> jobEntityList = workListEntity.getResults();
                if (ListUtil.isNotEmpty(jobEntityList)) {
                    if (pageNo == 1) {
                        listHelper.setDatas(jobEntityList);
                    } else {
                        listHelper.addDatas(jobEntityList);
                    }
                } else {
                    if (pageNo == 1) {
                        showEmptyView();
                    }
                }
                // Only a non-final page advances pageNo: after page 1 with isEnd false, the next
                // load asks for page 2, while a final page stops load-more.
                if (!workListEntity.isEnd()) {
                    adapter.loadMoreComplete();
                    pageNo++;
                } else {
                    adapter.loadMoreEnd();
                }
                return;
            }
        } else if (pageNo == 1) {
            showEmptyView();
        }
        // Reached for a null response or for main data that is not a work list; paging stops in
        // both cases.
        adapter.loadMoreEnd();
    }

    public ConfirmPopInfo currentConfirmPop;
    public Map<String, ConfirmPopInfo> confirmPopInfoMap;
    /**
     * When the remote config exists it decides alone: a config string that contains the template
     * id hides the popup. Without it, education and app-play jobs skip the popup and all others
     * show it.
     */
    private boolean shouldShowConfirmPop(WorkDetailEntity workDetailEntity,String templateId) {
        boolean isShow = true;
        if(confirmSignPopConfig!=null){
           isShow =!confirmSignPopConfig.contains(templateId);
         }else{
            if (workDetailEntity.isEducation() || workDetailEntity.isAppPlay()) {//如果是教育培训或者网络兼职暂不展示
                isShow = false;
            }
        }
        return isShow;
    }

    @Override
    public void showConfirmPop(WorkDetailEntity workDetailEntity, int requestCode) {
        // Every branch ends in getApplyValidateState; the popup only inserts a user confirmation
        // first, and only when there is a template, the popup map, a matching entry and
        // shouldShowConfirmPop allows it.
        if (workDetailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(workDetailEntity.getTemplate().getTemplateId()))) {
            if (confirmPopInfoMap != null) {
                // Stored in a field, so the entry found here is also what onSignInProtocol later
                // passes to the protocol popup.
                currentConfirmPop = confirmPopInfoMap.get(String.valueOf(workDetailEntity.getTemplate().getTemplateId()));
                if (shouldShowConfirmPop(workDetailEntity,String.valueOf(workDetailEntity.getTemplate().getTemplateId())) && currentConfirmPop != null) {
                    // The popup is created in showJobInfoDialog before it is shown, so
                    // protocolPopup is set when this listener runs; validation waits for the user
                    // to submit.
                    showJobInfoDialog(v -> {
                        protocolPopup.dismiss(); // 关闭弹窗
                        presenter.getApplyValidateState(requestCode, workDetailEntity);
                    }, null, currentConfirmPop, String.valueOf(workDetailEntity.getPartJobId()));
                } else {
                    presenter.getApplyValidateState(requestCode, workDetailEntity);
                }
            } else {
                presenter.getApplyValidateState(requestCode, workDetailEntity);
            }
        } else {
            presenter.getApplyValidateState(requestCode, workDetailEntity);
        }
    }

    /**
     * 兼职简历协议预检接口回调
     */
    @Override
    public void onSignInProtocol(SignInProtocolEntity entity, WorkDetailEntity workDetailEntity, int reqCode) {
        // A missing entity or any result other than 2 falls through to the ordinary confirm step;
        // result 2 always shows the protocol popup, with the template's confirm info when one is
        // found.
        if (entity == null || entity.getResult().intValue() != 2) {
            showConfirmPop(workDetailEntity,reqCode);
        } else {
            if (workDetailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(workDetailEntity.getTemplate().getTemplateId()))) {
                if (confirmPopInfoMap != null) {
                    currentConfirmPop = confirmPopInfoMap.get(String.valueOf(workDetailEntity.getTemplate().getTemplateId()));
                }
            }
            showJobInfoDialog(view -> {
                protocolPopup.dismiss(); // 关闭弹窗
                // 继续后续的简历校验接口调用流程
                presenter.getApplyValidateState(reqCode, workDetailEntity);
                // Submitting resumes validation and records the chosen protocol id, in that order.
                presenter.saveUserProtocol(entity.getId()); // 记录用户已选择的简历协议id
            }, entity, currentConfirmPop, String.valueOf(workDetailEntity.getPartJobId()));
        }
    }

    @Override
    public void showEmptyView() {
        clearListData();
    }

    /**
     * Replaces the rows with an empty list and then sets the empty layout; does nothing before
     * initView has created the adapter.
     */
    private void clearListData() {
        if (adapter != null) {
            adapter.setDatas(new ArrayList());
            adapter.setEmptyView(R.layout.home_job_list_empty);
        }
    }

    @Override
    public void showPayDialog(WorkDetailEntity jobEntity, String jobApplyId, ApplyResponseEntity applyResponse) {
        // The popup is created once and reused; without a fee object the method returns before
        // applyResponse or payPartJobId are changed.
        if (payPopup == null) {
            payPopup = new PayPopupWindow(activity, activity.getWindow());
        }
        DetailFeeEntity jobFee = jobEntity.jobFeeVO;
        if (jobFee == null) {
            return;
        }
        this.applyResponse = applyResponse;
        payPartJobId = jobEntity.getPartJobId();
        // A null rush price is sent as an empty string; payCallback receives the outcome.
        payPopup.setData(jobFee.getFeeRushPrice() == null ? "" : jobFee.getFeeRushPrice(), jobApplyId, payCallback, 1001L);
        payPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void workDetailDataBack(WorkDetailEntity detail, ApplySwitchEntity applySwitchEntity, int requestCode) {
        // Two gates run first, the virtual-job handler and then the location check, each taking
        // one lambda to go on and one that only hides progress; the lambdas return null because
        // they are Kotlin functions that return Unit.
        VirtualJobHandler.INSTANCE.handleVirtualWork(activity, detail, () -> {
            ApplyLocationCheckKt.checkLocation(activity, detail, () -> {
                jobDetail = detail;
                // New apply path: the shared view model gets the detail and switch, old observers
                // are dropped, the route distance is set up and a fresh JobApplyManager runs the
                // apply, skipping the protocol and confirm popups.
                if (applySwitchEntity.newApply()) {
                    // Must be assigned before setupRouteDistance, whose observer and fallback
                    // branch both write to applyViewModel.
                    applyViewModel = getCommonViewModel(JobApplyViewModel.class);
                    applyViewModel.setWorkDetail(detail);
                    applyViewModel.setApplySwitch(applySwitchEntity);
                    //先清空原有观察者
                    applyViewModel.removeObservers(getViewLifecycleOwner());
                    // 配置路线信息
                    setupRouteDistance(detail);
                    jobApplyManager = new JobApplyManager(activity, applyViewModel, getViewLifecycleOwner(), 1001L);
                    jobApplyManager.apply();
                    return null;
                }
                // A job with a company checks the resume protocol first and reaches the confirm
                // step through onSignInProtocol; a job without one goes straight to
                // showConfirmPop.
                if (detail.getCompany() != null) {
                    presenter.getSignInProtocol(detail, requestCode); // 简历检验之前，先检查下协议
                } else {
                    showConfirmPop(detail,requestCode);
                }
                return null;
            }, () -> {
                hideProgress();
                return null;
            });
            return null;
        }, () -> {
            hideProgress();
            return null;
        });
    }

    /**
     * 支付回调接口
     */
    public PayCallback payCallback = new PayCallback() {
        // Shows a short toast and logs a cancel exposure whose third value is 1 when the popup's
        // state equals its Alipay state and 2 otherwise.
        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("\u60a8\u5df2\u53d6\u6d88\u652f\u4ed8");
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1001L, 1101L, 1L);
            } else {
                traceData = new TraceData(1001L, 1101L, 2L);
            }
            TrackingHelper.traceExposureEvent(traceData);
        }

        @Override
        public void onPayFailure(String reason, String errCode) {
            ToastUtil.showShortStr("\u652f\u4ed8\u5931\u8d25");
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1001L, 1102L, 1L);
            } else {
                traceData = new TraceData(1001L, 1102L, 2L);
            }
            Map<String, String> map = new HashMap<>();
            map.put("code", errCode);
            traceData.remark = JSON.toJSONString(map);
            TrackingHelper.traceExposureEvent(traceData);
        }

        @Override
        public void onPaySuccess() {
            // The pay popup is closed before the success dialog opens over the page.
            if (payPopup != null) payPopup.dismiss();
            // 弹出支付成功提示框
            showPaySuccessDialog();
        }

        @Override
        public void onPayWaiting() {

        }
    };

    /**
     * 显示支付成功弹窗
     */
    private void showPaySuccessDialog() {
        // The dialog is built on first use and reused after that; the exposure event at the end is
        // logged on every show.
        if (paySuccessDialog == null) {
            View paySuccessView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = paySuccessView.findViewById(R.id.ifClose);
            StyleTextView tvContact = paySuccessView.findViewById(R.id.tv_contact);
            // Close logs its click and dismisses without any navigation.
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.traceClickEvent(new TraceData(1001L, 1106L, 1L));
                    paySuccessDialog.dismiss();
                }
            });

            // Contact dismisses, then passes the applyResponse and payPartJobId that showPayDialog
            // stored on to jumpToSuccess.
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    presenter.jumpToSuccess(applyResponse, payPartJobId);
                    TrackingHelper.traceClickEvent(new TraceData(1001L, 1103L, 1L));
                }
            });

            // Not cancelable, so back presses and outside taps leave it open; its two buttons
            // close it.
            paySuccessDialog = new MyDailogBuilder(getContext())
                    .setCustomView(paySuccessView)
                    .setWidth(0.83f)
                    .setCancelable(false).create().show();
        } else {
            paySuccessDialog.show();
        }
        TrackingHelper.traceExposureEvent(new TraceData(1001L, 1104L, 1L));
    }

    /**
     * 显示兼职信息弹窗
     */
    public void showJobInfoDialog(PhoneProtocolPopupWindow.OnSubmitClickListener retListener, SignInProtocolEntity entity, ConfirmPopInfo currentConfirmPop, String partJobId) {
        // One popup is reused; the protocol entity and confirm info are only set when non-null, so
        // a null argument leaves whatever the popup already holds, while the submit listener and
        // job id are set on every call.
        if (protocolPopup == null) {
            protocolPopup = new PhoneProtocolPopupWindow(getContext());
        }
        // 每次更新提交回调，避免沿用上一个兼职的数据
        protocolPopup.setOnSubmitClick(retListener);
        if (entity != null) protocolPopup.setProtocolEntity(entity);
        if (currentConfirmPop != null) protocolPopup.setConfirmPopInfo(currentConfirmPop);
        protocolPopup.setPartJobId(partJobId);
        protocolPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        hideProgress();
    }

    private void setupRouteDistance(WorkDetailEntity jobEntity) {
        // The route observer is registered once, on first use; it writes the distance into
        // jobDetail, the job being applied for now.
        if (routeViewModel == null) {
            routeViewModel = getCommonViewModel(WorkDistanceRouteViewModel.class);
            // 获取路线距离信息回调
            routeViewModel.getRouteLiveData().observe(getViewLifecycleOwner(), workDistanceEntity -> {
                // Fills jobDetail's distance text only when it has a distance object whose value
                // is empty, then always posts the formatted route text to applyViewModel.
                if (routeViewModel.getDistanceStr() != null && jobDetail.getDistance() != null && TextUtils.isEmpty(jobDetail.getDistance().getDistance())) {
                    jobDetail.getDistance().setDistance(routeViewModel.getDistanceStr());
                }
                applyViewModel.getRouterInfoLD().setValue(workDistanceEntity.getDefaultDistanceFormat());
            });
        }
        // The route lookup runs only when the distance type is not 3, location is enabled and both
        // coordinates are non-zero; otherwise an empty route string is posted so the apply UI
        // still gets a value.
        if ((jobEntity.getDistance() == null || jobEntity.getDistance().getType() != 3)
                && AppUtil.isLocationAble(getContext()) && jobEntity.getLatitude() != 0 && jobEntity.getLongitude() != 0) {
            // 初始化工作路线距离工具类
            routeViewModel.initWorkDistanceRote(jobEntity.getLatitude(), jobEntity.getLongitude());
        } else {//如果没开定位权限则返回空
            applyViewModel.getRouterInfoLD().setValue("");
        }
    }

    private void subscribeSignSuccess() {
        // Subscribes only when there is no live subscription. An event counts only when its
        // partJobId equals that of the current jobDetail, and it then updates the cached card
        // through onSignSuccess(230).
        if (signSubscription == null || signSubscription.isDisposed()) {
            signSubscription = QEventBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(event -> {
                if (jobDetail == null) return;
                if (event instanceof SignSuccessEvent && jobDetail.getPartJobId() == ((SignSuccessEvent) event).partJobId) {
                    onSignSuccess(230);
                }
            });
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        // Only request code 230 acts: it sets the local signed flag on the cached job and redraws
        // that holder's button; other codes, or a missing job or holder, do nothing.
        if (requestCode == 230) {
            if (pendingSignJob != null && pendingSignVH != null) {
                pendingSignJob.client_local_jobSigned = true;
                pendingSignVH.setupBtState(pendingSignJob);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event-bus subscription that initView opened.
        if (signSubscription != null) signSubscription.dispose();
    }
}
