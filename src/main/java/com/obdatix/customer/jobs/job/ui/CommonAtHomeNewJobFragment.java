/*
 * Abstract base fragment for a home screen that lists part-time jobs. Subclasses supply the layout
 * and may leave any optional view out of it. Jobs appear either as a ViewPager of
 * HomeJobListFragment pages under a tab strip or as one RecyclerView list driven by a label column
 * and paged by the page and callbackToken fields. The presenter is created in onCreateView and
 * answers through the IView callbacks below, which update views and start the next request. The
 * chain runs from the newcomer check to the cash subsidy, the dated activity popup and recommended
 * jobs. Signing up, confirm and protocol popups, the pay popup and activity results share fields
 * such as currentWork, confirmPopInfoMap and applyResponse.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.common.route.entity.JumpEntity;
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
import com.obdatix.customer.jobs.job.popupwindow.NewerWelfareTipsPop;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.customer.jobs.job.viewholder.HomeLabelTabVH;
import com.obdatix.customer.jobs.job.viewholder.NewResVHType2;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import app.core.common.route.city.CityRouter;
import core.app.common.module.ModuleSwitch;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import core.app.common.popup.queue.PopupQueueManager;
import core.app.common.popup.queue.PopupTask;
import core.app.common.trace.data.TraceDataUtil;
import core.app.common.util.ListUtils;
import core.app.common.util.LoginUtils;
import core.app.common.util.PermissionUtils;
import core.app.common.util.ScreenUtils;
import core.app.common.util.StatisticsUtils;
import core.app.common.util.StringUtils;
import core.app.common.util.ThreadUtils;
import core.app.common.util.ToastUtils;
import core.app.event.bean.AbTestEvent;
import app.login2.UserManager;
import ad.callback.ItemRemovalListener;
import ad.callback.BaseJobListItem;
import core.app.jobs.home.job.contract.AtHomeJobContract;
import core.app.jobs.home.job.helper.JobListDataHelper;
import core.app.jobs.home.job.popup.ActivityPopupWindow;
import core.app.jobs.home.job.popup.SubsidyPopupWindow;
import core.app.jobs.home.job.presenter.AtHomeJobPresenter;
import core.app.pay.PayResultListener;
import app.router.ArouterNavigator;
import core.app.platform.route.core.jump.JumpUtils;
import app.eventbus.QEventBus;
import core.lib.image.ImageLoadListener;
import core.lib.image.ImageLoaderFactory;
import core.lib.tracker.click.auto.aspect.ClickTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Views are looked up by id in initView and most are null-checked, so a subclass layout may leave
 * out the tab strip, the label list, the category row, the floating ad or the city and search
 * areas.
 */
public abstract class CommonAtHomeNewJobFragment extends AbsFragment<AtHomeJobContract.IPresenter> implements AtHomeJobContract.IView, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Read once in onCreate from module switch 52; showRes fills the category row only while it is
     * true.
     */
    public boolean showCategory;
    public boolean showModule54;
    public boolean showModule53;
    public boolean showModule55;

    /**
     * Starts at -1 so the first app bar offset the listener reports, normally 0, counts as a
     * change and sets the refresh layout state.
     */
    public int lastOffset = -1;
    public AppBarLayout appBarLayout;
    public RecyclerView jobRecyclerView;
    /**
     * Saved in showPayDialog and later passed to presenter.jumpToSuccess when the pay-success
     * dialog's contact button is tapped.
     */
    public long payPartJobId;
    public TextView tvSubTitle;
    public RecyclerView tabRecyclerView;
    public TextView tvTitle;
    public SwipeRefreshLayout refreshLayout;
    public AlertDialog paySuccessDialog;
    public QtsEmptyView emptyView;
    /**
     * Left, top and right padding in pixels, converted from 24, 20 and 8 dp in initView and
     * applied to every job row by the type-2 holder callback.
     */
    public int itemPaddingLeft;
    public int itemPaddingTop;
    public int itemPaddingRight;
    public ImageView makeMoneyIcon;
    public LinearLayout cityLayout;
    public ConstraintLayout makeMoneyLayout;
    public TextView tvMakeMoney;
    public TextView tvSelectCity;
    public CommonMuliteAdapter jobAdapter;
    /**
     * Ad width in dp, set in onCreate and handed to ad holders through getAdWidth.
     */
    public int adWidth;
    public View rootView;
    /**
     * Exposure and click events for the floating ad button; exposure is sent when the trace
     * listener reports the button on screen, click when it is tapped with an ad set.
     */
    public TraceData floatingAdTrace = new TraceData(1001L, 1008L, 1L);
    /**
     * Sent on city selector exposure and on its click, which opens city selection with request
     * code 1010.
     */
    public TraceData cityTrace = new TraceData(1001L, 1001L, 100L);
    public TraceData moduleTrace = new TraceData(1001L, 1002L, 1L);
    public ViewPager viewPager;
    public QTabLayout tabLayout;
    /**
     * Sent on search box exposure and on its click before the search page opens.
     */
    public TraceData searchTrace = new TraceData(1001L, 1017L, 1L);
    /**
     * Titles of the ViewPager tabs, kept index-aligned with fragmentList and tabConfigs by showTab
     * and read by setupTabViews.
     */
    public List<String> tabTitles;
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public ImageView floatingAdButton;
    public JumpEntity floatingAdEntity;
    public List<TabItemConfig> tabConfigs;
    public View searchLayout;
    public SearchSwitchLayout searchSwitchLayout;
    /**
     * The paint fields hold the last tab title and dot text paints, and the Rect fields receive
     * their measured text bounds; setupTabViews reuses both for each tab.
     */
    public Paint tabDotPaint;
    public Paint tabTitlePaint;
    public Rect dotTextBounds;
    public Rect titleTextBounds;
    /**
     * Rebuilt on every showTab call over the fresh fragmentList and tabTitles.
     */
    public BaseFragmentPagerAdapter pagerAdapter;
    public CommonSimpleAdapter<TabItemConfig> labelAdapter;
    /**
     * Tab whose jobs the single list shows; set to the first tab by showTab and changed on a label
     * click, and loadJobs, getRemark and getPageArgs read it without a null check.
     */
    public TabItemConfig currentTabConfig;
    /**
     * Next page to request for the label list: reset to 1 on a tab change and advanced by showJob
     * only while the server says more results remain.
     */
    public int page = 1;
    /**
     * Server paging token from the last WorkListEntity; cleared with page on a tab change and sent
     * back with the next request.
     */
    public String callbackToken = null;
    /**
     * Index of the chosen label; loadJobs sends it with each request so showJob can drop answers
     * meant for a tab that is no longer selected.
     */
    public int selectedPosition;
    /**
     * Index highlighted before the last click, so the label adapter can redraw both the old and
     * the new item.
     */
    public int lastSelectedPosition;
    /**
     * Turned false when the recommend provider's onJobListStartScroll returns false; after that
     * updateScrollListeners only removes the scroll listener and never adds it back.
     */
    public boolean scrollListenerEnabled = true;
    /**
     * Set by showRes so the next category exposure skips categoryAdapter.onPageResume once, then
     * cleared by onViewShow.
     */
    public boolean skipNextResume = false;
    public CommonSimpleAdapter<JumpEntity> categoryAdapter;
    public RecyclerView categoryRecyclerView;
    public Activity activity;
    public List<JumpEntity> categoryList = new ArrayList<>();
    public Rect traceArea;
    /**
     * Set when an A/B test event arrives while the fragment has no context; the next visible
     * onVisibilityChanged clears it and fetches the A/B data.
     */
    public boolean needRefresh;
    public IRecommendJobProvider recommendJobProvider;
    public AppBarTraceListener traceListener;
    public List<Fragment> fragmentList;
    /**
     * A/B test event subscription from subscribeEvents, disposed in onDestroy.
     */
    public Disposable subscription;
    public JobListDataHelper jobDataHelper;
    /**
     * The job and view holder whose sign button was tapped last; onSignSuccess(230) marks that job
     * signed and redraws the button.
     */
    public WorkEntity currentWork;
    public CommonJobVH currentJobVh;
    public boolean signOpen;
    /**
     * Preference key for the day (yyyy-MM-dd) the activity popup was last shown; matching today
     * skips the activity request for the rest of the day.
     */
    public static String POPUP_DATE_KEY = "activityDialogTime";
    public RecommendTaskPopupWindow recommendTaskPopup;
    public boolean showFloatingAd;
    public NewerWelfareTipsPop newerWelfarePop;
    public CashSubsidyInfoEntity cashSubsidyInfo;
    public PhoneProtocolPopupWindow protocolPopupWindow;
    public ConfirmPopInfo confirmPopInfo;
    /**
     * Confirm popup texts keyed by template id as a string, filled by confirmPopInfoBack; while
     * null, signing skips the confirm popup.
     */
    public Map<String, ConfirmPopInfo> confirmPopInfoMap;
    /**
     * One shared instance made by getOrCreateScrollListener, so each removeOnScrollListener call
     * matches the object added earlier.
     */
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Handed to ad holders so an ad row can remove itself from jobAdapter by adapter position.
     */
    public ItemRemovalListener itemRemovedListener;
    public TraceData trackData;
    public TraceData signTrackData;
    /**
     * Layout that onCreateView inflates once; it must hold refreshLayout, whose calls in initView
     * are not null-checked.
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        showModule54 = !ModuleSwitch.isHidden(getContext(), 54);
        showCategory = !ModuleSwitch.isHidden(getContext(), 52);
        showModule53 = !ModuleSwitch.isHidden(getContext(), 53);
        showModule55 = !ModuleSwitch.isHidden(getContext(), 55);
        signOpen = !ModuleSwitch.isHidden(getContext(), 63);
        showFloatingAd = !ModuleSwitch.isHiddenAd(getContext(), 31);
        // The sign-popup template id list is fetched only when signing is on; otherwise it stays
        // null and needsConfirmPop decides from the job's own flags.
        if (signOpen) {
            confirmSignPopTemplateIds = ModuleSwitch.getConfirmSignPop(getContext());
        }
        // Screen width in dp times 59/75 in integer math, multiplying first: a 375 dp wide screen
        // gives 375 * 59 = 22125, and 22125 / 75 = 295 dp.
        adWidth = ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity)) * 59 / 75;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so when the view is created again the same tree
        // is returned and the presenter, views and listeners are not set up twice.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // creating the presenter binds it to this view
            new AtHomeJobPresenter(this);
            // initView already calls presenter.getIsNewer and presenter.performTaoCMD, so the
            // presenter must exist before it runs.
            initView(rootView);
            initRecommendJobProvider();
            // bindListeners must follow initView, because it registers callbacks on
            // categoryAdapter without a null check and on the adapters and views made there.
            bindListeners();
        }
        // Sets the static page id used by ClickTracker each time the view is handed out, including
        // reuse of the cached view.
        ClickTracker.pageId = 1030L;
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (needRefresh && isFragmentVisible() && null != presenter) {
                needRefresh = false;
                UserManager.getAbTest(getContext());
            }
            if (null != searchSwitchLayout) {
                searchSwitchLayout.startSwitch();
            }
            reShow();
        } else {
            if (null != searchSwitchLayout) {
                searchSwitchLayout.cancelSwitch();
            }
        }
        if (recommendJobProvider != null) {
            recommendJobProvider.onPageVisibleChanged(isVisibleToUser);
        }
    }

    public void onAppBarOffsetChanged(@NotNull AppBarLayout appBarLayout, int currentOffset) {
    }

    public void onVisibleViewsChanged(@NotNull List<Integer> visibleViewIds) {
    }
    @Override
    public void onIsNewer(NewComer newComer) {
        if (null != newComer && newComer.isNewComer()){
            if (null != tvMakeMoney)
                tvMakeMoney.setText(getResources().getString(R.string.home_make_money_tips, newComer.getTargetMoney()));
            //显示新手福利弹窗
            if (!SPUtil.getBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", false)
                    && ModuleSwitch.isShow(getContext(), 128)) {
                // The flag set here is reset to false by the welfare popup's dismiss listener in
                // showNewerWelfarePop.
                RecommendJobDialogManager.instance.setHasJumpToWorkDetailPage(true);
                showNewerWelfarePop(newComer.getSignMoney());
                // Stored right after queuing the popup, so the welfare popup is offered once per
                // install; this path does not go on to the subsidy chain.
                SPUtil.setBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", true);
            }else {
                showSubsidyOrPopup();
            }
        }else {
            showSubsidyOrPopup();
            if (null != tvMakeMoney)
                tvMakeMoney.setText(getResources().getString(R.string.home_make_money));
        }
    }

    /**
     * With subsidy module 56 hidden the activity popup check runs at once; otherwise the subsidy
     * request's success and failure callbacks run checkActivityPopupWindow themselves. With no
     * context the request is made.
     */
    private void showSubsidyOrPopup() {
        if (getContext() != null &&
                ModuleSwitch.isHidden(getContext(), 56)) {//不显示补贴
            checkActivityPopup();
        } else {
            presenter.getCashSubsidyInfo();
        }
    }

    /**
     * Lazily builds the one shared listener; a second call returns the same object.
     */
    private RecyclerView.OnScrollListener getOrCreateScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recommendJobProvider != null) {
                        // Each scroll asks the provider whether to keep listening; a false answer
                        // takes the listener off this list and stays in scrollListenerEnabled, so
                        // offset changes do not add it again.
                        scrollListenerEnabled = recommendJobProvider.onJobListStartScroll();
                        if (!scrollListenerEnabled) {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                    }
                }
            };
        }
        return scrollListener;
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        // A resume that needs a refresh reloads everything, but only once the presenter exists,
        // because performAll calls it directly.
        if (presenter != null) performAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Ends the A/B event subscription so events stop reaching this fragment once it is
            // destroyed.
            subscription.dispose();
        }
        if (recommendTaskPopup != null) {
            recommendTaskPopup.dismiss();
        }
    }

    /**
     * Replays exposure tracking when the page becomes visible: app bar views through the trace
     * listener, job rows only when the adapter has data, and the make-money entry only while it is
     * visible.
     */
    public void reShow() {
        if (traceListener != null) {
            traceListener.onPageResume();
        }
        if (jobAdapter != null && jobAdapter.getDataCount() > 0) {
            jobAdapter.onPageResume();
        }
        if (makeMoneyLayout != null && makeMoneyLayout.getVisibility() == View.VISIBLE) {
            StatisticsUtils.statisticNewEventActionP(new TrackPositionIdEntity(1001L, 1015L), 1L, new JumpEntity());
        }
    }

    /**
     * Looks up every optional view, builds the adapters and helper, subscribes to events and
     * starts the first load; the presenter must already exist and refreshLayout must be in the
     * layout.
     */
    public void initView(View view) {
        itemPaddingLeft = ScreenUtils.dp2px(activity, 24);
        itemPaddingTop = ScreenUtils.dp2px(activity, 20);
        itemPaddingRight = ScreenUtils.dp2px(activity, 8);
        viewPager = view.findViewById(R.id.vp_job);
        fragmentList = new ArrayList<>();
        tabLayout = view.findViewById(R.id.tabLayout);
        tabTitles = new ArrayList<>();
        dotTextBounds = new Rect();
        titleTextBounds = new Rect();
        tabConfigs = new ArrayList<>();
        tabRecyclerView = view.findViewById(R.id.rv_tab);
        // A layout with rv_tab uses the label list and the single job list; one with tabLayout
        // uses the ViewPager, and showTab fills whichever is present.
        if (tabRecyclerView != null) {
            tabRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            labelAdapter = new CommonSimpleAdapter<>(HomeLabelTabVH.class, activity);
            tabRecyclerView.setAdapter(labelAdapter);
        }
        jobRecyclerView = view.findViewById(R.id.rv_job);
        if (jobRecyclerView != null) {
            jobRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            jobRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            jobAdapter = new CommonMuliteAdapter(activity);
            jobRecyclerView.setAdapter(jobAdapter);
            // Load-more calls loadJobs with the current page and callbackToken, which showJob has
            // already moved forward after the previous page.
            jobAdapter.setLoadMoreListener(this::loadJobs);
            // All later adds and replacements of job rows go through this helper rather than
            // straight to jobAdapter.
            jobDataHelper = new JobListDataHelper(activity, jobAdapter);
        }
        subscribeEvents();
        // Created once per view and reused by showRecommendJob; onDestroy dismisses it.
        recommendTaskPopup = new RecommendTaskPopupWindow(activity);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        refreshLayout.setOnRefreshListener(this);
        // The spinner shows at once while performAll is posted, so the first request runs after
        // onCreateView has returned and bindListeners has wired the adapters.
        refreshLayout.setRefreshing(true);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                performAll();
            }
        });


        searchLayout = view.findViewById(R.id.cl_search);

        searchSwitchLayout = view.findViewById(R.id.ssl_search);
        emptyView = view.findViewById(R.id.empty);
        makeMoneyIcon = view.findViewById(R.id.iv_make_money);
        tvMakeMoney = view.findViewById(R.id.tv_make_money);
        makeMoneyLayout = view.findViewById(R.id.cl_make_money);

        floatingAdButton = view.findViewById(R.id.floatingAdButton);
        categoryRecyclerView = view.findViewById(R.id.rvCategory);
        // Built even when the layout has no category row, because bindListeners and showRes use it
        // without a null check.
        categoryAdapter = new CommonSimpleAdapter<>(NewResVHType2.class, activity);
        if (categoryRecyclerView != null) {
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            categoryRecyclerView.setAdapter(categoryAdapter);
        }
        // The newcomer answer arrives in onIsNewer, which starts the popup chain.
        presenter.getIsNewer();
        presenter.performTaoCMD();
        appBarLayout = view.findViewById(R.id.appbarLayout);

        cityLayout = view.findViewById(R.id.ll_city);
        tvSelectCity = view.findViewById(R.id.tv_select_city);

        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
        // The trace listener drives both exposure tracking and refresh enabling, so without an app
        // bar neither is set up.
        if (null != appBarLayout) {
            initAppBarListener();
        }
        // Runs last because tvSelectCity is looked up just above.
        updateCityText();
    }

    /**
     * Only fine location is checked; updateCityText uses the result to decide whether to show the
     * stored city name.
     */
    private boolean hasLocationPermission() {
        return PermissionUtils.Companion.isPermissionGranted(activity, 1001L,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Skipped when the recommend dialog has already been shown today or a provider exists; the
     * router may return null, and every use of the provider is null-checked.
     */
    private void initRecommendJobProvider() {
        if (SPUtil.isShowRecommendJobDialogToday(getContext()) || recommendJobProvider != null) return;
        recommendJobProvider = (IRecommendJobProvider)
                ARouter.getInstance().build("/job/recommend_job_dialog").navigation();
        if (recommendJobProvider != null) {
            recommendJobProvider.initDialog(getActivity(), getChildFragmentManager());
            recommendJobProvider.setTrackPosition(1009L, 1010L);
        }
    }

    /**
     * Builds the app bar listener that reports on-screen views for exposure and reacts to collapse
     * offsets, then registers the city and search areas; the category row and floating ad are
     * registered later by showRes.
     */
    public void initAppBarListener() {
        traceListener = new AppBarTraceListener() {

            @Override
            public void onViewShow(@NotNull List<Integer> ids) {
                super.onViewShow(ids);
                if (!isFragmentVisible()) return;
                if (ids.contains(R.id.rvCategory) && categoryAdapter != null) {
                    if (skipNextResume) {
                        skipNextResume = false;
                    } else {
                        categoryAdapter.onPageResume();
                    }
                }
                if (ids.contains(R.id.ll_city)) {
                    TraceDataUtil.INSTANCE.traceExposureEvent(cityTrace);
                }
                if (ids.contains(R.id.cl_search)) {
                    TraceDataUtil.INSTANCE.traceExposureEvent(searchTrace);
                }
                if (ids.contains(R.id.floatingAdButton)) {
                    TraceDataUtil.INSTANCE.traceExposureEvent(floatingAdTrace);
                }
                onVisibleViewsChanged(ids);
            }

            @Override
            public void onOffsetChang(@NotNull AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChang(appBarLayout, verticalOffset);
                if (lastOffset != verticalOffset) {
                    lastOffset = verticalOffset;
                    if (verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    }else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                    }
                    // Every offset change may add the scroll listener again to the job list or the
                    // current page, unless the provider turned it off.
                    updateScrollListeners();
                    onAppBarOffsetChanged(appBarLayout, verticalOffset);
                }
            }
        };
        traceListener.setArea(traceArea);
        if (null != cityLayout) {
            traceListener.registerView(R.id.ll_city, cityLayout);
        }
        if (null != searchLayout) {
            traceListener.registerView(R.id.cl_search, searchLayout);
        }
        appBarLayout.addOnOffsetChangedListener(traceListener);
    }

    /**
     * Keeps the shared scroll listener on the single job list and on the HomeJobListFragment in
     * the current ViewPager page.
     */
    private void updateScrollListeners() {
        if (jobRecyclerView != null) {
            // The same listener instance is reused so removal matches what was added. RecyclerView
            // keeps a list, so it is removed before each add to stay registered only once.
            if (!scrollListenerEnabled) {
                jobRecyclerView.removeOnScrollListener(getOrCreateScrollListener());
            } else {
                jobRecyclerView.removeOnScrollListener(getOrCreateScrollListener());
                jobRecyclerView.addOnScrollListener(getOrCreateScrollListener());
            }
        }
        if (viewPager != null) {
            if (!scrollListenerEnabled) return;
            int currentItem = viewPager.getCurrentItem();
            // Guards pages that are not built yet, for example an empty fragmentList before
            // showTab has run.
            if (currentItem >= fragmentList.size()) return;
            Fragment fragment = fragmentList.get(currentItem);
            if (fragment instanceof HomeJobListFragment) {
                HomeJobListFragment homeJobListFragment = (HomeJobListFragment) fragment;
                // 子 fragment 不支持滑动 移除滑动事件监听器
                if (!scrollListenerEnabled) {
                    homeJobListFragment.removeScrollListener(getOrCreateScrollListener());
                } else {
                    homeJobListFragment.removeScrollListener(getOrCreateScrollListener());
                    homeJobListFragment.addOnScrollListener(getOrCreateScrollListener());
                }
            }
        }
    }

    /**
     * Subscribes only when there is no live subscription, so calling initView again does not
     * double the handler.
     */
    private void subscribeEvents() {
        if (subscription == null || subscription.isDisposed()) {
            subscription = QEventBus.getInstance().
                    toObservable(this, AbTestEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // With no context the A/B fetch is put off until the page is visible again;
                    // onAbTestRefreshed runs in both cases.
                    if (o instanceof AbTestEvent) {
                        if (getContext() == null) {
                            needRefresh = true;
                        } else {
                            needRefresh = false;
                            UserManager.getAbTest(getContext());
                        }
                        onAbTestRefreshed();
                    }
                }
            });
        }
    }

    public void onAbTestRefreshed() {
    }

    /**
     * Wires clicks, images and adapter callbacks onto views built by initView; the make-money
     * entry stays hidden while ad switch 5 is hidden.
     */
    public void bindListeners() {
        if (makeMoneyIcon != null){
            Glide.with(this).load(R.drawable.job_ic_quick_make).into(makeMoneyIcon);
        }
        if (makeMoneyLayout != null){
            if (ModuleSwitch.isHiddenAd(getActivity(), 5)){
                makeMoneyLayout.setVisibility(View.GONE);
            }else {
                makeMoneyLayout.setVisibility(View.VISIBLE);
                makeMoneyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        // Opens the main screen on the tab index kept in preferences, then logs
                        // the click with 1 when the welfare flag is set and 2 when it is not.
                        int tabIndex = SPUtil.getSignInTabIndex(getContext());
                        ArouterNavigator.newInstance("/main/mainfragment").withInt("tabIndex", tabIndex).navigation();
                        StatisticsUtils.statisticNewEventActionC(new TrackPositionIdEntity(1001L, 1015L),
                                SPUtil.getNerWelfareFlag(getContext()) ? 1L : 2L, new JumpEntity());
                    }
                });
            }
        }

        if (floatingAdButton != null) {
            floatingAdButton.setOnClickListener((v -> {
                ClickTracker.onClick(v);
                // Taps do nothing until showRes has stored an ad entity.
                if (floatingAdEntity != null) {
                    TraceDataUtil.INSTANCE.traceClickEvent(floatingAdTrace);
                    JumpUtils.jump(getContext(), floatingAdEntity);
                }
            }));
        }

        if (null != cityLayout) {
            cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    TraceDataUtil.INSTANCE.traceClickEvent(cityTrace);
                    // Request code 1010 is matched in onActivityResult, which then calls
                    // setCityAndRefresh.
                    CityRouter.routeToSelectCity(activity, 1010);
                }
            });
        }
        if (searchLayout != null) {
            searchLayout.setOnClickListener(view -> {
                TraceDataUtil.INSTANCE.traceClickEvent(searchTrace);
                // The hint currently shown by the rotating search box becomes the search page's
                // starting word.
                ArouterNavigator.newInstance("/jobs/search").withString("searchWord", searchSwitchLayout.getSearchText()).navigation(view.getContext());
            });
        }
        // Category holders are told the item count, which showRes caps at five.
        categoryAdapter.registerHolderCallBack(new NewResVHType2.HolderCallback() {
            @Override
            public int getItemCount() {
                return categoryList.size();
            }
        });
        // Ad rows call this with their adapter position to take themselves out of the job list.
        itemRemovedListener = new ItemRemovalListener() {
            @Override
            public void notifyItemRemoved(int position) {
                jobAdapter.remove(position);
            }
        };

        if (jobAdapter != null) {
            // View type 1 holds ad rows, sized by adWidth; view type 2 holds job rows, configured
            // below.
            jobAdapter.registerHolderCallBack(1, new HomeJobAdVH.AdHolderCallback() {
                @Override
                public int getAdWidth() {
                    return adWidth;
                }

                @Override
                public ItemRemovalListener getNotifyListener() {
                    return itemRemovedListener;
                }
            });
            jobAdapter.registerHolderCallBack(2, new BaseJobListItem() {
                @Override
                public boolean isSignOpen() {
                    return signOpen;
                }

                @Override
                @Nullable
                public String getRemark() {
                    Map<String, Object> pageArgs = new HashMap<>();
                    pageArgs.put("labelId", currentTabConfig.labelId);
                    pageArgs.put("tabId", currentTabConfig.id);
                    pageArgs.put("moduleId", String.valueOf(currentTabConfig.moduleId));
                    pageArgs.put("categoryId", currentTabConfig.categoryId);
                    return JSON.toJSONString(pageArgs);
                }

                @Override
                public TraceData getTrackData() {
                    // A new TraceData is made on each call; the first position is 5001 plus the
                    // tab index, so with the third tab selected (index 2) it is 5003.
                    trackData = new TraceData();
                    trackData.setPositionFir(selectedPosition + 5001L);
                    trackData.setPositionSec(1001L);
                    return trackData;
                }

                @Override
                public TraceData getSignTrackData() {
                    signTrackData = new TraceData();
                    signTrackData.setPositionFir(selectedPosition + 5001L);
                    signTrackData.setPositionSec(1003L);
                    return signTrackData;
                }

                @Override
                public void itemView(@NonNull View view, int position) {
                    view.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, 0);
                    ((RecyclerView.LayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
                    if (position == 0) {
                        view.setBackgroundResource(R.drawable.shape_home_job_item_bg_type5);
                    } else {
                        view.setBackgroundResource(R.drawable.shape_home_job_item_no_radius_bg_type5);
                    }

                }

                @Override
                public void onSignClick(@Nullable WorkEntity workEntity, @Nullable CommonJobVH vh) {
                    // The holder's base handling runs first, then onSignClicked starts the login
                    // or sign-up flow.
                    super.onSignClick(workEntity, vh);
                    onSignClicked(workEntity, vh);
                }

            });
        }

        if (labelAdapter != null) {
            labelAdapter.registerHolderCallBack(new HomeLabelTabVH.LabelTabCallback() {
                @Override
                public int selectPos() {
                    return selectedPosition;
                }

                @Override
                public void onItemClick(TabItemConfig tabItemConfig, int position) {
                    currentTabConfig = tabItemConfig;
                    page = 1;
                    callbackToken = null;
                    selectedPosition = position;
                    labelAdapter.notifyItemChanged(lastSelectedPosition);
                    labelAdapter.notifyItemChanged(position);
                    lastSelectedPosition = position;
                    loadJobs();
                }

                @Override
                public String getPageArgs() {
                    Map<String, Object> pageArgs = new HashMap<>();
                    pageArgs.put("labelId", currentTabConfig.labelId);
                    pageArgs.put("tabId", currentTabConfig.id);
                    pageArgs.put("moduleId", String.valueOf(currentTabConfig.moduleId));
                    pageArgs.put("categoryId", currentTabConfig.categoryId);
                    return JSON.toJSONString(pageArgs);
                }
            });
        }
    }

    /**
     * Remembers the tapped job and holder for onSignSuccess; logged-out users go to login, others
     * ask the presenter for the job's boss account with request code 230.
     */
    public void onSignClicked(WorkEntity workEntity, CommonJobVH vh) {
        //领取兼职 如果没有登录跳登录页面
        currentWork = workEntity;
        currentJobVh = vh;
        if (LoginUtils.isLogout(getContext())) {
            ArouterNavigator.newInstance("/login/login")
                    .navigation();
        } else {
            presenter.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 230);
        }
    }

    /**
     * Requests a page for the current tab; currentTabConfig must already be set, which showTab and
     * the label click ensure.
     */
    public void loadJobs() {
        presenter.getJob(selectedPosition, page, currentTabConfig.moduleId, currentTabConfig.labelId, callbackToken);
    }

    /**
     * Slides the make-money entry right by its own width in 200 ms, or back to its place in 500
     * ms.
     */
    public void animateMakeMoney(boolean move) {
        if (move) {
            //start animator
            makeMoneyLayout.animate().translationX(makeMoneyLayout.getWidth()).setDuration(200).start();
        } else {
            makeMoneyLayout.animate().translationX(0).setDuration(500).start();
        }
    }

    @Override
    public void showEmptyJobList() {

    }

    @Override
    public void showTab(List<TabItemConfig> temp) {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            FragmentManager fm = getChildFragmentManager();

            if (ListUtils.isNotEmpty(fragmentList)) {
                // The removal is run at once with executePendingTransactions, so the old pages are
                // gone before the new adapter adds fragments to the same child manager.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : fragmentList) {
                    ft.remove(fragment);
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }

            tabTitles.clear();
            fragmentList.clear();
            tabConfigs.clear();
            tabLayout.removeAllTabs();
            // Old tab listeners are cleared before setupWithViewPager adds its own, so repeated
            // calls do not stack them.
            tabLayout.clearOnTabSelectedListeners();

            tabConfigs = temp;
            for (int i = 0; i < tabConfigs.size(); i++) {
                TabItemConfig tabItemConfig = tabConfigs.get(i);
                tabTitles.add(tabItemConfig.showName);
                // Each page gets its tab config and index, so fragmentList, tabTitles and
                // tabConfigs stay aligned by position.
                fragmentList.add(HomeJobListFragment.newInstance(tabItemConfig, i));
            }

            pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // The home tab list is null here, so the hot dot depends only on each config's hotTag.
            setupTabViews(tabConfigs, null);
        }

        if (tabRecyclerView != null) {
            labelAdapter.setDatas(temp);
            // Resets selection and paging before the first load, so a later response for an old
            // index is dropped by showJob.
            currentTabConfig = temp.get(0);
            page = 1;
            callbackToken = null;
            selectedPosition = 0;
            lastSelectedPosition = 0;
            tabRecyclerView.scrollToPosition(0);
            loadJobs();
        }
    }

    /**
     * Tabs without a TabTextView under text1 are left unchanged; the custom view comes from
     * setupTabViews.
     */
    public void setTabSelected(int i, boolean select) {
        if (this.tabLayout.getTabAt(i) == null) {
            return;
        }
        View viewItem = this.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.text1);
        if (viewItem instanceof TabTextView) {
            TabTextView tvTabTitle = (TabTextView) viewItem;
            tvTabTitle.setTabSelect(select);
        }
    }

    /**
     * Gives each tab a custom view sized from its measured title and an optional badge; temp wins
     * over homeTabList, and either list must have an entry at every title index.
     */
    public void setupTabViews(List<TabItemConfig> temp, List<HomeTabBean> homeTabList) {
        for (int i = 0; i < tabTitles.size(); i++) {
            String tabTitle = tabTitles.get(i);
            if (this.tabLayout.getTabAt(i) == null) {
                continue;
            }
            boolean showDot = false;
            String dotStr = "hot";

            View customeView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.home_tab_custom_view_text, null);
            TabTextView tvTabTitle = (TabTextView) customeView.findViewById(R.id.text1);
            TextView tvTabDot = (TextView) customeView.findViewById(R.id.ivRedDot);

            HomeTabBean tabItemConfig = null ;
            if (temp != null){
                TabItemConfig tab = temp.get(i);
                // Tab configs show the fixed "hot" badge when hotTag is 1; home tab entries show
                // their angle text as the badge when it is not empty.
                showDot = tab.hotTag == 1;
            }else if (homeTabList != null){
                tabItemConfig = homeTabList.get(i);
                showDot = !TextUtils.isEmpty(tabItemConfig.getAngle());
                dotStr = tabItemConfig.getAngle();
            }
            ConstraintLayout.LayoutParams tvTabTitleParams = (ConstraintLayout.LayoutParams) tvTabTitle.getLayoutParams();

            TextPaint titlePaint = tvTabTitle.getPaint();
            tabTitlePaint = titlePaint;
            tabTitlePaint.getTextBounds(tabTitle, 0, tabTitle.length(), titleTextBounds);


            if (showDot) {
                tvTabDot.setText(dotStr);
                TextPaint dotPaint = tvTabDot.getPaint();
                tabDotPaint = dotPaint;
                tabDotPaint.getTextBounds(dotStr, 0, dotStr.length(), dotTextBounds);
                ConstraintLayout.LayoutParams tvTabDotParams = (ConstraintLayout.LayoutParams) tvTabDot.getLayoutParams();
                // Badge width is its text width plus 8 dp, at least 25 dp; the tab width is the
                // title width plus twice (badge width minus 7 dp). At 3 px per dp, a 60 px title
                // and an 18 px badge text give 24 + 18 = 42, raised to 75, so the tab is 60 + (75
                // - 21) * 2 = 168 px.
                tvTabDotParams.width = ScreenUtils.dp2px(activity, 8) + dotTextBounds.width();

                tvTabDotParams.width = tvTabDotParams.width < ScreenUtils.dp2px(activity, 25) ? ScreenUtils.dp2px(activity, 25) : tvTabDotParams.width;
                ViewGroup.LayoutParams dotCustomViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dotCustomViewParams.width = titleTextBounds.width() + (tvTabDotParams.width - ScreenUtils.dp2px(activity, 7)) * 2;
                customeView.setLayoutParams(dotCustomViewParams);
                tvTabDot.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams noDotCustomViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Without a badge the tab is the title width plus 28 dp, for example 60 + 84 = 144
                // px at 3 px per dp.
                noDotCustomViewParams.width = titleTextBounds.width() + ScreenUtils.dp2px(activity, 28);
                customeView.setLayoutParams(noDotCustomViewParams);
            }
            tvTabTitleParams.topMargin = ScreenUtils.dp2px(activity, 12);
            tvTabTitleParams.height = ScreenUtils.dp2px(activity, 51);
            tvTabTitle.setLayoutParams(tvTabTitleParams);
            tvTabTitle.setText(tabTitle);
            // Applied only after the sizes are set, so the tab takes the measured custom view.
            this.tabLayout.getTabAt(i).setCustomView(customeView, tvTabTitle);

        }
    }

    @Override
    public void showPerfectRes(List<JumpEntity> pos) {
    }

    @Override
    public void showNewRes(List<JumpEntity> homeNewTabEntities) {
    }

    @Override
    public void showHead(List<JumpEntity> perfect, JumpEntity ad) {
    }

    public void onResourcesReady(List<JumpEntity> perfect, List<JumpEntity> res, List<JumpEntity> homeNewTabEntities, JumpEntity ad) {
    }

    @Override
    public void showJob(ModuleEntry data, int position) {
        if (selectedPosition != position) return;
        if (data == null) {
            if (page == 1) {
                showEmpty();
            }
            jobAdapter.loadMoreEnd();
            return;
        }

        ModuleData moduleData = data.getMainData();
        if (moduleData != null && moduleData.getData() instanceof WorkListEntity) {
            WorkListEntity workListEntity = (WorkListEntity) moduleData.getData();
            // The token is stored before the results are checked, so even an empty page passes it
            // on to the next request.
            callbackToken = workListEntity.getCallbackToken();
            List<WorkEntity> homeJobList = workListEntity.getResults();
            if (ListUtils.isNotEmpty(homeJobList)) {
                if (page == 1) {
                    jobDataHelper.setDatas(homeJobList);
                    jobRecyclerView.scrollToPosition(0);
                } else {
                    jobDataHelper.addDatas(homeJobList);
                }
            } else {
                if (page == 1) {
                    showEmpty();
                }
            }
            // Page grows only while results remain: after page 1 with more to come, the next
            // load-more asks for page 2; an end flag stops load-more.
            if (!workListEntity.isEnd()) {
                jobAdapter.loadMoreComplete();
                page++;
            } else {
                jobAdapter.loadMoreEnd();
            }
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
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImage(R.drawable.empty_logo);
        }
        if (jobAdapter != null) {
            if (emptyView == null) {
                jobAdapter.setDatas(new ArrayList<>());
                jobAdapter.setEmptyView(R.layout.home_job_list_empty_type5);
            }

        }
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> workEntityList, LocationResources locationResources,  boolean isInitial) {
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> workEntityList, LocationResources locationResources,  boolean end, NewerInfoResp newerInfoResp) {

    }

    @Override
    public void updateVLayout() {
    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> workEntityList,  boolean end) {
    }

    @Override
    public void refreshComplete() {
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showPerfectDetailPop(PerfectJobDetailResp responseBean) {
    }

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> map) {
        confirmPopInfoMap = map;
    }

    @Override
    public void showRes(List<JumpEntity> perfect, List<JumpEntity> res, List<JumpEntity> homeNewTabEntities, JumpEntity ad) {
        onResourcesReady(perfect, res, homeNewTabEntities, ad);
        if (null != categoryRecyclerView) {
            if (showCategory && !ListUtils.isEmpty(homeNewTabEntities)) {
                categoryList.clear();
                categoryList.addAll(homeNewTabEntities);
                if (categoryList.size() > 5) {
                    categoryList = categoryList.subList(0, 5);
                }
                categoryAdapter.setDatas(categoryList);
                categoryRecyclerView.setVisibility(View.VISIBLE);
                if (traceListener != null) {
                    traceListener.registerView(R.id.rvCategory, categoryRecyclerView);
                }
            } else {
                categoryRecyclerView.setVisibility(View.GONE);
            }
        }

        // Keeps the next category exposure from calling categoryAdapter.onPageResume, since the
        // delayed onPageResume below reports the row again.
        skipNextResume = true;

        if (null != floatingAdButton) {
            floatingAdEntity = ad;
            // Shown only when the ad switch allows and an ad exists; INVISIBLE keeps its space in
            // the layout, and a hidden button is not registered for exposure.
            floatingAdButton.setVisibility(showFloatingAd && ad != null ? View.VISIBLE : View.INVISIBLE);
            if (floatingAdButton.getVisibility() == View.VISIBLE) {
                if (traceListener != null) {
                    traceListener.registerView(R.id.floatingAdButton, floatingAdButton);
                }
                ImageLoaderFactory.getLoader().displayImage(floatingAdButton, ad.image);
            }
        }

        ThreadUtils.Companion.uiDelay(200L, () -> {
            if (traceListener != null) {
                traceListener.onPageResume();
            }
        });
    }

    @Override
    public void setSearches(List<HintDefaultEntity> entities) {
        searchSwitchLayout.setTextColors(ContextCompat.getColor(activity, R.color.c_808999));
        searchSwitchLayout.setSearches(entities);
    }


    @Override
    public void showActivityPop(List<JumpEntity> pops) {
        if (!ListUtils.isEmpty(pops)) {
            JumpEntity popEntry = pops.get(0);
            if (refreshLayout != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (!StringUtils.isEmpty(popEntry.image)) {
                    ImageLoaderFactory.getLoader().preLoadImage(activity, popEntry.image, new ImageLoadListener() {
                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                            ActivityPopupWindow activityPopupWindow = new ActivityPopupWindow(activity, popEntry);
                            activityPopupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
                            Date date = new Date();
                            // The date uses the default locale and time zone and must match the
                            // format in checkActivityPopupWindow and checkActivityPopup for the
                            // same-day test to work.
                            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
                            String dateNowStr = ft.format(date);
                            SPUtil.setStringPopupValue(activity, POPUP_DATE_KEY, dateNowStr);
                        }
                    });
                } else {
                    presenter.performRecommendJob();
                }
            }
        } else {
            presenter.performRecommendJob();
        }
    }

    /**
     * Reloads home data and, when signing is on, the confirm popup texts; used on first load,
     * pull-to-refresh, a resume that needs a refresh, and a city change.
     */
    public void performAll() {
        presenter.performHomeInfo();
        if (signOpen) {
            presenter.getConfirmPopInfo();
        }
    }


    /**
     * Hook called after cashSubsidyInfo is set and before the subsidy popup is considered.
     */
    public void onSubsidyInfoReady() {

    }

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity entityWrapper) {
        if (entityWrapper != null && entityWrapper.showAct) {
            if (refreshLayout == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            cashSubsidyInfo = entityWrapper;

            onSubsidyInfoReady();

            // Posted sticky, so subscribers that register later still receive the latest subsidy
            // info.
            QEventBus.getInstance().postSticky(entityWrapper);
            boolean hasShowedToday = SPUtil.getTodayHasShowSubsidyDialog(getContext());
            if (!hasShowedToday && !StringUtils.isEmpty(entityWrapper.popUpImg)) {
                ImageLoaderFactory.getLoader().preLoadImage(activity, entityWrapper.popUpImg, new ImageLoadListener() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        SubsidyPopupWindow subsidyPopWindows = new SubsidyPopupWindow(activity, entityWrapper.popUpImg);
                        PopupQueueManager.getInstance(Objects.requireNonNull(getActivity())).
                                pushToQueue(new PopupTask(subsidyPopWindows, rootView, Gravity.TOP));
                        // Marked as shown only after the image has loaded and the popup is queued;
                        // this path does not go on to the activity popup check.
                        SPUtil.setTodayHasShowSubsidyDialog(activity);
                    }
                });
            } else {
                checkActivityPopupWindow();
            }
        } else {
            checkActivityPopupWindow();
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        checkActivityPopupWindow();
    }

    /**
     * If the activity popup was already shown today, recommended jobs are requested; a missing or
     * older stored date asks for the activity popup status, whose answer reaches showActivityPop.
     */
    public void checkActivityPopupWindow() {
        Date date = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = ft.format(date);
        String dateSpStr = SPUtil.getStringPopupValue(activity, POPUP_DATE_KEY, null);
        if (dateSpStr != null) {
            if (dateSpStr.equals(dateNowStr)) {
                presenter.performRecommendJob();
            } else {
                presenter.getActivityPopStatus();
            }
        } else {
            presenter.getActivityPopStatus();
        }
    }

    /**
     * Makes the same same-day decision as checkActivityPopupWindow and is used when the subsidy
     * module is hidden.
     */
    private void checkActivityPopup() {
        Date date = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = ft.format(date);
        String dateSpStr = SPUtil.getStringPopupValue(activity, POPUP_DATE_KEY, null);
        if (dateSpStr != null) {
            if (dateSpStr.equals(dateNowStr)) {
                presenter.performRecommendJob();
            } else {
                presenter.getActivityPopStatus();
            }
        } else {
            presenter.getActivityPopStatus();
        }
    }

    @Override
    public void onRefresh() {
        if (null != presenter) {
            performAll();
        }
    }

    /**
     * Compares the label text with the stored city name and reloads only when they differ, which
     * also happens while the label still shows the placeholder text.
     */
    public void setCityAndRefresh() {
        if (tvSelectCity == null) return;
        String selectCity = tvSelectCity.getText().toString();
        String city = DBUtil.getCityName(activity);
        if (!selectCity.equals(city)) {
            performAll();
            updateCityText();
        }
    }

    /**
     * Shows the stored city only when the user picked a city or fine location is granted and the
     * name is not empty; otherwise the fixed placeholder text is shown.
     */
    private void updateCityText() {
        if (tvSelectCity != null) {
            String cityName = DBUtil.getCityName(activity);
            if (SPUtil.getCityChanged(activity) || hasLocationPermission()) {
                if (!TextUtils.isEmpty(cityName)) {
                    tvSelectCity.setText(cityName);
                    return;
                }
            }
            tvSelectCity.setText("选择城市");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child fragment receives the result first, so the ViewPager pages can handle their
        // own requests.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Result code 103 brings the job detail, apply id and apply response; it counts as a sign
        // success for the request code and then opens the pay popup.
        if (103 == resultCode
                && data != null) {
            WorkDetailEntity response = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(requestCode);
            showPayDialog(response, jobApplyId, applyResponse);
        }
        // A picked city (1010) refreshes the page; the three sign request codes with result 102
        // reach onSignSuccess, which acts only on 230.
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


    @Override
    public void showPayDialog(WorkDetailEntity workDetailEntity, String jobApplyId, ApplyResponseEntity responseEntity) {
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(activity, activity.getWindow());
        }
        DetailFeeEntity fee = workDetailEntity.jobFeeVO;
        if (fee != null) {
            applyResponse = responseEntity;
            payPartJobId = workDetailEntity.getPartJobId();
            payPopupWindow.setData(fee.getFeeRushPrice() == null ? "" : fee.getFeeRushPrice(), jobApplyId, payListener, 1001L);
            payPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }


    public PayPopupWindow payPopupWindow;
    public String confirmSignPopTemplateIds;
    /**
     * Set from activity results and showPayDialog, and used by the pay-success dialog to open the
     * success page.
     */
    public ApplyResponseEntity applyResponse;

    /**
     * Pay outcomes: success closes the popup and shows the success dialog; cancel and failure show
     * a toast and log an event whose third position is 1 for the Alipay state and 2 otherwise.
     */
    public PayResultListener payListener = new PayResultListener() {
        @Override
        public void onPaySuccess() {
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayCancel() {
            ToastUtils.showShortStr("您已取消支付");
            TraceData traceData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(1001L, 1101L, 1L);
            } else {
                traceData = new TraceData(1001L, 1101L, 2L);
            }
            TraceDataUtil.INSTANCE.traceExposureEvent(traceData);

        }

        @Override
        public void onPayWaiting() {
        }

        @Override
        public void onPayFailure(String msg, String errorCode) {
            ToastUtils.showShortStr("支付失败");
            TraceData traceData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(1001L, 1102L, 1L);
            } else {
                traceData = new TraceData(1001L, 1102L, 2L);
            }
            Map<String, String> map = new HashMap<>();
            map.put("code", errorCode);
            // The failure code is sent as a JSON remark with one key, "code".
            traceData.remark = JSON.toJSONString(map);
            TraceDataUtil.INSTANCE.traceExposureEvent(traceData);
        }
    };

    /**
     * The dialog is built once and shown again later; the local rootView here is the dialog
     * layout, not the fragment's root, and every show logs an exposure.
     */
    private void showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View rootView = inflater.inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ivClose = rootView.findViewById(R.id.ifClose);
            StyleTextView tvContact = rootView.findViewById(R.id.tv_contact);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    TraceDataUtil.INSTANCE.traceClickEvent(new TraceData(1001L, 1106L, 1L));
                    paySuccessDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    // Uses the apply response and job id saved by showPayDialog.
                    presenter.jumpToSuccess(applyResponse, payPartJobId);
                    TraceDataUtil.INSTANCE.traceClickEvent(new TraceData(1001L, 1103L, 1L));
                }
            });
            paySuccessDialog = new MyDailogBuilder(getContext()).setCustomView(rootView)
                    .setWidth(0.83f).setCancelable(false).create().show();

        } else {
            paySuccessDialog.show();
        }
        TraceDataUtil.INSTANCE.traceExposureEvent(new TraceData(1001L, 1104L, 1L));
    }

    @Override
    public void showTodayJob(List<WorkEntity> workEntityList) {
    }

    @Override
    public void showRecommendJob(List<WorkEntity> workEntityList) {
        if (!recommendTaskPopup.isShowing()) {
            if (workEntityList != null) {
                recommendTaskPopup.updateContent();
                recommendTaskPopup.updateList(workEntityList);
                if (getActivity() != null &&
                        !getActivity().isFinishing() &&
                        !getActivity().isDestroyed()) {
                    PopupQueueManager.getInstance(getActivity()).
                            pushToQueue(new PopupTask(recommendTaskPopup, rootView));
                }
            }
        }
        SPUtil.setRecommendJobShowed(getContext(), true);
    }

    @Override
    public void showConfirmPop(WorkDetailEntity workDetailEntity, int position) {
        if (workDetailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(workDetailEntity.getTemplate().getTemplateId()))) {
            if (confirmPopInfoMap != null) {
                confirmPopInfo = confirmPopInfoMap.get(String.valueOf(workDetailEntity.getTemplate().getTemplateId()));
                if (needsConfirmPop(workDetailEntity, String.valueOf(workDetailEntity.getTemplate().getTemplateId())) && confirmPopInfo != null) {
                    showJobInfoDialog(partJobId -> {
                        protocolPopupWindow.dismiss();
                        presenter.getApplyValidateState(Long.parseLong(partJobId), position, workDetailEntity);
                    }, null, confirmPopInfo, String.valueOf(workDetailEntity.getPartJobId()));
                } else {
                    presenter.getApplyValidateState(workDetailEntity.getPartJobId(), position, workDetailEntity);
                }
            } else {
                presenter.getApplyValidateState(workDetailEntity.getPartJobId(), position, workDetailEntity);
            }
        } else {
            presenter.getApplyValidateState(workDetailEntity.getPartJobId(), position, workDetailEntity);
        }
    }


    /**
     * With a configured id list, the popup is shown for templates not found in it; without one, it
     * is shown unless the job is education or app-play.
     */
    private boolean needsConfirmPop(WorkDetailEntity entity, String key) {
        if (confirmSignPopTemplateIds != null) {
            // 展示除此之外 全展示
            return !confirmSignPopTemplateIds.contains(key);
        } else {
            // 不展示 展示其他
            return !(entity.isEducation() || entity.isAppPlay());
        }

    }

    @Override
    public void onSignSuccess(int requestCode) {
        if (requestCode == 230) {
            if (currentWork != null && currentJobVh != null) {
                currentWork.client_local_jobSigned = true;
                currentJobVh.setupBtState(currentWork);
            }
        }
    }

    /**
     * One popup is reused: the submit listener and job id are replaced on each call, while the
     * protocol and confirm info are replaced only when not null, so earlier values otherwise stay.
     */
    public void showJobInfoDialog(PhoneProtocolPopupWindow.OnSubmitClickListener listener, SignInProtocolEntity module, ConfirmPopInfo confirmPopInfo, String partJobId) {
        if (protocolPopupWindow == null) {
            protocolPopupWindow = new PhoneProtocolPopupWindow(getContext());
        }
        protocolPopupWindow.setOnSubmitClick(listener);
        if (module != null) {
            protocolPopupWindow.setProtocolEntity(module);
        }
        if (confirmPopInfo != null) {
            protocolPopupWindow.setConfirmPopInfo(confirmPopInfo);
        }
        protocolPopupWindow.setPartJobId(partJobId);
        protocolPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onSignInProtocol(SignInProtocolEntity signInProtocolEntity, WorkDetailEntity workDetailEntity, String p, int position) {
        if (signInProtocolEntity != null && signInProtocolEntity.getResult() == 2) {
            if (workDetailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(workDetailEntity.getTemplate().getTemplateId()))) {
                if (confirmPopInfoMap != null) {
                    // When there is no template entry or no map, confirmPopInfo keeps its value
                    // from an earlier sign-up.
                    confirmPopInfo = confirmPopInfoMap.get(String.valueOf(workDetailEntity.getTemplate().getTemplateId()));
                }
            }
            showJobInfoDialog(partJobId -> {
                protocolPopupWindow.dismiss();
                presenter.getApplyValidateState(Long.parseLong(partJobId), position, workDetailEntity);
                presenter.saveUserProtocol(signInProtocolEntity.getId());
            }, signInProtocolEntity, confirmPopInfo, p);
        } else {
            showConfirmPop(workDetailEntity, position);
        }
    }

    /**
     * The popup is built once; its button sends logged-out users to login and others to the main
     * screen's sign-in tab, and closing it clears the flag set in onIsNewer.
     */
    private void showNewerWelfarePop(String money) {
        if (newerWelfarePop == null) {
            newerWelfarePop = new NewerWelfareTipsPop(getContext());
            newerWelfarePop.setCommitClick(() -> {
                if (LoginUtils.isLogout(getContext())) {
                    ArouterNavigator.newInstance("/login/login")
                            .withBoolean("fromNewerWelfareTipsPop", true).navigation();
                } else {
                    ArouterNavigator.newInstance("/main/mainfragment").
                            withString("tabIndex", String.valueOf(SPUtil.getSignInTabIndex(getContext()))).navigation();
                }
                return null;
            });
            newerWelfarePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    RecommendJobDialogManager.instance.setHasJumpToWorkDetailPage(false);
                }
            });
        }
        // The amount is rendered before queuing, and the popup is queued only while the activity
        // is alive.
        newerWelfarePop.render(money);
        if (getActivity() != null &&
                !getActivity().isFinishing() &&
                !getActivity().isDestroyed()) {
            PopupQueueManager.getInstance(getActivity()).
                    pushToQueue(new PopupTask(newerWelfarePop, rootView));
        }
    }
}
