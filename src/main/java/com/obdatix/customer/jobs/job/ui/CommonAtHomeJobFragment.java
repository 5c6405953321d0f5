/*
 * Builds an abstract home job screen and acts as the view for a JobHomePresenter. The screen has a
 * search bar, a city picker, a category row, a floating ad and a job list, and the list is shown
 * either as ViewPager tabs or as a label-tab list paged through loadJobs. onCreate reads feature
 * switches, onCreateView inflates once and wires everything, and initView posts performAll so the
 * presenter can call back into showRes, showTab, showJob and the rest. A chain of popups runs from
 * onIsNewer through subsidy, activity and recommend-job checks. The fields currentTab, page,
 * callbackToken and selectedTabPos drive paging, while signWorkEntity, signJobVH and workDetail
 * carry the job being signed up for through the sign-up and pay callbacks.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.RouteLineInfoEntity;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.SearchSwitchLayout;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.TabTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.popwindow.RecommendTaskPopupWindow;
import com.obdatix.customer.jobs.job.component.PhoneProtocolPopupWindow;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.manager.JobApplyManager;
import com.obdatix.customer.jobs.job.popupwindow.NewerWelfareTipsPop;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.customer.jobs.job.viewholder.HomeLabelTabVH;
import com.obdatix.customer.jobs.job.viewholder.NewResVHType2;
import com.obdatix.customer.jobs.job.vm.JobApplyViewModel;
import com.obdatix.customer.jobs.job.vm.WorkDistanceRouteViewModel;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import app.core.common.config.ActivityTypes;
import app.core.common.popup.queue.PopupQueue;
import app.core.common.popup.queue.PopupQueueItem;
import app.core.common.route.city.CityRouter;
import app.trace.util.TrackingHelper;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.PermissionHelper;
import app.util.StringUtil2;
import app.util.ThreadUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.core.event.sign.SignRefreshEvent;
import app.login2.UserManager;
import app.ad.feed2.ApplyLocationCheckKt;
import app.ad.feed2.VirtualJobHandler;
import ad.callback.BaseJobListItem;
import ad.callback.ItemRemovalListener;
import app.job.contract.JobHomeContract;
import app.job.list.JobAdapterManager;
import app.reward.dialog.RedPacketPopup;
import app.reward.dialog.SubsidyPopup;
import app.jobs.presenter.JobHomePresenter;
import route.util.JumpHelper;
import app.router.ArouterNavigator;
import app.core.pay.PayCallback;
import app.eventbus.QEventBus;
import app.imageloader.ImageLoadCallback;
import app.imageloader.ImageLoaderProvider;
import analytics.click.EventTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Subclasses supply the layout through getLayoutId, and any view missing from that layout stays
 * null, so most methods check a view for null before using it. Implementing OnRefreshListener
 * routes pull-to-refresh into onRefresh, which reruns performAll.
 */
public abstract class CommonAtHomeJobFragment extends AbsFragment<JobHomeContract.JobHomePresenter> implements JobHomeContract.JobHomeView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The numeric values of ITEM_TYPE_AD and ITEM_TYPE_JOB match the literals 1 and 2 that
     * bindClickListeners passes when it registers the ad and job holder callbacks on jobAdapter.
     */
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_AD = 1;
    public static final int ITEM_TYPE_JOB = 2;
    /**
     * This is the preference key for the "yyyy-MM-dd" string of the day the activity popup was
     * last shown. showActivityPop writes it, and checkActivityPopupWindow compares it with today's
     * string to show that popup at most once per day.
     */
    public static String activityDialogTimeKey = "activityDialogTime";

    public SwipeRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    /**
     * initView assigns each pair of names declared together here (and llCity/cityLayout,
     * rvJob/jobRecyclerView, searchLayout/searchView) to the same view, so either name reaches the
     * same object.
     */
    public ConstraintLayout clMakeMoney, makeMoneyLayout;
    public ImageView ivMakeMoney;
    public ImageView floatingAdButton;
    public LinearLayout llCity, cityLayout;
    public TextView title;
    public TextView subTitle;
    public TextView tvSelectCity;
    public TextView tvMakeMoney;
    public RecyclerView rvJob, jobRecyclerView;
    public CommonSimpleAdapter<JumpEntity> categoryAdapter;
    public QtsEmptyView emptyView;
    /**
     * onCreate sets both fields to getActivity(), and code in this class uses hostActivity as its
     * context and for finishing or destroyed checks.
     */
    public Activity hostActivity, activity;
    public View rootView;
    public AppBarTraceListener appBarTraceListener;
    public RecommendTaskPopupWindow recommendTaskPopupWindow;
    public IRecommendJobProvider recommendJobProvider;
    /**
     * The value starts at -1 so the first app bar callback, whose offset is 0 or negative, always
     * differs and is processed. For example, a first callback with 0 passes the inequality test,
     * stores 0 and enables pull-to-refresh.
     */
    public int verticalOffset = -1;
    public CommonMuliteAdapter jobAdapter;
    /**
     * Each fixed trace record here is built once and reused for every click or exposure event of
     * its view rather than rebuilt per event.
     */
    public TraceData floatingAdTrace = new TraceData(1001L, 1008L, 1L);
    public TraceData cityTrace = new TraceData(1001L, 1001L, 100L);
    public TraceData jobsTrace = new TraceData(1001L, 1002L, 1L);
    public TraceData searchTrace = new TraceData(1001L, 1017L, 1L);
    /**
     * onCreate sets these switches from ActivityTypes: showFeature52 gates the category row in
     * showRes and showFloatingAd gates the floating ad button.
     */
    public boolean showFeature52;
    public boolean showFeature53;
    public boolean showFeature54;
    public boolean showFeature55;
    public boolean showFloatingAd;
    /**
     * This flag is set when a SignRefreshEvent arrives while getContext() is null.
     * onVisibilityChanged then performs the deferred UserManager.getAbTest call once the fragment
     * is visible again.
     */
    public boolean pendingAbTest;
    /**
     * This is the ad width in dp, computed in onCreate and handed to ad holders through
     * getAdWidth.
     */
    public int adWidth;
    public JumpEntity floatingAd;
    public RecyclerView rvCategory;
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * The flag starts true, so the shared scroll listener is attached. It turns false once
     * recommendJobProvider.onJobListStartScroll returns false, after which the listener is removed
     * and updateCurrentFragmentScroll stops attaching it.
     */
    public boolean scrollEnabled = true;
    /**
     * showRes sets this flag, and the next category-row visibility callback clears it instead of
     * calling categoryAdapter.onPageResume.
     */
    public boolean skipNextResume = false;
    /**
     * After showRes this list holds at most the first five category entries. The category holder
     * callback reports its size as the item count.
     */
    public List<JumpEntity> categoryJumps = new ArrayList<>();
    public Rect areaRect;
    public ItemRemovalListener itemRemovalListener;
    public TraceData jobTrackData;
    public TraceData signTrackData, jobSignTrackData;
    public View searchLayout, searchView;
    public SearchSwitchLayout searchSwitchLayout;
    /**
     * onCreate reads this string only when signOpen is true, and shouldShowConfirmPop checks
     * whether it contains a template id.
     */
    public String confirmSignPop;

    public abstract int getLayoutId();

    /**
     * The wiring order matters here. onCreateView constructs JobHomePresenter with this fragment
     * just before calling this method, and the presenter calls below depend on it. The list
     * adapters must exist before bindClickListeners registers holder callbacks on them.
     */
    public void initView(View view) {
        // These values are pixel paddings for job rows, converted once from 24, 20 and 8 dp and
        // applied in the job holder's itemView callback.
        itemPaddingLeft = DensityUtil.dp2px(hostActivity, 24);
        itemPaddingTop = DensityUtil.dp2px(hostActivity, 20);
        itemPaddingRight = DensityUtil.dp2px(hostActivity, 8);
        jobViewPager = view.findViewById(R.id.vp_job);
        // Both names share one list, which showTab clears and refills with one page fragment per
        // tab.
        tabFragments = fragments = new ArrayList<>();
        tabLayout = view.findViewById(R.id.tabLayout);
        tabTitles = new ArrayList<>();
        tagBounds = new Rect();
        titleBounds = new Rect();
        tabConfigs = new ArrayList<>();
        rvTab = view.findViewById(R.id.rv_tab);
        // rvTab exists only in layouts that use label tabs. When it is present, showTab fills
        // labelTabAdapter and starts loading the first tab's jobs through loadJobs.
        if (rvTab != null) {
            rvTab.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
            labelTabAdapter = new CommonSimpleAdapter<>(HomeLabelTabVH.class, hostActivity);
            rvTab.setAdapter(labelTabAdapter);
        }
        // The job list pages through loadJobs: load-more asks for the current page and
        // callbackToken, and showJob advances both after each response.
        jobRecyclerView = rvJob = view.findViewById(R.id.rv_job);
        if (rvJob != null) {
            rvJob.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
            // With this focusability setting the RecyclerView itself takes focus before any of its
            // children.
            rvJob.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            jobAdapter = new CommonMuliteAdapter(hostActivity);
            rvJob.setAdapter(jobAdapter);
            jobAdapter.setLoadMoreListener(this::loadJobs);
            // Both fields hold one JobAdapterManager over jobAdapter, and showJob feeds rows
            // through it with setDatas for page 1 and addDatas for later pages.
            jobListAdapter = jobListManager = new JobAdapterManager(hostActivity, jobAdapter);
        }
        // The guard inside subscribeSignEvents keeps at most one live subscription, even if this
        // method runs again.
        subscribeSignEvents();

        recommendTaskPopupWindow = new RecommendTaskPopupWindow(hostActivity);
        this.refreshLayout = view.findViewById(R.id.refreshLayout);
        this.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        this.refreshLayout.setOnRefreshListener(this);
        // The spinner is turned on at once, and refreshComplete turns it off. Posting performAll
        // defers the first load until the refresh layout's queued runnables run, after the view
        // setup below has finished.
        this.refreshLayout.setRefreshing(true);
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                performAll();
            }
        });

        searchView = searchLayout = view.findViewById(R.id.cl_search);
        searchSwitchLayout = view.findViewById(R.id.ssl_search);
        emptyView = view.findViewById(R.id.empty);
        ivMakeMoney = view.findViewById(R.id.iv_make_money);
        tvMakeMoney = view.findViewById(R.id.tv_make_money);
        makeMoneyLayout = clMakeMoney = view.findViewById(R.id.cl_make_money);
        floatingAdButton = view.findViewById(R.id.floatingAdButton);
        rvCategory = view.findViewById(R.id.rvCategory);

        categoryAdapter = new CommonSimpleAdapter<>(NewResVHType2.class, hostActivity);
        if (rvCategory != null) {
            rvCategory.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
            rvCategory.setAdapter(categoryAdapter);
        }
        // The answer arrives in onIsNewer, which starts the chain of newcomer, subsidy, activity
        // and recommend popups.
        this.presenter.getIsNewer();
        this.presenter.performTaoCMD();
        appBarLayout = view.findViewById(R.id.appbarLayout);
        cityLayout = llCity = view.findViewById(R.id.ll_city);
        tvSelectCity = view.findViewById(R.id.tv_select_city);
        title = view.findViewById(R.id.tv_title);
        subTitle = view.findViewById(R.id.tv_sub_title);
        // App bar tracing is set up only when the layout has an app bar; other methods such as
        // showRes check appBarTraceListener for null before use.
        if (appBarLayout != null) {
            initAppBarTrace();
        }

        updateCityText();

        // Since scrollEnabled starts true, this attaches the shared scroll listener to rvJob.
        updateJobScrollListener();
    }

    /**
     * The recommend-job provider is looked up through ARouter at most once, and only if SPUtil
     * says the dialog has not been shown today. A null lookup result leaves recommendJobProvider
     * null, and every later use checks it for null.
     */
    private void initRecommendJobDialog() {
        if (!SPUtil.isShowRecommendJobDialogToday(getContext())) {
            if (recommendJobProvider == null) {
                recommendJobProvider = (IRecommendJobProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/job/recommend_job_dialog").navigation();
                if (recommendJobProvider != null) {
                    recommendJobProvider.initDialog(getContext(), this, getChildFragmentManager());
                    recommendJobProvider.setTrackPosition(1009L, 1010L);
                }
            }
        }
    }

    /**
     * When confirmSignPop is configured it alone decides the result: the popup shows unless that
     * string contains the template id, as a plain substring test. Without it, education and
     * app-play jobs skip the popup and every other job shows it.
     */
    private boolean shouldShowConfirmPop(WorkDetailEntity entity, String templateId) {
        boolean shouldShow = true;
        if (confirmSignPop != null) {
            shouldShow = !confirmSignPop.contains(templateId);
        } else {
            if (entity.isEducation()) {
                shouldShow = false;
            }

            if (entity.isAppPlay()) {
                shouldShow = false;
            }
        }
        return shouldShow;
    }

    public RecyclerView rvTab;
    public ViewPager jobViewPager;
    public QTabLayout tabLayout;
    public List<Fragment> fragments, tabFragments;
    public List<String> tabTitles;
    public List<TabItemConfig> tabConfigs;
    /**
     * The paints are taken from the tab TextViews in setupTabTitles, and these two rectangles are
     * reused to receive text measurements for each tab.
     */
    public Paint tagPaint, tagTextPaint;
    public Paint titlePaint, titleTextPaint;
    public Rect tagBounds;
    public Rect titleBounds;
    public BaseFragmentPagerAdapter pagerAdapter;
    public CommonSimpleAdapter<TabItemConfig> labelTabAdapter;
    public TabItemConfig currentTab;

    /**
     * page starts at 1 and is reset to 1 on every tab change. callbackToken is null for a first
     * page and afterwards holds the token from the last showJob response.
     */
    public int page = 1;
    public String callbackToken = null;
    /**
     * selectedTabPos is sent with each job request so showJob can drop responses for a tab that is
     * no longer selected. lastSelectedTabPos lets the label adapter redraw the row that lost
     * selection.
     */
    public int selectedTabPos;
    public int lastSelectedTabPos;
    /**
     * handleSignClick sets these two fields, and onSignSuccess uses them to mark the card as
     * signed and refresh its button.
     */
    public WorkEntity signWorkEntity;
    public CommonJobVH signJobVH;
    /**
     * workDetailDataBack sets this field after its checks pass. The SignSuccessEvent handler
     * compares its partJobId, and the route observer writes distance into it.
     */
    public WorkDetailEntity workDetail;
    public Disposable signEventDisposable;
    public int itemPaddingLeft;
    public int itemPaddingTop;
    public int itemPaddingRight;
    /**
     * onCreate sets this switch from feature 63. It reaches job rows through isSignOpen and makes
     * performAll also request confirm-popup info.
     */
    public boolean signOpen;
    /**
     * The map is keyed by template id as a string and filled by confirmPopInfoBack. Until it
     * arrives, showConfirmPop skips the popup and goes straight to validation.
     */
    public Map<String, ConfirmPopInfo> confirmPopInfoMap;
    public NewerWelfareTipsPop newerWelfareTipsPop;
    public AlertDialog paySuccessDialog;
    /**
     * showPayDialog stores these values, and the pay-success dialog's contact button passes them
     * to presenter.jumpToSuccess.
     */
    public long payPartJobId;
    public PayPopupWindow payPopupWindow;
    public ApplyResponseEntity applyResponse;
    public JobAdapterManager jobListManager, jobListAdapter;
    public CashSubsidyInfoEntity cashSubsidyInfo;

    /**
     * When feature 56 is hidden the subsidy request is skipped and the chain goes straight to the
     * daily activity-popup check. Otherwise the presenter answers in onGetCashSubsidyInfoSuccess
     * or onGetCashSubsidyInfoFailed.
     */
    private void checkCashSubsidy() {
        if (getContext() != null && ActivityTypes.isHidden(getContext(), 56)) {
            checkActivityPopupOrRecommend();
        } else {
            presenter.getCashSubsidyInfo();
        }
    }

    /**
     * 列表滑动监听
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        // One listener instance is created lazily and cached, so every add and remove call, on
        // rvJob or on a pager fragment, refers to the same object that removeOnScrollListener must
        // match.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The provider is asked on every scroll event. When it returns false, the
                    // listener detaches itself from the list that reported the scroll, and the
                    // cleared flag keeps it from being attached again.
                    if (recommendJobProvider != null) {
                        scrollEnabled = recommendJobProvider.onJobListStartScroll();
                        if (!scrollEnabled) {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                    }
                }
            };
        }
        return scrollListener;
    }

    /**
     * 根据 scrollEnabled 为职位列表添加或移除滑动监听
     */
    private void updateJobScrollListener() {
        // Nothing happens when the layout has no rv_job. Because getScrollListener caches its
        // instance, adding and removing here affect the same listener.
        if (rvJob != null) {
            if (!scrollEnabled) {
                rvJob.removeOnScrollListener(getScrollListener());
            } else {
                rvJob.addOnScrollListener(getScrollListener());
            }
        }
    }

    /**
     * 绑定点击Listener
     */
    public void bindClickListeners() {
        if (ivMakeMoney != null)
            Glide.with(this).load(R.drawable.job_ic_quick_make).into(ivMakeMoney);
        if (clMakeMoney != null) {
            // The quick make-money entry is hidden when ad switch 5 is hidden. Otherwise a click
            // opens the main fragment at the stored sign-in tab index and records value 1 if the
            // newer-welfare flag is set, else 2.
            if (ActivityTypes.isHiddenAd(getActivity(), 5)) {
                clMakeMoney.setVisibility(View.GONE);
            } else {
                clMakeMoney.setVisibility(View.VISIBLE);
                clMakeMoney.setOnClickListener(v -> {
                    EventTracker.onClick(v);
                    ArouterNavigator.newInstance("/main/mainfragment")
                            .withInt("tabIndex", SPUtil.getSignInTabIndex(getContext()))
                            .navigation();
                    TrackHelper.statisticNewEventActionC(new TrackPositionIdEntity(1001L, 1015L), SPUtil.getNerWelfareFlag(getContext()) ? 1L : 2L, new JumpEntity());
                });
            }
        }
        if (floatingAdButton != null) {
            floatingAdButton.setOnClickListener(v -> {
                EventTracker.onClick(v);
                // Until showRes stores a floating ad, a click on the button does nothing beyond
                // the click tracking.
                if (floatingAd != null) {
                    TrackingHelper.instance.traceClickEvent(floatingAdTrace);
                    JumpHelper.jump(getContext(), floatingAd);
                }
            });
        }
        if (llCity != null) {
            llCity.setOnClickListener(v -> {
                EventTracker.onClick(v);
                TrackingHelper.instance.traceClickEvent(cityTrace);
                // The request code 1010 is matched in onActivityResult, where a RESULT_OK result
                // calls setCityAndRefresh.
                CityRouter.routeToSelectCity(hostActivity, 1010);
            });
        }
        if (searchLayout != null) {
            searchLayout.setOnClickListener(v -> {
                TrackingHelper.instance.traceClickEvent(searchTrace);
                // The search page opens with the hint text currently shown by the switching search
                // bar as its search word.
                ArouterNavigator.newInstance("/jobs/search")
                        .withString("searchWord", searchSwitchLayout.getSearchText()).navigation(v.getContext());
            });
        }
        categoryAdapter.registerHolderCallBack(new NewResVHType2.Callback() {
            @Override
            public int getItemCount() {
                return categoryJumps.size();
            }
        });

        /**
         * 移除广告item
         */
        itemRemovalListener = new ItemRemovalListener() {
            @Override
            public void notifyItemRemoved(int index) {
                jobAdapter.remove(index);
            }
        };
        //初始化底部列表的回调
        if (jobAdapter != null) {
            //广告
            jobAdapter.registerHolderCallBack(1, new HomeJobAdVH.AdHolderCallback() {

                /**
                 * 根据屏幕获取广告的宽度
                 */
                @Override
                public int getAdWidth() {
                    return adWidth;
                }

                @Override
                public ItemRemovalListener getNotifyListener() {
                    return itemRemovalListener;
                }
            });
            jobAdapter.registerHolderCallBack(2, new BaseJobListItem() {
                @Override
                public TraceData getTrackData() {
                    // A fresh record is built on each call, and its first position is
                    // selectedTabPos + 5001. For example, a card on the third tab (position 2)
                    // gets 5003, with second position 1001 for a card click and 1003 in
                    // getSignTrackData for a sign click.
                    jobTrackData = new TraceData();
                    jobTrackData.setPositionFir(selectedTabPos + 5001L);
                    //点卡片的
                    jobTrackData.setPositionSec(1001L);
                    return jobTrackData;
                }

                @Nullable
                @Override
                public Map<String, String> getRemark() {
                    Map<String, String> param = new HashMap<>();
                    // This reads currentTab, so it expects showTab or a label-tab click to have
                    // set a tab before rows are bound.
                    param.put("labelId", currentTab.labelId);
                    param.put("tabId", currentTab.id);
                    param.put("moduleId", String.valueOf(currentTab.moduleId));
                    param.put("categoryId", currentTab.categoryId);
                    return param;
                }

                @Override
                public TraceData getSignTrackData() {
                    signTrackData = new TraceData();
                    signTrackData.setPositionFir(selectedTabPos + 5001L);
                    //点报名的
                    signTrackData.setPositionSec(1003L);
                    return signTrackData;
                }

                @Override
                public void itemView(@NonNull View itemView, int position) {
                    itemView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, 0);
                    ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
                    // The first row gets a different background drawable from every following row.
                    // All rows get the same padding and have their margins cleared.
                    if (position == 0) {
                        itemView.setBackgroundResource(R.drawable.shape_home_job_item_bg_type5);
                    } else {
                        itemView.setBackgroundResource(R.drawable.shape_home_job_item_no_radius_bg_type5);
                    }
                }

                @Override
                public boolean isSignOpen() {
                    return signOpen;
                }

                @Override
                public void onSignClick(@Nullable WorkEntity workEntity, @Nullable CommonJobVH jobVH) {
                    super.onSignClick(workEntity, jobVH);
                    // After the base handling runs, the click enters this fragment's sign-up flow,
                    // which remembers the card for onSignSuccess.
                    handleSignClick(workEntity, jobVH);
                }
            });
        }
        if (labelTabAdapter != null)
            labelTabAdapter.registerHolderCallBack(new HomeLabelTabVH.LabelTabCallback() {
                @Override
                public int selectPos() {
                    return selectedTabPos;
                }

                @Override
                public String getPageArgs() {
                    Map<String, String> map = new HashMap<>();
                    map.put("labelId", currentTab.labelId);
                    map.put("tabId", currentTab.id);
                    map.put("moduleId", String.valueOf(currentTab.moduleId));
                    map.put("categoryId", currentTab.categoryId);
                    return JSON.toJSONString(map);
                }

                @Override
                public void onItemClick(TabItemConfig tabItemConfig, int pos) {
                    // A tab change restarts paging at page 1 with no token. Both the previously
                    // selected row and the new one are redrawn so only the new one appears
                    // selected, and then the first page is loaded.
                    currentTab = tabItemConfig;
                    page = 1;
                    callbackToken = null;
                    selectedTabPos = pos;
                    labelTabAdapter.notifyItemChanged(lastSelectedTabPos);
                    labelTabAdapter.notifyItemChanged(pos);
                    lastSelectedTabPos = pos;
                    loadJobs();
                }
            });
    }

    /**
     * The request carries selectedTabPos so showJob can ignore a late response after the user
     * switches tabs. It needs currentTab to be non-null, which showTab or a tab click ensures.
     */
    public void loadJobs() {
        presenter.getJob(selectedTabPos, page, currentTab.moduleId, currentTab.labelId, callbackToken);
    }

    /**
     * 处理报名点击事件
     */
    public void handleSignClick(WorkEntity workEntity, CommonJobVH jobVH) {
        // The entity and holder are stored before the login check so a later onSignSuccess can
        // update this card. Logged-out users are sent to login and nothing else happens. Otherwise
        // the presenter gets the job id with flag 230, the same flag that workDetailDataBack and
        // onSignSuccess test for.
        signWorkEntity = workEntity;
        signJobVH = jobVH;
        if (LoginUtil.isLogout(getContext())) {
            ArouterNavigator.newInstance("/login/login").navigation();
        } else {
            presenter.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 230);
        }
    }

    /**
     * Only real offset changes are handled. Pull-to-refresh is enabled only when the app bar is
     * fully expanded (offset 0 or more), and collapsing it stops any running spinner and disables
     * refresh before the subclass hook runs.
     */
    public void initAppBarTrace() {
        (appBarTraceListener = new AppBarTraceListener() {
            @Override
            public void onOffsetChang(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChang(appBarLayout, verticalOffset);
                if (CommonAtHomeJobFragment.this.verticalOffset != verticalOffset) {
                    CommonAtHomeJobFragment.this.verticalOffset = verticalOffset;
                    if (verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                    }
                    onOffsetChanged(appBarLayout, verticalOffset);
                }
            }

            @Override
            public void onViewShow(@NonNull List<Integer> ids) {
                super.onViewShow(ids);
                // Exposure callbacks that arrive while the fragment is hidden are dropped, so no
                // view is reported as seen off screen.
                if (!isFragmentVisible()) return;
                if (ids.contains(R.id.rvCategory)) {
                    if (categoryAdapter != null) {
                        if (skipNextResume) {
                            skipNextResume = false;
                        } else {
                            //该资源位滑动到可见，可以触发追踪
                            categoryAdapter.onPageResume();
                        }
                    }
                }
                if (ids.contains(R.id.ll_city)) {
                    TrackingHelper.instance.traceExposureEvent(cityTrace);
                }

                if (ids.contains(R.id.cl_search)) {
                    TrackingHelper.instance.traceExposureEvent(searchTrace);
                }

                if (ids.contains(R.id.floatingAdButton)) {
                    TrackingHelper.instance.traceExposureEvent(floatingAdTrace);
                }

                // This hook lets subclasses track exposure of their own registered views. It runs
                // after the built-in ids are handled.
                onTraceViewsShown(ids);
            }
        }).setArea(areaRect);
        // Only views registered here or in showRes are reported in onViewShow, and views missing
        // from the layout are not registered.
        if(llCity != null){
            appBarTraceListener.registerView(R.id.ll_city, llCity);
        }
        if(searchLayout != null){
            appBarTraceListener.registerView(R.id.cl_search, searchLayout);
        }
        appBarLayout.addOnOffsetChangedListener(appBarTraceListener);
    }

    /**
     * This hook has an empty default. onViewShow calls it with the ids that became visible.
     */
    public void onTraceViewsShown(@NonNull List<Integer> ids) {

    }

    /**
     * This hook has an empty default. It is called only when the app bar offset actually changes,
     * after the refresh layout state is updated.
     */
    public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int offset) {
    }

    @SuppressLint("SetTextI18n")
    private void updateCityText() {
        if (tvSelectCity != null) {
            String tempCity = DBUtil.getCityName(hostActivity);
            if ((SPUtil.getCityChanged(hostActivity) || hasLocationPermission()) && !TextUtils.isEmpty(tempCity)) {
                tvSelectCity.setText(tempCity);
            } else {
                tvSelectCity.setText("选择城市");
            }
        }
    }

    public boolean hasLocationPermission() {
        return PermissionHelper.instance.isPermissionGranted(hostActivity, 1001L, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Shrinking slides the entry right by its own width over 200 ms, and expanding returns it to 0
     * over 500 ms. clMakeMoney must exist in the layout.
     */
    public void animateMakeMoney(boolean shrink) {
        if (shrink) {
            clMakeMoney.animate().translationX(clMakeMoney.getWidth()).setDuration(200L).start();
        } else {
            clMakeMoney.animate().translationX(0).setDuration(500L).start();
        }
    }

    @Override
    public void showHead(List<JumpEntity> jumpEntityList, JumpEntity floatAd) {
    }

    /**
     * 资源位数据返回时触发，可以用来实现资源位触发的埋点
     */
    public void onResShown(List<JumpEntity> topBanner, List<JumpEntity> special, List<JumpEntity> categories, JumpEntity floatingAd) {

    }

    /**
     * The category row shows only when feature 52 is on and the third list is non-empty, keeping
     * at most five entries. For example, seven entries become subList(0, 5). The floating ad is
     * made INVISIBLE rather than GONE when disabled or absent, so its space is kept. After 200 ms
     * the app bar trace listener rechecks which registered views are visible.
     */
    @Override
    public void showRes(List<JumpEntity> jumpEntityListOne, List<JumpEntity> jumpEntityListTwo,
                        List<JumpEntity> jumpEntityListThree, JumpEntity topLeftAd) {
        onResShown(jumpEntityListOne, jumpEntityListTwo, jumpEntityListThree, topLeftAd);
        if (rvCategory != null) {
            if (showFeature52 && !ListUtil.isEmpty(jumpEntityListThree)) {
                categoryJumps.clear();
                categoryJumps.addAll(jumpEntityListThree);
                if (categoryJumps.size() > 5) {
                    categoryJumps = categoryJumps.subList(0, 5);
                }
                categoryAdapter.setDatas(categoryJumps);
                rvCategory.setVisibility(View.VISIBLE);
                if (appBarTraceListener != null) {
                    appBarTraceListener.registerView(R.id.rvCategory, rvCategory);
                }
            } else {
                rvCategory.setVisibility(View.GONE);
            }
        }
        //跳过下一次资源位的曝光追踪
        skipNextResume = true;
        if (floatingAdButton != null) {
            floatingAd = topLeftAd;
            floatingAdButton.setVisibility(!showFloatingAd || topLeftAd == null ? View.INVISIBLE : View.VISIBLE);
            // The button is registered for exposure tracking and its image is loaded only when it
            // is visible, which also guarantees topLeftAd is non-null.
            if (floatingAdButton.getVisibility() == View.VISIBLE) {
                if (appBarTraceListener != null) {
                    appBarTraceListener.registerView(R.id.floatingAdButton, floatingAdButton);
                }
                ImageLoaderProvider.getLoader().displayImage(floatingAdButton, topLeftAd.image);
            }
        }

        // The 200 ms delay happens on the UI thread and gives the category row and button time to
        // change visibility before visibility is measured again.
        ThreadUtil.INSTANCE.uiDelay(200L, () -> {
            if (appBarTraceListener != null) {
                appBarTraceListener.onPageResume();
            }
        });
    }

    /**
     * This hook has an empty default. It runs after every SignRefreshEvent, whether or not the A/B
     * test fetch was deferred.
     */
    public void onSubscribeEventReceived() {

    }

    /**
     * A new subscription is made only when none exists or the old one was disposed, and it is tied
     * to this fragment through toObservable(this, ...). SignSuccessEvent acts only when a work
     * detail is held and its partJobId matches. It then reuses the flag-230 path of onSignSuccess
     * to mark the remembered card.
     */
    private void subscribeSignEvents() {
        if (signEventDisposable == null || signEventDisposable.isDisposed()) {
            signEventDisposable = QEventBus.getInstance().toObservable(this, SignRefreshEvent.class, SignSuccessEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o instanceof SignRefreshEvent) {
                        if (getContext() == null) {
                            pendingAbTest = true;
                        } else {
                            pendingAbTest = false;
                            UserManager.getAbTest(getContext());
                        }
                        onSubscribeEventReceived();
                    } else {
                        if (workDetail == null) return;
                        if (o instanceof SignSuccessEvent) {
                            SignSuccessEvent signSuccessEvent = (SignSuccessEvent) o;
                            if (workDetail.getPartJobId() == signSuccessEvent.partJobId) {
                                onSignSuccess(230);
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Each tab gets a custom view, and when items is non-null it takes precedence over
     * homeTabBeans. The items path shows "hot" as the tag text, while the homeTabBeans path uses
     * the bean's angle text. Both lists are indexed by tab position, so they must be at least as
     * long as tabTitles. Positions where TabLayout has no tab are skipped.
     */
    public void setupTabTitles(List<TabItemConfig> items, List<HomeTabBean> homeTabBeans) {
        View tabView;
        TextView tabTextView;
        TextView redDot;
        for (int i = 0; i < tabTitles.size(); i++) {
            String tabTitle = tabTitles.get(i);
            if (tabLayout.getTabAt(i) == null) continue;
            tabView = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_custom_view_text, null);
            tabTextView = tabView.findViewById(R.id.text1);
            redDot = tabView.findViewById(R.id.ivRedDot);
            boolean hotTag = false;
            String angle = "hot";
            if (items != null) {
                hotTag = items.get(i).hotTag == 1;
            } else if (homeTabBeans != null) {
                HomeTabBean homeTabBean = homeTabBeans.get(i);
                hotTag = !TextUtils.isEmpty(homeTabBean.getAngle());
                angle = homeTabBean.getAngle();
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tabTextView.getLayoutParams();
            titlePaint = tabTextView.getPaint();
            titlePaint.getTextBounds(tabTitle, 0, tabTitle.length(), titleBounds);
            if (hotTag) {
                redDot.setText(angle);
                tagPaint = redDot.getPaint();
                tagPaint.getTextBounds(angle, 0, angle.length(), tagBounds);
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) redDot.getLayoutParams();
                // The tag is its text width plus 8 dp, but at least 25 dp wide, and the tab is
                // (tag − 7 dp) × 2 plus the title width. For example, at density 2 a 30 px tag
                // text gives 46 px, raised to 50 px, so with an 80 px title the tab is (50 − 14) ×
                // 2 + 80 = 152 px.
                params1.width = tagBounds.width() + DensityUtil.dp2px(hostActivity, 8);
                params1.width = params1.width < DensityUtil.dp2px(hostActivity, 25) ? DensityUtil.dp2px(hostActivity, 25) : params1.width;
                ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.width = (params1.width - DensityUtil.dp2px(hostActivity, 7)) * 2 + titleBounds.width();
                tabView.setLayoutParams(params2);
                redDot.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Without a tag, the tab is the title's measured width plus 28 dp, for example 56
                // + 80 = 136 px at density 2.
                params1.width = DensityUtil.dp2px(hostActivity, 28) + titleBounds.width();
                tabView.setLayoutParams(params1);

            }
            params.topMargin = DensityUtil.dp2px(hostActivity, 12);
            params.height = DensityUtil.dp2px(hostActivity, 51);
            tabTextView.setLayoutParams(params);
            tabTextView.setText(tabTitle);
            tabLayout.getTabAt(i).setCustomView(tabView, tabTextView);
        }
    }

    public void setTabSelected(int position, boolean isSelected) {
        if (tabLayout.getTabAt(position) == null) return;
        // This expects setupTabTitles to have given the tab its custom view. Only a TabTextView at
        // text1 changes its selected look.
        View mView = tabLayout.getTabAt(position).getCustomView().findViewById(R.id.text1);
        if (mView instanceof TabTextView)
            ((TabTextView) mView).setTabSelect(isSelected);
    }

    /**
     * This hook has an empty default. onGetCashSubsidyInfoSuccess calls it after storing
     * cashSubsidyInfo and before posting it.
     */
    public void onSubsidyReady() {

    }

    @Override
    public void showTab(List<TabItemConfig> tabs) {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            jobViewPager.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            if (ListUtil.isNotEmpty(fragments)) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : fragments) {
                    fragmentTransaction.remove(fragment);
                }
                // commitAllowingStateLoss lets the removal commit even after the fragment's state
                // has been saved, where a plain commit would throw.
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            tabTitles.clear();
            fragments.clear();
            tabConfigs.clear();
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();
            // The field now holds the caller's list itself, and the loop below builds titles and
            // fragments from it.
            tabConfigs = tabs;
            for (int i = 0; i < tabConfigs.size(); i++) {
                TabItemConfig item = tabConfigs.get(i);
                tabTitles.add(item.showName);
                fragments.add(HomeJobListFragment.newInstance(item, i));
            }
            pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
            jobViewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(jobViewPager);
            setupTabTitles(tabConfigs, null);
            // This attaches the shared scroll listener to the page shown after the adapter is set.
            updateCurrentFragmentScroll();
        }

        if (rvTab != null) {
            labelTabAdapter.setDatas(tabs);
            //从头开始加载
            currentTab = tabs.get(0);
            page = 1;
            callbackToken = null;
            selectedTabPos = 0;
            lastSelectedTabPos = 0;
            rvTab.scrollToPosition(0);
            loadJobs();
        }

    }

    /**
     * The shared scroll listener is attached to the list inside the current page, for both page
     * fragment classes. Nothing happens when the pager is missing, scrolling has been turned off,
     * or the current index is outside the fragment list.
     */
    private void updateCurrentFragmentScroll() {
        if (jobViewPager == null) return;
        if (!scrollEnabled) return;
        int index = jobViewPager.getCurrentItem();
        if (index >= fragments.size()) return;
        if (fragments.get(index) instanceof HomeJobListFragment) {
            HomeJobListFragment fragment = (HomeJobListFragment) fragments.get(index);
            if (!scrollEnabled) {
                fragment.removeScrollListener(getScrollListener());
            } else {
                fragment.addOnScrollListener(getScrollListener());
            }
        } else if (fragments.get(index) instanceof HomeJobListFragmentSettled) {
            HomeJobListFragmentSettled fragment = (HomeJobListFragmentSettled) fragments.get(index);
            if (!scrollEnabled) {
                fragment.removeScrollListener(getScrollListener());
            } else {
                fragment.addOnScrollListener(getScrollListener());
            }
        }
    }

    @Override
    public void updateVLayout() {
    }

    @Override
    public void showTodayJob(List<WorkEntity> workEntities) {
    }

    @Override
    public void showEmptyJobList() {

    }

    /**
     * Becoming visible runs any deferred A/B test fetch, restarts the rotating search hints and
     * replays exposure tracking through reShow. Becoming hidden stops the rotation. The
     * recommend-job provider is told of every change.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (pendingAbTest && isFragmentVisible() && this.presenter != null) {
                pendingAbTest = false;
                UserManager.getAbTest(getContext());
            }
            if (searchSwitchLayout != null) {
                searchSwitchLayout.startSwitch();
            }
            reShow();
        } else {
            if (searchSwitchLayout != null) {
                searchSwitchLayout.cancelSwitch();
            }
        }
        if (recommendJobProvider != null) {
            recommendJobProvider.onPageVisibleChanged(isVisibleToUser);
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        // A resume that asks for a refresh reloads everything, but only when the presenter exists.
        super.pageResumeNeedRefresh();
        if (this.presenter != null) {
            performAll();
        }
    }

    @Override
    public void setSearches(List<HintDefaultEntity> hintDefaultList) {
        // Layouts without the switching search bar ignore the hints.
        if (searchSwitchLayout == null) return;
        searchSwitchLayout.setTextColors(ContextCompat.getColor(hostActivity, R.color.c_808999));
        searchSwitchLayout.setSearches(hintDefaultList);
    }

    /**
     * With no info or showAct false, the chain moves on to the activity-popup check. If the host
     * is gone, the chain stops there. Otherwise the info is stored and posted as a sticky bus
     * event so later subscribers still receive it. The subsidy popup is queued at most once a day
     * and only when it has an image.
     */
    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity info) {
        if (info == null || !info.showAct) {
            checkActivityPopupWindow();
            return;
        }
        if (refreshLayout == null || hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
            return;
        }

        cashSubsidyInfo = info;
        onSubsidyReady();
        QEventBus.getInstance().postSticky(info);

        if (!SPUtil.getTodayHasShowSubsidyDialog(getContext()) && !StringUtil2.isEmpty(info.popUpImg)) {
            // The image is preloaded so the popup appears with its picture ready. The "shown
            // today" mark is written only once the image loads, so a failed load leaves it unset.
            // Once the popup is queued, the chain does not continue to the activity popup.
            ImageLoaderProvider.getLoader().preLoadImage(hostActivity, info.popUpImg, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    if (getActivity() == null) return;
                    SubsidyPopup subsidyPopup = new SubsidyPopup(hostActivity, info.popUpImg);
                    PopupQueue.getInstance(Objects.requireNonNull(getActivity())).pushToQueue(new PopupQueueItem(subsidyPopup, rootView, Gravity.TOP));
                    SPUtil.setTodayHasShowSubsidyDialog(hostActivity);
                }
            });
        } else {
            checkActivityPopupWindow();
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        checkActivityPopupWindow();
    }

    /**
     * Both this method and checkActivityPopupWindow compare today's "yyyy-MM-dd" string with the
     * stored one. On the same day the activity popup is skipped and recommend jobs are requested.
     * On any other day the presenter is asked for the activity popup status, which answers in
     * showActivityPop.
     */
    private void checkActivityPopupOrRecommend() {
        // 判断弹框时间
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        String activityDialogTime = SPUtil.getStringPopupValue(hostActivity, activityDialogTimeKey, null);
        if (activityDialogTime != null && activityDialogTime.equals(dateString)) {
            //日期相同时不弹框
            presenter.performRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    /**
     * The subsidy callbacks call this method after the subsidy step. A missing stored date counts
     * as a different day, so the popup status is requested.
     */
    public void checkActivityPopupWindow() {
        // 判断弹框时间
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        String activityDialogTime = SPUtil.getStringPopupValue(hostActivity, activityDialogTimeKey, null);
        if (activityDialogTime != null && activityDialogTime.equals(dateString)) {
            //日期相同时不弹框
            presenter.performRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    /**
     * 新手福利提示弹窗
     */
    private void showNewerWelfareTips(String signMoney) {
        if (newerWelfareTipsPop == null) {
            newerWelfareTipsPop = new NewerWelfareTipsPop(getContext());
            newerWelfareTipsPop.setCommitClick(() -> {
                if (LoginUtil.isLogout(getContext())) {
                    ArouterNavigator.newInstance("/login/login").withBoolean("fromNewerWelfareTipsPop", true).navigation();
                } else {
                    ArouterNavigator.newInstance("/main/mainfragment").withString("tabIndex", String.valueOf(SPUtil.getSignInTabIndex(getContext()))).navigation();
                }
                return null;
            });
            newerWelfareTipsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    RecommendJobDialogManager.instance.setHasJumpToWorkDetailPage(false);
                }
            });
        }
        newerWelfareTipsPop.render(signMoney);

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
        PopupQueue.getInstance(getActivity()).pushToQueue(new PopupQueueItem(newerWelfareTipsPop, rootView));
    }

    @Override
    public void onIsNewer(NewComer newComer) {
        if (newComer == null || !newComer.isNewComer()) {
            checkCashSubsidy();
            if (tvMakeMoney != null) {
                tvMakeMoney.setText(getResources().getString(R.string.home_make_money));
            }
            return;
        }
        if (tvMakeMoney != null) {
            tvMakeMoney.setText(getResources().getString(R.string.home_make_money_tips, newComer.getTargetMoney()));
        }
        //新手福利弹窗
        if (!SPUtil.getBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", false) && ActivityTypes.isShow(getContext(), 128)) {
            RecommendJobDialogManager.instance.setHasJumpToWorkDetailPage(true);
            showNewerWelfareTips(newComer.getSignMoney());
            SPUtil.setBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", true);
        } else {
            checkCashSubsidy();
        }

    }

    @Override
    public void showPerfectRes(List<JumpEntity> resources) {
    }

    /**
     * A reload happens only when the label differs from the stored city name. For example, the
     * placeholder "选择城市" against a newly chosen city triggers performAll and a label update, while
     * returning with the same city does nothing.
     */
    public void setCityAndRefresh() {
        if (tvSelectCity != null && !tvSelectCity.getText().toString().equals(DBUtil.getCityName(hostActivity))) {
            performAll();
            updateCityText();
        }
    }

    @Override
    public void showRecommendJob(List<WorkEntity> workEntities) {
        if (!recommendTaskPopupWindow.isShowing() && workEntities != null) {
            recommendTaskPopupWindow.updateContent();
            recommendTaskPopupWindow.updateList(workEntities);
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                PopupQueue.getInstance(getActivity()).pushToQueue(new PopupQueueItem(recommendTaskPopupWindow, rootView));
            }
        }
        SPUtil.setRecommendJobShowed(getContext(), true);
    }

    @Override
    public void showActivityPop(List<JumpEntity> data) {
        if (ListUtil.isEmpty(data)) {
            presenter.performRecommendJob();
            return;
        }
        JumpEntity a = data.get(0);
        if (refreshLayout == null || hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
            return;
        }
        if (StringUtil2.isEmpty(a.image)) {
            presenter.performRecommendJob();
            return;
        }
        ImageLoaderProvider.getLoader().preLoadImage(hostActivity, a.image, new ImageLoadCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
                RedPacketPopup redPacketPopup = new RedPacketPopup(hostActivity, a);
                redPacketPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
                //设置活动红包弹框的时间
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(currentTime);
                SPUtil.setStringPopupValue(hostActivity, activityDialogTimeKey, dateString);
            }
        });
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> workEntities, LocationResources locationResources, boolean inSearch) {
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> pullData, LocationResources locationResources, boolean end, NewerInfoResp newerInfoResp) {
    }

    @Override
    public void showJob(ModuleEntry data, int labelsPos) {
        if (selectedTabPos != labelsPos) {
            //选择了其他tab
            return;
        }
        if (data == null) {
            if (page == 1) {
                showEmpty();
            }
            jobAdapter.loadMoreEnd();
            return;
        }
        ModuleData workData = data.getMainData();
        if (workData == null || !(workData.getData() instanceof WorkListEntity)) {
            jobAdapter.loadMoreEnd();
            return;
        }
        WorkListEntity listData = (WorkListEntity) workData.getData();
        // The token is taken from every response, even an empty one, and is sent with the next
        // page request.
        callbackToken = listData.getCallbackToken();
        List<WorkEntity> workEntityList;
        workEntityList = listData.getResults();
        if (ListUtil.isNotEmpty(workEntityList)) {
            if (page == 1) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                jobListManager.setDatas(workEntityList);
                rvJob.scrollToPosition(0);
            } else
                jobListManager.addDatas(workEntityList);
        } else {
            if (page == 1) {
                showEmpty();
            }
        }
        if (!listData.isEnd()) {
            jobAdapter.loadMoreComplete();
            page++;
        } else {
            jobAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImage(R.drawable.empty_logo);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
            jobViewPager.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.empty_logo);
            }
        }
        if (jobAdapter != null && emptyView == null) {
            jobAdapter.setDatas(new ArrayList());
            jobAdapter.setEmptyView(R.layout.home_job_list_empty_type5);
        }
    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> data, boolean end) {
    }

    @Override
    public void showPerfectDetailPop(PerfectJobDetailResp result) {

    }

    @Override
    public void onSignInProtocol(SignInProtocolEntity signInProtocolEntity, WorkDetailEntity detailEntity, int flag) {
        if (signInProtocolEntity != null && signInProtocolEntity.getResult() == 2) {
            if (detailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(detailEntity.getTemplate().getTemplateId())) && confirmPopInfoMap != null) {
                confirmPopInfo = confirmPopInfoMap.get(String.valueOf(detailEntity.getTemplate().getTemplateId()));
            }

            showJobInfoDialog(result -> {
                protocolPopupWindow.dismiss();
                presenter.getApplyValidateState(flag, detailEntity);
                presenter.saveUserProtocol(signInProtocolEntity.getId()); //保存协议ID
            }, signInProtocolEntity, confirmPopInfo, String.valueOf(detailEntity.getPartJobId()));
        } else {
            showConfirmPop(detailEntity, flag);
        }
    }

    @Override
    public void onSignSuccess(int flag) {
        if (flag == 230) {  //报名成功的时候的处理
            if (signWorkEntity != null && signJobVH != null) {
                signWorkEntity.client_local_jobSigned = true;
                signJobVH.setupBtState(signWorkEntity);
            }
        }
    }

    public PhoneProtocolPopupWindow protocolPopupWindow;

    /**
     * One popup is created and reused. The submit listener is replaced on every call, and protocol
     * and confirm data are set only when non-null. The popup is shown at the bottom of rootView
     * and the progress indicator is then hidden.
     */
    public void showJobInfoDialog(PhoneProtocolPopupWindow.SubmitClickListener submitClick, SignInProtocolEntity data, ConfirmPopInfo jobPopData, String partJobId) {
        if (protocolPopupWindow == null) {
            protocolPopupWindow = new PhoneProtocolPopupWindow(getContext());
        }
        protocolPopupWindow.setOnSubmitClick(submitClick);
        if (data != null) {
            protocolPopupWindow.setProtocolEntity(data);
        }
        if (jobPopData != null) {
            protocolPopupWindow.setConfirmPopInfo(jobPopData);
        }
        protocolPopupWindow.setPartJobId(partJobId);
        protocolPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        hideProgress();
    }

    public ConfirmPopInfo confirmPopInfo;

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> map) {
        // performAll requests this map only while signOpen is true.
        confirmPopInfoMap = map;
    }

    @Override
    public void showConfirmPop(WorkDetailEntity detailEntity, int flag) {
        if (detailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(detailEntity.getTemplate().getTemplateId())) && confirmPopInfoMap != null) {
            confirmPopInfo = confirmPopInfoMap.get(String.valueOf(detailEntity.getTemplate().getTemplateId()));
            if (shouldShowConfirmPop(detailEntity, String.valueOf(detailEntity.getTemplate().getTemplateId())) && confirmPopInfo != null) {
                showJobInfoDialog(result -> {
                    protocolPopupWindow.dismiss();
                    presenter.getApplyValidateState(flag, detailEntity);
                }, null, confirmPopInfo, String.valueOf(detailEntity.getPartJobId()));
                return;
            }
        }
        presenter.getApplyValidateState(flag, detailEntity);
    }

    //所有需要重新loadData
    public void performAll() {
        presenter.performHomeInfo();
        if (signOpen) {
            presenter.getConfirmPopInfo();
        }
    }

    @Override
    public void onRefresh() {
        if (this.presenter != null) {
            performAll();
        }
    }

    public JobApplyManager jobApplyManager;
    public JobApplyViewModel jobApplyViewModel;
    public WorkDistanceRouteViewModel distanceRouteViewModel;

    @Override
    public void workDetailDataBack(WorkDetailEntity detailEntity, ApplySwitchEntity applySwitchEntity, int flag) {
        VirtualJobHandler.INSTANCE.handleVirtualWork(hostActivity, detailEntity, () -> {
            ApplyLocationCheckKt.checkLocation(hostActivity, detailEntity, () -> {
                workDetail = detailEntity;
                if (applySwitchEntity.newApply()) {
                    jobApplyViewModel = getCommonViewModel(JobApplyViewModel.class);
                    jobApplyViewModel.setWorkDetail(detailEntity);
                    jobApplyViewModel.setApplySwitch(applySwitchEntity);
                    // This removes observers left for this view lifecycle owner on the view model
                    // before a new JobApplyManager is built for this job.
                    jobApplyViewModel.removeObservers(getViewLifecycleOwner());
                    // jobApplyViewModel must be assigned before this call, because
                    // initDistanceRoute writes route text into its LiveData.
                    initDistanceRoute(detailEntity);
                    jobApplyManager = new JobApplyManager(hostActivity, jobApplyViewModel, getViewLifecycleOwner(), 1001L);
                    jobApplyManager.apply();
                } else {
                    if (flag == 230) {
                        if (detailEntity.getCompany() != null) {
                            presenter.getSignInProtocol(detailEntity, flag);
                            return null;
                        }
                        showConfirmPop(detailEntity, flag);
                    } else {
                        presenter.getApplyValidateState(flag, detailEntity);
                    }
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

    private void initDistanceRoute(WorkDetailEntity detailEntity) {
        // The route observer is registered once; it writes the distance into workDetail, the job
        // being applied for now.
        if (distanceRouteViewModel == null) {
            distanceRouteViewModel = getCommonViewModel(WorkDistanceRouteViewModel.class);
            distanceRouteViewModel.getRouteLiveData().observe(getViewLifecycleOwner(), new Observer<RouteLineInfoEntity>() {
                @Override
                public void onChanged(RouteLineInfoEntity routeLineInfoEntity) {
                    // The computed distance is copied into workDetail only when the detail has a
                    // distance object whose text is empty, so a server-given distance is kept.
                    if (distanceRouteViewModel.getDistanceStr() != null && workDetail.getDistance() != null && TextUtils.isEmpty(workDetail.getDistance().getDistance())) {
                        workDetail.getDistance().setDistance(distanceRouteViewModel.getDistanceStr());
                    }
                    jobApplyViewModel.getRouterInfoLD().setValue(routeLineInfoEntity.getDefaultDistanceFormat());
                }
            });
        }
        // A route is requested only when the distance type is not 3, location is available and
        // both coordinates are non-zero. Otherwise an empty string is posted so observers of the
        // route text still receive a value.
        if ((detailEntity.getDistance() == null || detailEntity.getDistance().getType() != 3) && AppUtil.isLocationAble(getContext()) && detailEntity.getLatitude() != 0 && detailEntity.getLongitude() != 0) {
            distanceRouteViewModel.initWorkDistanceRote(detailEntity.getLatitude(), detailEntity.getLongitude());
        } else {
            jobApplyViewModel.getRouterInfoLD().setValue("");
        }
    }

    /**
     * The callback reads payPopupWindow, which showPayDialog creates before passing this callback
     * to it. Failure and cancel each toast and send a trace whose last value is 1 when the popup
     * state equals getALIPAY() and 2 otherwise. Failure also attaches the error code as JSON.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayFailure(String msg, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(1001L, 1102L, 1L);
            } else {
                traceData = new TraceData(1001L, 1102L, 2L);
            }
            Map<String, String> param = new HashMap<>();
            param.put("code", code);
            traceData.remark = JSON.toJSONString(param);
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
                traceData = new TraceData(1001L, 1101L, 1L);
            } else {
                traceData = new TraceData(1001L, 1101L, 2L);
            }
            TrackingHelper.instance.traceExposureEvent(traceData);
        }
    };

    /**
     * The dialog is built once and shown again on later calls, and an exposure event is sent on
     * every show. The contact button dismisses it and passes the stored applyResponse and
     * payPartJobId to the presenter.
     */
    private void showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            View paySuccessDialogView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = paySuccessDialogView.findViewById(R.id.ifClose);
            StyleTextView tvContact = paySuccessDialogView.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.instance.traceClickEvent(new TraceData(1001L, 1106L, 1L));
                    paySuccessDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    presenter.jumpToSuccess(applyResponse, payPartJobId);
                    TrackingHelper.instance.traceClickEvent(new TraceData(1001L, 1103L, 1L));
                }
            });
            paySuccessDialog = new MyDailogBuilder(getContext()).setCustomView(paySuccessDialogView)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            paySuccessDialog.show();

        }
        TrackingHelper.instance.traceExposureEvent(new TraceData(1001L, 1104L, 1L));
    }

    @Override
    public void showPayDialog(WorkDetailEntity workEntity, String partJobId, ApplyResponseEntity applyResponseEntity) {
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(hostActivity, hostActivity.getWindow());
        }
        DetailFeeEntity detailFeeEntity = workEntity.jobFeeVO;
        if (detailFeeEntity != null) {
            applyResponse = applyResponseEntity;
            payPartJobId = workEntity.getPartJobId();
            payPopupWindow.setData(detailFeeEntity.getFeeRushPrice() == null ? "" : detailFeeEntity.getFeeRushPrice(), partJobId, payCallback, 1001L);
            payPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = hostActivity = getActivity();
        showFeature54 = !ActivityTypes.isHidden(getContext(), 54);
        showFeature52 = !ActivityTypes.isHidden(getContext(), 52);
        showFeature53 = !ActivityTypes.isHidden(getContext(), 53);
        showFeature55 = !ActivityTypes.isHidden(getContext(), 55);
        signOpen = !ActivityTypes.isHidden(getContext(), 63);
        showFloatingAd = !ActivityTypes.isHiddenAd(getContext(), 31);
        if (signOpen) {
            confirmSignPop = ActivityTypes.getConfirmSignPop(getContext());
        }
        Activity activity = hostActivity;
        // The ad width is 59/75 of the screen width in dp, using integer math. For example, 1080
        // px at density 3 is 360 dp, and 360 × 59 / 75 gives 283.
        adWidth = DensityUtil.px2dp(activity, DensityUtil.getScreenWidth(activity)) * 59 / 75;//广告窗口宽度
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view re-creation, so the presenter, views and listeners are
        // set up only the first time and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // 创建 Presenter
            new JobHomePresenter(this);
            initView(rootView);
            initRecommendJobDialog();
            bindClickListeners();
        }
        EventTracker.clickIntervalMs = 1030L;
        return rootView;
    }

    /**
     * Visibility triggers this method to replay exposure tracking: app bar views first, then job
     * rows only when the adapter has data, the make-money entry only when it is visible, and the
     * apply manager when one exists.
     */
    public void reShow() {
        if (appBarTraceListener != null) {
            appBarTraceListener.onPageResume();
        }

        if (jobAdapter != null && jobAdapter.getDataCount() > 0) {
            jobAdapter.onPageResume();
        }

        if (clMakeMoney != null && clMakeMoney.getVisibility() == View.VISIBLE) {
            TrackHelper.statisticNewEventActionP(new TrackPositionIdEntity(1001L, 1015L), 1L, new JumpEntity());
        }

        if (jobApplyManager != null) {
            jobApplyManager.onPageResume();
        }
    }

    @Override
    public void refreshComplete() {
        // The spinner is turned off only when it is running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signEventDisposable != null) {
            signEventDisposable.dispose();
        }
        if (recommendTaskPopupWindow != null) {
            recommendTaskPopupWindow.dismiss();
        }
    }

    /**
     * 处理打开城市列表、报名等页面的返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is first forwarded to every non-null child fragment, such as the tab pages.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Result 103 with data is handled as a completed sign-up needing payment. The card is
        // updated using the request code as the flag, and then the pay popup opens with the
        // returned detail and apply response.
        if (resultCode == 103 && data != null) {
            WorkDetailEntity detailEntity = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(requestCode);
            showPayDialog(detailEntity, jobApplyId, applyResponse);
        }
        // Request 1010 is the city picker, and request codes 210, 220 and 230 with result 102 are
        // passed to onSignSuccess.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            setCityAndRefresh();
        } else if (requestCode == 210 && resultCode == 102) {
            onSignSuccess(210);
        } else if (requestCode == 220 && resultCode == 102) {
            onSignSuccess(220);
        } else if (requestCode == 230 && resultCode == 102) {
            onSignSuccess(230);
        }
    }
}
