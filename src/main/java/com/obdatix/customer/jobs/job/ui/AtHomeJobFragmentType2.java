/*
 * A home job page variant that shows a strip of three static image tiles above a paged job list.
 * showRes fills the three tile slots from the first three entries of imageList. The click
 * listeners and exposure hooks then report each tile through the shared jobsTrace, using its slot
 * index 0, 1 or 2. Paging runs on pageNum: loadJobs requests that page, showJobList and
 * showMoreJobList advance it while more pages remain, and performAll resets it. bindClickListeners
 * dereferences the ImageViews that initView looks up, so initView has to run first.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import ad.callback.BaseJobListItem;
import analytics.click.EventTracker;
import app.core.common.config.ActivityTypes;
import app.imageloader.ImageLoaderProvider;
import app.trace.util.TrackingHelper;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.ScreenUtil2;
import route.util.JumpHelper;

import java.util.List;

/**
 * 功能描述: 三图标静态banner样式2方案
 */
public class AtHomeJobFragmentType2 extends CommonAtHomeJobFragment {
    /**
     * Starts at 1. Each result that reports more pages moves it forward, so it always names the
     * next page to request.
     */
    public int pageNum = 1; // 当前列表页码

    /**
     * Null until showRes assigns them. The click and exposure code checks each one for null before
     * using it.
     */
    public JumpEntity firstTofuJump, secondTofuJump, thirdTofuJump; // 跳转实体类
    public ConstraintLayout tofuLayout; // 豆腐块布局
    public ImageView tofuImageOne, tofuImageTwo, tofuImageThree; // 豆腐块ImageView

    @Override
    public void initView(View view) {
        // 区域顶部: statusBar高度 + 头部偏移
        areaRect = new Rect(0, ScreenUtil2.getStatusBarHeight(activity) +
                DensityUtil.dp2px(activity, 160), DensityUtil.getScreenWidths(activity), DensityUtil.getScreenHeights(activity));
        // areaRect is assigned before the parent's initView, so the value is already set while the
        // parent setup runs. The top edge is the status bar height plus 160dp in pixels; for
        // example, a 72 px status bar at density 3 gives 72 + 480 = 552.
        super.initView(view);

        // Screen width in pixels converted to dp, for example 1080 px at density 3 gives 360.
        adWidth = DensityUtil.px2dp(activity, DensityUtil.getScreenWidth(activity));
        tofuLayout = view.findViewById(R.id.cl_tofu);
        tofuImageOne = view.findViewById(R.id.iv_tofu_1);
        tofuImageTwo = view.findViewById(R.id.iv_tofu_2);
        tofuImageThree = view.findViewById(R.id.iv_tofu_3);
        title.setText(activity.getString(R.string.at_home_head_title_type2, activity.getString(R.string.app_short_name)));

        // The scroll listener is attached only when isHiddenAd returns false for this activity
        // with argument 5.
        if (!ActivityTypes.isHiddenAd(getActivity(), 5)) {
            jobRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE. animateMakeMoney gets false once
                    // the list comes to rest and true while it is dragged or settling.
                    if (newState == 0) {
                        animateMakeMoney(false);
                    } else {
                        animateMakeMoney(true);
                    }
                }
            });
        }
    }

    /**
     * 重置页面
     */
    @Override
    public void performAll() {
        // The parent reset runs first, then the page counter goes back to 1 so the next loadJobs
        // asks for page 1 again.
        super.performAll();
        pageNum = 1;
    }

    // 加载下一页
    @Override
    public void loadJobs() {
        // Requests whatever pageNum currently holds. After a first page that reported more pages,
        // that is 2.
        presenter.loadMoreJobList(pageNum);
    }

    @Override
    public void reShow() {
        super.reShow();
        if (cityLayout != null) {
            TrackingHelper.traceExposureEvent(cityTrace);
        }
        if (searchView != null) {
            TrackingHelper.traceExposureEvent(searchTrace);
        }
        if (floatingAdButton != null && floatingAdButton.getVisibility() == View.VISIBLE) {
            TrackingHelper.traceExposureEvent(floatingAdTrace);
        }
    }

    @Override
    public void showEmptyJobList() {
        showEmpty();
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> jobLists, LocationResources locationResources, boolean end, NewerInfoResp extResp) {
        // The first page goes through setDatas together with the location resources. Later pages
        // go through addDatas in showMoreJobList.
        jobListAdapter.setDatas(jobLists, locationResources);

        // pageNum advances only when end is false, that is when more pages remain, and
        // loadMoreComplete is called on that branch. When end is true, the list has no more
        // pages, the page stays the same and loadMoreEnd is called.
        if (end) {
            jobAdapter.loadMoreEnd();
        } else {
            jobAdapter.loadMoreComplete();
            pageNum++;
        }
    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> jobLists, boolean end) {
        // Follows the same end rule as showJobList. For example, with pageNum 2 and end false, the
        // next loadJobs asks for page 3.
        jobListAdapter.addDatas(jobLists);

        if (end) {
            jobAdapter.loadMoreEnd();
        } else {
            jobAdapter.loadMoreComplete();
            pageNum++;
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        tofuImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The generic click is recorded even when the slot has no jump. Navigation and the
                // tile click event happen only when firstTofuJump is set.
                EventTracker.onClick(v);
                if (null != firstTofuJump) {
                    JumpHelper.jump(v.getContext(), firstTofuJump);
                    // jobsTrace is shared by all three tiles, so its position and jump trace are
                    // overwritten right before each report.
                    jobsTrace.setPositionThi(0L);
                    jobsTrace.setJumpTrace(firstTofuJump);
                    TrackingHelper.traceClickEvent(jobsTrace); // 点击豆腐块埋点
                }
            }
        });

        tofuImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EventTracker.onClick(v);
                if (null != secondTofuJump) {
                    JumpHelper.jump(v.getContext(), secondTofuJump);
                    jobsTrace.setPositionThi(1L);
                    jobsTrace.setJumpTrace(secondTofuJump);
                    TrackingHelper.traceClickEvent(jobsTrace); // 点击豆腐块埋点
                }
            }
        });

        tofuImageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EventTracker.onClick(v);
                if (null != thirdTofuJump) {
                    JumpHelper.jump(v.getContext(), thirdTofuJump);
                    jobsTrace.setPositionThi(2L);
                    jobsTrace.setJumpTrace(thirdTofuJump);
                    TrackingHelper.traceClickEvent(jobsTrace); // 点击豆腐块埋点
                }
            }
        });

        // Each getter builds a new TraceData on every call and also stores it in the parent's
        // field. Sign data and regular data differ only in positionSec, 1003 versus 1001.
        jobAdapter.registerHolderCallBack(2, new BaseJobListItem() {
            @Override
            public TraceData getSignTrackData() {
                jobSignTrackData = new TraceData();
                jobSignTrackData.setPositionFir(1030L);
                jobSignTrackData.setPositionSec(1003L);
                return jobSignTrackData;
            }

            @Override
            public TraceData getTrackData() {
                jobTrackData = new TraceData();
                jobTrackData.setPositionFir(1030L);
                jobTrackData.setPositionSec(1001L);
                return jobTrackData;
            }

            @Override
            public boolean isSignOpen() {
                // Reads signOpen at call time, so changes made after registration are seen.
                return signOpen;
            }

            @Override
            public void onSignClick(WorkEntity work, CommonJobVH commonJobVH) {
                handleSignClick(work, commonJobVH);
            }
        });
    }

    @Override
    public void onTraceViewsShown(@NonNull List<Integer> widgetIdList) {
        super.onTraceViewsShown(widgetIdList);

        // The three checks are independent, so a single call can send up to three exposures, one
        // for each visible tile, each with its own positionThi.
        if (widgetIdList.contains(R.id.iv_tofu_1)) {
            jobsTrace.setPositionThi(0L);
            if (null != firstTofuJump) {
                jobsTrace.setJumpTrace(firstTofuJump);
            }
            TrackingHelper.traceExposureEvent(jobsTrace); // 豆腐块曝光埋点
        }

        if (widgetIdList.contains(R.id.iv_tofu_2)) {
            jobsTrace.setPositionThi(1L);
            if (null != secondTofuJump) {
                jobsTrace.setJumpTrace(secondTofuJump);
            }
            TrackingHelper.traceExposureEvent(jobsTrace); // 豆腐块曝光埋点
        }

        if (widgetIdList.contains(R.id.iv_tofu_3)) {
            jobsTrace.setPositionThi(2L);
            if (null != thirdTofuJump) {
                jobsTrace.setJumpTrace(thirdTofuJump);
            }
            TrackingHelper.traceExposureEvent(jobsTrace); // 豆腐块曝光埋点
        }
    }

    @Override
    public void showRes(@Nullable List<JumpEntity> bannerList,
                        @Nullable List<JumpEntity> imageList,
                        @Nullable List<JumpEntity> blockList,
                        @Nullable JumpEntity homeFeaturedInfo) {
        super.showRes(bannerList, imageList, blockList,homeFeaturedInfo);
        // The tile strip needs showFeature53 and at least three images. With fewer, the whole
        // layout is hidden.
        if (showFeature53 && !ListUtil.isEmpty(imageList) && imageList.size() >= 3) {
            for (int i = 0; i < imageList.size(); i++) {
                JumpEntity jump = imageList.get(i);
                // An entry with no image is skipped. Its slot's jump field and ImageView keep
                // whatever they held before.
                if (TextUtils.isEmpty(jump.image)) {
                    continue;
                }
                if (i == 0) {
                    firstTofuJump = jump;
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(tofuImageOne, jump.image, DensityUtil.dp2px(activity, 8), 0);
                } else if (i == 1) {
                    secondTofuJump = jump;
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(tofuImageTwo, jump.image, DensityUtil.dp2px(activity, 8), 0);
                } else if (i == 2) {
                    thirdTofuJump = jump;
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(tofuImageThree, jump.image, DensityUtil.dp2px(activity, 8), 0);
                    // Stops after index 2, so a list of five images uses only the first three. The
                    // corner radius is 8dp, converted to pixels.
                    break;
                }
            }
            tofuLayout.setVisibility(View.VISIBLE);
            // The views are registered under the same ids that onTraceViewsShown checks for tile
            // exposure.
            appBarTraceListener.registerView(R.id.iv_tofu_1, tofuImageOne); // 将视图注册进滑动变化监听
            appBarTraceListener.registerView(R.id.iv_tofu_2, tofuImageTwo); // 将视图注册进滑动变化监听
            appBarTraceListener.registerView(R.id.iv_tofu_3, tofuImageThree); // 将视图注册进滑动变化监听
        } else {
            tofuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type2;
    }
}
