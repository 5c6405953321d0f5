/*
 * A home job page variant with a row of three image tiles in the header. The tiles take their size
 * from the screen width and a fixed aspect ratio. onResShown builds the row only when the feature
 * flag is on and at least three images exist, then registers it so onTraceViewsShown can report
 * its exposure. reShow re-sends the exposures for the city, search and visible floating-ad views.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.component.TofuBlockContainer;
import com.obdatix.common.view.component.TofuBlockView;
import com.obdatix.customer.jobs.R;

import app.home.module.block.TofuBlockAdapter;
import app.trace.util.TrackingHelper;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.ScreenUtil2;

import java.util.List;

/**
 * 功能描述: 3格样式
 */
public class AtHomeJobFragmentType5 extends CommonAtHomeJobFragment {
    public int itemWidth;
    public TofuBlockContainer tofuContainer;

    @Override
    public void initView(View view) {
        // 区域顶部: statusBar高度 + 头部偏移
        areaRect = new Rect(0, ScreenUtil2.getStatusBarHeight(activity) +
                DensityUtil.dp2px(activity, 129), DensityUtil.getScreenWidths(activity), DensityUtil.getScreenHeights(activity));
        super.initView(view);

        // The 52dp subtracted equals the margins applied below: 16 + 10 + 10 + 16. For example, at
        // 1080 px and density 3: (1080 − 156) / 3 = 308 px wide.
        itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 52)) / 3;
        tofuContainer = view.findViewById(R.id.tbc_tofu);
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
        // The floating ad exposure is sent only while that button is visible.
        if (floatingAdButton != null && floatingAdButton.getVisibility() == View.VISIBLE) {
            TrackingHelper.traceExposureEvent(floatingAdTrace);
        }
    }

    @Override
    public void onTraceViewsShown(@NonNull List<Integer> widgetIdList) {
        super.onTraceViewsShown(widgetIdList);

        if (widgetIdList.contains(R.id.tbc_tofu)) {
            tofuContainer.onParentShow(); // 曝光豆腐块
        }
    }

    @Override
    public void onResShown(@Nullable List<JumpEntity> bannerList,
                           @Nullable List<JumpEntity> imageList,
                           @Nullable List<JumpEntity> blockList,
                           @Nullable JumpEntity homeFeaturedInfo) {
        super.onResShown(bannerList,imageList, blockList,homeFeaturedInfo);
        // Only the first three images are used, and fewer than three hides the tile row.
        if (showFeature53 && !ListUtil.isEmpty(imageList) && imageList.size() >= 3) {
            tofuContainer.setAdapter(new TofuBlockAdapter(imageList.subList(0, 3)) {
                @Override
                public void viewConfig(@NonNull TofuBlockView view, int position) {
                    view.setMainTitleConfig(3, DensityUtil.dp2px(activity, 12), 0, 0, DensityUtil.dp2px(activity, 37), 16.0F, Color.WHITE);
                    view.setSubTitleConfig(3, DensityUtil.dp2px(activity, 12), 0, 0, DensityUtil.dp2px(activity, 15), 10.0F, Color.WHITE);
                    // The height keeps a 136:108 ratio using integer math. For example, 308 × 136
                    // / 108 gives 387 px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth * 136 / 108);
                    if (position == 0) {
                        params.leftMargin = DensityUtil.dp2px(activity, 16);
                        params.rightMargin = DensityUtil.dp2px(activity, 10);
                    } else if (position == 1) {
                        params.rightMargin = DensityUtil.dp2px(activity, 10);
                    } else if (position == 2) {
                        params.rightMargin = DensityUtil.dp2px(activity, 16);
                    }
                    view.setLayoutParams(params);
                }

                @Override
                public TraceData getTraceData(int position) {
                    // Positions are 0-based, so the three tiles report 0, 1 and 2.
                    return new TraceData(1001L, 1002L, position);
                }
            });
            tofuContainer.setVisibility(View.VISIBLE);
            appBarTraceListener.registerView(R.id.tbc_tofu, tofuContainer); // 将视图注册进滑动变化监听
        } else {
            tofuContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type5;
    }
}
