/*
 * Builds the home job screen as a stack of vlayout sections: banner head, resource entries,
 * new-resource entries, perfect entries, today jobs, and then a title, a recommendation list and a
 * load-more footer. Each show* callback builds or drops one section adapter in sectionAdapters,
 * keyed by a number that sets its position. updateVLayout then rebuilds the DelegateAdapter from
 * that map in ascending key order. initView must run first, because it reorders three section keys
 * from remote config and creates the view pool and load-more helper that later calls use. Card
 * clicks store the job they act on in fields, and onSignSuccess reads those fields when the
 * presenter reports the outcome.
 */
package com.obdatix.customer.jobs.job.ui;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.AtHomeFirstItemBigDataAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeHeadAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeLoadMoreAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeNewResAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomePerfectAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeRecommendAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeResAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeTitleAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeTodayBigDataAdapter;
import com.obdatix.customer.jobs.job.entity.AtHomeTitleBean;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.popupwindow.PerfectJosSignPop;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import org.jetbrains.annotations.NotNull;

import app.core.common.config.ActivityTypes;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.TrackHelper;
import shared.lib.jobs.job.base.LoadMoreHelper;
import app.job.contract.JobHomeContract;
import ad.callback.JobClickListener;
import app.router.ArouterNavigator;
import config.remote.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class AtHomeJobFragment extends CommonAtHomeJobFragment {
    /**
     * These numbers double as section keys in sectionAdapters, and s0 adds sections in ascending
     * key order, so a smaller key puts a section higher on screen: head 10, new resources 15, then
     * the three reorderable sections at 20/25/30, then 35, title 39, recommendations 40 and
     * load-more 42.
     */
    public static final int VIEW_TYPE_10 = 10;
    public static final int VIEW_TYPE_30 = 30;
    public static final int VIEW_TYPE_35 = 35;
    public static final int VIEW_TYPE_20 = 20;
    public static final int VIEW_TYPE_15 = 15;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_25 = 25;
    public static final int VIEW_TYPE_40 = 40;
    public static final int VIEW_TYPE_41 = 41;
    public static final int VIEW_TYPE_50 = 50;
    public static final int VIEW_TYPE_51 = 51;
    public static final int VIEW_TYPE_52 = 52;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_1 = 1;
    /**
     * These three are static, so every instance shares them. r0 overwrites each with one of 20, 25
     * or 30, and the defaults here match the order that r0 produces from its default config
     * values.
     */
    public static int resViewType = VIEW_TYPE_20;
    public static int perfectViewType = VIEW_TYPE_25;
    public static int todayViewType = VIEW_TYPE_30;
    public RecyclerView recyclerView;
    public DelegateAdapter delegateAdapter;
    public AtHomeHeadAdapter headAdapter;
    public AtHomeResAdapter resAdapter;
    public AtHomeNewResAdapter newResAdapter;
    public AtHomeLoadMoreAdapter loadMoreAdapter;
    public RecyclerView.RecycledViewPool recycledViewPool;
    public LoadMoreHelper loadMoreHelper;
    public AtHomePerfectAdapter perfectAdapter;
    public AtHomeRecommendAdapter recommendAdapter;
    public PerfectJosSignPop perfectSignPop;
    /**
     * Set by a today-job card click together with pendingHolder, and read by t0 once a sign-up
     * started from that card succeeds.
     */
    public WorkEntity pendingWorkEntity;
    public AtHomeFirstItemBigDataAdapter.AtHomeFirstItemVH pendingHolder;
    /**
     * Sorted by key. A key that is already present gets its adapter replaced, so rebuilding a
     * section never duplicates it.
     */
    public final SparseArray<DelegateAdapter.Adapter> sectionAdapters = new SparseArray<>(8);
    /**
     * Once true, onSubsidyReady does nothing, so the subsidy entry is prepended to the
     * new-resource list at most once while the flag stays set.
     */
    public boolean subsidyAdded;
    /**
     * Cleared once recommendJobProvider reports that it no longer needs scroll events. After that
     * the scroll listener removes itself.
     */
    public boolean listeningScroll = true;


    public AtHomeJobFragment() {
        // Required empty public constructor
    }

    /**
     * Reports an exposure event when the make-money entry is visible.
     */
    private void q0() {
        if (makeMoneyLayout != null && makeMoneyLayout.getVisibility() == View.VISIBLE) {
            TrackHelper.statisticNewEventActionP(new TrackPositionIdEntity(1001L, 1015L), SPUtil.getNerWelfareFlag(getContext()) ? 1L : 2L, new JumpEntity());
        }
    }

    /**
     * Orders the res, perfect and today sections by their remotely configured sort values.
     */
    private void r0() {
        // Integer.parseInt throws NumberFormatException if a configured value is not a plain
        // integer, so each of these keys must hold a number.
        int resViewTypeIndex = Integer.parseInt(RemoteConfig.getValue("homeResSort", "1"));
        int perfectViewTypeIndex = Integer.parseInt(RemoteConfig.getValue("homePerfectSort", "2"));
        int todayViewTypeIndex = Integer.parseInt(RemoteConfig.getValue("homeTodaySort", "3"));
        List<Integer> integerListKey = new ArrayList<>();
        integerListKey.add(resViewTypeIndex);
        integerListKey.add(perfectViewTypeIndex);
        integerListKey.add(todayViewTypeIndex);

        List<Integer> integerListValue = new ArrayList<>();
        integerListValue.add(VIEW_TYPE_20);
        integerListValue.add(VIEW_TYPE_25);
        integerListValue.add(VIEW_TYPE_30);

        // This bubble sort orders the sort values ascending and swaps the matching section type in
        // the same step, so both lists stay paired. Because it swaps only on a strict
        // greater-than, tied values keep the default res, perfect, today order.
        for (int i = 0; i < integerListKey.size(); i++) {
            for (int j = 0; j < integerListKey.size() - i - 1; j++) {
                if (integerListKey.get(j) > integerListKey.get(j + 1)) {
                    int indexTemp = integerListKey.get(j);
                    integerListKey.set(j, integerListKey.get(j + 1));
                    integerListKey.set(j + 1, indexTemp);
                    indexTemp = integerListValue.get(j);
                    integerListValue.set(j, integerListValue.get(j + 1));
                    integerListValue.set(j + 1, indexTemp);
                }
            }
        }
        // The rank of each section becomes 20, 25 or 30. For example, sort values res=3,
        // perfect=1, today=2 sort to types [25, 30, 20], which gives perfectViewType 20,
        // todayViewType 25 and resViewType 20+5*2=30.
        resViewType = VIEW_TYPE_20 + 5 * integerListValue.indexOf(VIEW_TYPE_20);
        perfectViewType = VIEW_TYPE_20 + 5 * integerListValue.indexOf(VIEW_TYPE_25);
        todayViewType = VIEW_TYPE_20 + 5 * integerListValue.indexOf(VIEW_TYPE_30);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Must run before the pool caps below, which read resViewType, perfectViewType and
        // todayViewType.
        r0();
        recyclerView = view.findViewById(R.id.rv_list);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(VIEW_TYPE_2, 3);
        recycledViewPool.setMaxRecycledViews(VIEW_TYPE_1, 3);
        recycledViewPool.setMaxRecycledViews(VIEW_TYPE_10, 3);
        recycledViewPool.setMaxRecycledViews(VIEW_TYPE_15, 1);
        // These three caps follow the reordered numbers, so a cap belongs to whichever section r0
        // placed at that value.
        recycledViewPool.setMaxRecycledViews(resViewType, 5);
        recycledViewPool.setMaxRecycledViews(perfectViewType, 5);
        recycledViewPool.setMaxRecycledViews(todayViewType, 4);
        recycledViewPool.setMaxRecycledViews(VIEW_TYPE_40, 5);
        recycledViewPool.setMaxRecycledViews(VIEW_TYPE_50, 3);
        recycledViewPool.setMaxRecycledViews(VIEW_TYPE_35, 3);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setRecycledViewPool(recycledViewPool);
        loadMoreHelper = new LoadMoreHelper(recyclerView);
        // Stays off until showJobList knows whether the list has more pages. It is then set to the
        // inverse of end.
        loadMoreHelper.setLoadMoreAble(false);
        loadMoreHelper.setLoadMoreListener(new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                ((JobHomeContract.JobHomePresenter) presenter).loadMoreJobList(page);
            }
        });
        // Hides the make-money entry (animateMakeMoney(true)) while the list is moving and
        // restores it once scrolling goes idle. The listener is registered only when ActivityTypes
        // does not report that ad as hidden.
        if (!ActivityTypes.isHiddenAd(getActivity(), 5)) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        animateMakeMoney(false);
                    } else {
                        animateMakeMoney(true);
                    }
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checked first so that no further provider calls happen once listening has
                // stopped, even before the removal below takes effect.
                if (!listeningScroll) {
                    return;
                }
                if (recommendJobProvider != null) {
                    // The provider's return value decides whether to keep listening. While
                    // recommendJobProvider is null, the listener stays registered and does
                    // nothing.
                    listeningScroll = recommendJobProvider.onJobListStartScroll();
                    if (!listeningScroll) {
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner timer, releases the recommendation adapter and closes any open perfect
        // sign popup so none of them outlives the fragment.
        if (headAdapter != null) {
            headAdapter.cancelTimer();
        }
        if (recommendAdapter != null) {
            recommendAdapter.destroy();
        }
        if (perfectSignPop != null) {
            perfectSignPop.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSubscribeEventReceived() {
        // The refresh indicator is turned on at once. performAll is posted to the layout's message
        // queue, so it runs after this call returns.
        refreshLayout.setRefreshing(true);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                performAll();
            }
        });
    }

    @Override
    public void showRes(List<JumpEntity> banners, List<JumpEntity> resEntities, List<JumpEntity> newResEntities, JumpEntity homeIcon) {

        // A fresh head adapter is built on every call. Appending to the same key replaces the
        // previous one in sectionAdapters, whose banner timer is stopped first.
        if (headAdapter != null) {
            headAdapter.cancelTimer();
        }
        headAdapter = new AtHomeHeadAdapter(recycledViewPool, this, new TrackPositionIdEntity(1001L, 1001L));
        headAdapter.setHomeIcon(homeIcon);
        headAdapter.updateDataSet(banners);
        sectionAdapters.append(VIEW_TYPE_10, headAdapter);
        // Only the first three resource entries are shown
        List<JumpEntity> newRes = new ArrayList<>();
        if (showFeature53 && !ListUtil.isEmpty(resEntities)) {
            if (resEntities.size() > 3) {
                for (int i = 0; i < resEntities.size(); i++) {
                    if (i != 3) {
                        newRes.add(resEntities.get(i));
                    } else {
                        break;
                    }
                }
            } else {
                newRes.addAll(resEntities);
            }
            resAdapter = new AtHomeResAdapter();
            resAdapter.updateDataSet(newRes);
            sectionAdapters.append(resViewType, resAdapter);
        } else {
            // A hidden feature or an empty list removes the key so that a stale resource section
            // from an earlier call is not rebuilt into the list.
            sectionAdapters.remove(resViewType);
        }
        if (showFeature52 && !ListUtil.isEmpty(newResEntities)) {
            newResAdapter = new AtHomeNewResAdapter();
            newResAdapter.updateDataSet(newResEntities);
            // Called after newResAdapter is assigned, because onSubsidyReady only inserts its
            // entry when that adapter exists.
            onSubsidyReady();
            sectionAdapters.append(VIEW_TYPE_15, newResAdapter);
        } else {
            sectionAdapters.remove(VIEW_TYPE_15);
        }
    }

    @Override
    public void showTodayJob(List<WorkEntity> jobList) {
        if (!ListUtil.isEmpty(jobList)) {
            AtHomeTodayBigDataAdapter todayAdapter = new AtHomeTodayBigDataAdapter();
            todayAdapter.updateDataSet(jobList);
            todayAdapter.setOnTodayClickListener(new AtHomeTodayBigDataAdapter.OnTodayClickListener() {
                @Override
                public void onClick(WorkEntity workEntity, AtHomeFirstItemBigDataAdapter.AtHomeFirstItemVH holder) {
                    // Both handlers record the tapped job and its holder so that t0 can later
                    // update that card's button after a successful sign-up.
                    if (getContext() == null || workEntity == null) {
                        return;
                    }
                    pendingWorkEntity = workEntity;
                    pendingHolder = holder;
                    ArouterNavigator.newInstance("/jobs/workdetail")
                            .withLong("partJobId", workEntity.getPartJobId())
                            .withString("algorithmStrategyId", workEntity.algorithmStrategyId)
                            .withString("applySourceType", "")
                            .navigation();
                }

                @Override
                public void onBtClick(WorkEntity workEntity, AtHomeFirstItemBigDataAdapter.AtHomeFirstItemVH holder) {
                    if (getContext() == null || workEntity == null) {
                        return;
                    }
                    pendingWorkEntity = workEntity;
                    pendingHolder = holder;
                    // The button opens job detail unless the today activity type equals "11". In
                    // that case a logged-out user goes to login, and anyone else requests the work
                    // detail tagged 210, the same tag that onSignSuccess uses to call t0.
                    if (!ActivityTypes.getTodayActivityType(getContext()).equals("11")) {
                        ArouterNavigator.newInstance("/jobs/workdetail")
                                .withLong("partJobId", workEntity.getPartJobId())
                                .withString("algorithmStrategyId", workEntity.algorithmStrategyId)
                                .withString("applySourceType", "")
                                .navigation();
                    } else {
                        if (LoginUtil.isLogout(getContext())) {
                            ArouterNavigator.newInstance("/login/login").navigation();
                        } else {
                            // Resets applyResponse before the new request is sent.
                            applyResponse = null;
                            ((JobHomeContract.JobHomePresenter) presenter).getWorkDetail(workEntity.getPartJobId(), 210);
                        }
                    }
                }
            });
            // Like the other sections, an empty list removes the key so that no stale today
            // section remains.
            sectionAdapters.append(todayViewType, todayAdapter);
        } else {
            sectionAdapters.remove(todayViewType);
        }

    }

    @Override
    public void showPerfectRes(List<JumpEntity> jumpEntities) {
        if (showFeature55 && !ListUtil.isEmpty(jumpEntities)) {
            perfectAdapter = new AtHomePerfectAdapter();
            perfectAdapter.updateDataSet(jumpEntities);
            // A tap asks the presenter for the perfect job's detail by businessId.
            perfectAdapter.setMClickListener(new AtHomePerfectAdapter.ClickListener() {
                @Override
                public void onClick(int position, @NotNull JumpEntity entity) {
                    ((JobHomeContract.JobHomePresenter) presenter).fetchPerfectDetail(entity.businessId);
                }
            });
            sectionAdapters.append(perfectViewType, perfectAdapter);
        } else {
            sectionAdapters.remove(perfectViewType);
        }
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> jobs, LocationResources locationResources, boolean end, NewerInfoResp newerInfoResp) {
        // Only a non-empty list replaces the title, recommendation and load-more sections at keys
        // 39, 40 and 42. An empty list leaves them as they were, and showEmptyJobList is what
        // removes them. The load-more helper below is reset in either case.
        if (jobs.size() > 0) {
            recommendAdapter = new AtHomeRecommendAdapter(getActivity(), locationResources, newerInfoResp);
            recommendAdapter.setOnSignClickListener(new JobClickListener() {
                @Override
                public void onClick(WorkEntity workEntity, CommonJobVH jobVH) {
                    signWorkEntity = workEntity;
                    signJobVH = jobVH;
                    if (LoginUtil.isLogout(getContext())) {
                        ArouterNavigator.newInstance("/login/login").navigation();
                    } else {
                        applyResponse = null;
                        ((JobHomeContract.JobHomePresenter) presenter).getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 230);
                    }
                }
            });

            // Ad entries are added to the new adapter before the job data is set.
            recommendAdapter.addAdDataSet();
            recommendAdapter.updateDataSet(jobs);
            RecyclerViewBaseDelegateAdapter<AtHomeTitleBean> titleAdapter =
                    new AtHomeTitleAdapter();
            AtHomeTitleBean homeTitleBean = new AtHomeTitleBean();
            homeTitleBean.setTitle("精品推荐");
            titleAdapter.updateDataSet(homeTitleBean);
            sectionAdapters.append(39, titleAdapter);
            sectionAdapters.append(40, recommendAdapter);
            loadMoreAdapter = new AtHomeLoadMoreAdapter();
            loadMoreAdapter.setEnd(end);
            sectionAdapters.append(42, loadMoreAdapter);
        }
        // reset and then setLoadMoreAble(!end) re-arm paging for a fresh first page. When end is
        // true, no further loadMoreJobList calls are made.
        if (loadMoreHelper != null) {
            loadMoreHelper.reset();
            loadMoreHelper.setLoadMoreAble(!end);
        }
    }


    @Override
    public void showPerfectDetailPop(PerfectJobDetailResp perfectJobDetail) {
        // The popup is created once and reused for later details, and it keeps a reference to the
        // presenter.
        if (perfectSignPop == null) {
            perfectSignPop = new PerfectJosSignPop();
            perfectSignPop.setAtHomeJobPresenterImpl(presenter);
        }
        // Skips showing the popup while it is already attached, so repeated taps do not add it
        // twice. commitAllowingStateLoss avoids the exception a normal commit throws after the
        // activity state has been saved.
        if (!perfectSignPop.isAdded()) {
            perfectSignPop.setupPerfectJobDetail(perfectJobDetail);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                getActivity().
                        getSupportFragmentManager().
                        beginTransaction()
                        .add(perfectSignPop, "perfect")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSignSuccess(int from) {
        super.onSignSuccess(from);
        // 220 closes the perfect sign popup, and 210 marks the pending today card as signed
        // through t0. Other tags get only the base handling.
        switch (from) {
            case 220:
                if (perfectSignPop != null) {
                    perfectSignPop.dismissAllowingStateLoss();
                }
                break;
            case 210:
                t0();
                break;
            default:
                break;
        }
    }

    @Override
    public void setCityAndRefresh() {
        // Returns early while a head adapter exists but its holder or city text is not yet bound,
        // or when the shown city already equals the stored city name. With no head adapter at all,
        // it always refreshes.
        if (headAdapter != null && (headAdapter.headHolder == null || headAdapter.headHolder.cityText == null || headAdapter.headHolder.cityText.getText().toString().equals(DBUtil.getCityName(activity)))) {
            return;
        }
        performAll();
        if (headAdapter != null) {
            headAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyJobList() {
        // Removes the three keys that showJobList adds, so the next s0 drops the title,
        // recommendations and footer.
        sectionAdapters.remove(39);
        sectionAdapters.remove(40);
        sectionAdapters.remove(42);
    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> jobs, boolean end) {
        if (recommendAdapter != null) {
            // More pages are appended only to an existing recommendation list. initLoading and the
            // end flag are still applied when the page comes back empty, so paging can stop.
            if (jobs.size() > 0) {
                recommendAdapter.addDataSet(jobs);
            }
            if (loadMoreHelper != null) {
                loadMoreHelper.initLoading();
                loadMoreHelper.setLoadMoreAble(!end);
            }
            if (loadMoreAdapter != null) {
                loadMoreAdapter.setEnd(end);
            }
        }
    }

    @Override
    public void onSubsidyReady() {
        // Needs both the subsidy info with showAct set and the new-resource adapter. Until both
        // are present, a call has no effect and leaves subsidyAdded false.
        if (!subsidyAdded && cashSubsidyInfo != null && cashSubsidyInfo.showAct && newResAdapter != null) {
            JumpEntity entity = new JumpEntity();
            entity.image = cashSubsidyInfo.homeIcon;
            entity.title = cashSubsidyInfo.homeContent;
            entity.jumpType = "/subsidy/home";
            // Inserting at index 0 puts the subsidy entry first, ahead of the server-provided
            // entries.
            newResAdapter.getData().add(0, entity);
            subsidyAdded = true;
        }

    }

    private void s0() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        // Rebuilds the adapter list from scratch each time, so sections removed from
        // sectionAdapters disappear and replaced ones take their new adapter.
        delegateAdapter.clear();
        for (int i = 0; i < sectionAdapters.size(); i++) {
            // Iterating by index gives keys in ascending order, for example 10, 15, 20, 25, 30,
            // 39, 40, 42. With the r0 example above, perfect (20) and today (25) therefore show
            // before res (30).
            if (sectionAdapters.get(sectionAdapters.keyAt(i)) != null) {
                delegateAdapter.addAdapter(sectionAdapters.get(sectionAdapters.keyAt(i)));
            }
        }
        // Notification is skipped when no section was added.
        if (delegateAdapter.getAdaptersCount() != 0) {
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reShow() {
        // Redraws the recommendation list only when a pull-to-refresh is not in progress, then
        // repeats the make-money exposure report.
        if (recommendAdapter != null && refreshLayout != null && !refreshLayout.isRefreshing()) {
            recommendAdapter.notifyDataSetChanged();
        }
        q0();
    }

    @Override
    public void showEmpty() {
        // INVISIBLE rather than GONE keeps the list's layout space while the empty view is shown.
        // s0 reverses both states.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImage(R.drawable.empty_logo);
    }

    @Override
    public void updateVLayout() {
        // Callers must have updated sectionAdapters through the show* methods first, because this
        // only rebuilds the list from that map.
        s0();
    }

    private void t0() {
        // Applies only after a today card click has stored both values. It sets the client-side
        // signed flag and re-renders that holder's button from it.
        if (pendingWorkEntity == null || pendingHolder == null) {
            return;
        }
        pendingWorkEntity.client_local_jobSigned = true;
        pendingHolder.setupBtState(pendingWorkEntity);
    }
}
