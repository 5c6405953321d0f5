/*
 * A home job page variant whose header holds up to three optional blocks: a row of at most five
 * category icons, a top carousel, and a horizontal row of image icons. onResShown shows or hides
 * each block based on its feature flag and list, then registers the shown ones with
 * appBarTraceListener. onTraceViewsShown forwards the exposures for those ids to each block's own
 * reporting. The icon row's width and margins depend on whether the carousel is visible, so the
 * carousel branch has to run before the icon-row branch.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonwidget.scrollcontainer.HorizontalContainerType2;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.JumpBannerHelper;
import com.obdatix.common.view.component.TransformerBlockContainer;
import com.obdatix.common.view.component.TransformerBlockView;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.customer.jobs.R;

import app.home.module.block.TransformerBlockAdapter;
import app.imageloader.ImageLoaderProvider;
import app.trace.util.TrackingHelper;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.ScreenUtil2;
import route.util.JumpHelper;
import ui.adapter.BaseDataAdapter;

import java.util.List;

/**
 * 功能描述: 类目图标 + 轮播 + 横向icon样式方案
 */
public class AtHomeJobFragmentType4 extends CommonAtHomeJobFragment {
    public ConvenientBanner<JumpEntity> topBanner;
    /**
     * One category icon's width: (screen width − 96dp) / 4. For example, 1080 px at density 3
     * gives (1080 − 288) / 4 = 198 px.
     */
    public int itemWidth;
    /**
     * Wraps topBanner with track ids 1001/1001. It handles the banner data, its exposure and its
     * visibility state.
     */
    public JumpBannerHelper bannerHelper;
    public TransformerBlockContainer transformerContainer;
    public HorizontalContainerType2<JumpEntity> horizontalTofu;

    @Override
    public void initView(View view) {
        // 区域顶部: statusBar高度
        areaRect = new Rect(0, ScreenUtil2.getStatusBarHeight(activity),
                DensityUtil.getScreenWidths(activity), DensityUtil.getScreenHeights(activity));
        // areaRect is set before the parent's initView runs. Its top edge here is only the status
        // bar height, with no extra header offset.
        super.initView(view);

        itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 96)) / 4;
        transformerContainer = view.findViewById(R.id.tbc_transformer);
        horizontalTofu = view.findViewById(R.id.hc_tofu);
        topBanner = view.findViewById(R.id.top_res);
        title.setText(activity.getString(R.string.at_home_head_title_type4, activity.getString(R.string.app_short_name)));
        subTitle.setText(activity.getString(R.string.at_home_head_sub_title_type4));

        bannerHelper = new JumpBannerHelper(topBanner, new TrackPositionIdEntity(1001L, 1001L));
        // Two indicator drawables, plus 2dp side padding. The indicator sits 12dp from the right
        // and 4dp from the bottom, aligned to the parent's right.
        topBanner.setPageIndicator(new int[]{R.drawable.bg_banner_unselect_indicator_type4, R.drawable.bg_banner_select_indicator_type4});
        topBanner.setPageIndicatorPadding(DensityUtil.dp2px(activity, 2), 0, DensityUtil.dp2px(activity, 2), 0);
        topBanner.setPageIndicatorMargin(0, 0, DensityUtil.dp2px(activity, 12), DensityUtil.dp2px(activity, 4));
        topBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    @Override
    public void onTraceViewsShown(@NonNull List<Integer> widgetIdList) {
        super.onTraceViewsShown(widgetIdList);

        if (widgetIdList.contains(R.id.tbc_transformer)) {
            transformerContainer.onParentShow(); // 曝光类目入口
        }

        if (widgetIdList.contains(R.id.top_res)) {
            bannerHelper.exposureEvent(); // 曝光轮播
        }

        if (widgetIdList.contains(R.id.hc_tofu)) {
            horizontalTofu.onParentShow(); // 曝光icon入口
        }
    }

    @Override
    public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int offset) {
        super.onOffsetChanged(appBarLayout, offset);

        // bannerHelper is null until initView runs, so this guard covers offset callbacks that
        // arrive earlier.
        if (null != bannerHelper) {
            // banner出现的范围
            bannerHelper.setBannerVisiable(topBanner.getBottom() + verticalOffset > 0);
        }
    }

    @Override
    public void onResShown(@Nullable List<JumpEntity> bannerList,
                           @Nullable List<JumpEntity> imageList,
                           @Nullable List<JumpEntity> blockList,
                           @Nullable JumpEntity homeFeaturedInfo) {
        super.onResShown(bannerList,imageList, blockList,homeFeaturedInfo);
        if (showFeature52 && ListUtil.isNotEmpty(blockList)) {
            // Caps the category row at five entries, for example seven blocks show only the first
            // five.
            int minSize = Math.min(blockList.size(), 5);
            transformerContainer.setAdapter(new TransformerBlockAdapter(blockList.subList(0, minSize)) {
                @Override
                public void viewConfig(@NonNull TransformerBlockView view, int position) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first item gets an 18dp left margin and the last an 18dp right margin,
                    // with 20dp between items. With a single block, position 0 takes the first
                    // branch, so its right margin is 20dp.
                    if (position == 0) {
                        params.leftMargin = DensityUtil.dp2px(activity, 18.0F);
                        params.rightMargin = DensityUtil.dp2px(activity, 20);
                    } else if (position == minSize - 1) {
                        params.leftMargin = DensityUtil.dp2px(activity, 0);
                        params.rightMargin = DensityUtil.dp2px(activity, 18.0F);
                    } else {
                        params.leftMargin = DensityUtil.dp2px(activity, 0);
                        params.rightMargin = DensityUtil.dp2px(activity, 20);
                    }
                    view.setImageConfig(itemWidth, itemWidth * 68 / 68);
                    view.setTitleConfig(12.0F, Color.parseColor("#424E66"), -DensityUtil.dp2px(activity, 6), false);
                    view.setLayoutParams(params);
                }

                @Override
                public TraceData getTraceData(int position) {
                    // The third trace position is 1-based here (position + 1), while the icon row
                    // below reports 0-based positions.
                    return new TraceData(1001L, 1009L, position + 1);
                }
            });
            transformerContainer.setVisibility(View.VISIBLE);
            appBarTraceListener.registerView(R.id.tbc_transformer, transformerContainer); // 将视图注册进滑动变化监听
        } else {
            transformerContainer.setVisibility(View.GONE);
        }

        // The carousel needs showFeature54 and a non-empty bannerList. Its visibility, set here,
        // is read later by the icon-row layout.
        if (showFeature54 && ListUtil.isNotEmpty(bannerList)) {
            topBanner.setVisibility(View.VISIBLE);
            bannerHelper.setDatas(bannerList);
            appBarTraceListener.registerView(R.id.top_res, topBanner); // 将视图注册进滑动变化监听
        } else {
            topBanner.setVisibility(View.GONE);
        }

        if (showFeature53 && !ListUtil.isEmpty(imageList)) {
            horizontalTofu.setAdapter(new BaseDataAdapter<JumpEntity>(imageList) {
                @Nullable
                @Override
                public LinearLayout.LayoutParams getParams(int position) {
                    // Each icon is 80dp square. Margins are decided when the container asks for
                    // them, from topBanner's visibility at that moment.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(activity, 80), DensityUtil.dp2px(activity, 80));
                    if (topBanner.getVisibility() == View.GONE) {
                        // Without the carousel, the row gets 16dp outer margins and 8dp gaps. With
                        // the carousel, every icon gets only an 8dp right margin.
                        if (position == 0) {
                            params.leftMargin = DensityUtil.dp2px(activity, 16);
                            params.rightMargin = DensityUtil.dp2px(activity, 8);
                        } else if (position == imageList.size() - 1) {
                            params.rightMargin = DensityUtil.dp2px(activity, 16);
                        } else {
                            params.rightMargin = DensityUtil.dp2px(activity, 8);
                        }
                    } else {
                        params.rightMargin = DensityUtil.dp2px(activity, 8);
                    }
                    return params;
                }

                @Override
                public void onItemClick(int position, JumpEntity entity) {
                    TraceData traceData = new TraceData(1001L, 1002L, position);
                    // Navigation runs before the click is reported, and the trace carries the same
                    // jump entity.
                    JumpHelper.jump(activity, entity);
                    traceData.setJumpTrace(entity);
                    TrackingHelper.traceClickEvent(traceData); // 点击icon入口埋点
                }

                @Nullable
                @Override
                public TraceData getTraceData(int position, JumpEntity entity) {
                    TraceData traceData = new TraceData(1001L, 1002L, position);
                    traceData.setJumpTrace(entity);
                    return traceData;
                }

                @NonNull
                @Override
                public View getView(int position, JumpEntity entity) {
                    // The layout's root view is cast to ImageView, and the image gets 12dp rounded
                    // corners.
                    ImageView tofuImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.home_tofu_layout, null);
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(tofuImage, entity.image, DensityUtil.dp2px(activity, 12), 0);
                    return tofuImage;
                }
            });
            // When the carousel is hidden, the row wraps its content. When it is shown,
            // MATCH_CONSTRAINT (0dp) makes the row fill the space its constraints allow.
            if (topBanner.getVisibility() == View.GONE) {
                // 顶部banner隐藏时，横向icon自适应宽度
                ((ConstraintLayout.LayoutParams) horizontalTofu.getLayoutParams()).width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            } else {
                ((ConstraintLayout.LayoutParams) horizontalTofu.getLayoutParams()).width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            }
            horizontalTofu.setVisibility(View.VISIBLE);
            appBarTraceListener.registerView(R.id.hc_tofu, horizontalTofu); // 将视图注册进滑动变化监听
        } else {
            horizontalTofu.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type4;
    }
}
