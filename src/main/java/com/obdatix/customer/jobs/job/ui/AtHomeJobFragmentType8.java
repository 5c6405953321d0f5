/*
 * Shows the at-home job page with a row of four image blocks from the first four middle resources,
 * sets a title formatted with the app's short name, and repeats exposure events when the page is
 * shown again. onResShown builds the block row and registers it with appBarTraceListener, so
 * onTraceViewsShown can forward a parent-show call to it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.component.TransformerBlockContainer;
import com.obdatix.common.view.component.TransformerBlockView;
import com.obdatix.customer.jobs.R;

import app.home.module.block.TransformerBlockAdapter;
import app.trace.util.TrackingHelper;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.ScreenUtil;

import java.util.List;

public class AtHomeJobFragmentType8 extends CommonAtHomeJobFragment {
    public int itemWidth;
    public TransformerBlockContainer transformerContainer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type8;
    }

    @Override
    public void initView(View fragmentContentView) {
        // Here the trace area starts 154dp below the status bar rather than right at it.
        areaRect = new Rect(0, ScreenUtil.getStatusBarHeight(activity) + DensityUtil.dp2px(activity, 154), DensityUtil.getScreenWidths(activity), DensityUtil.getScreenHeights(activity));
        super.initView(fragmentContentView);
        // Each of the four blocks is the screen width less 56dp of margins (16+8, 8, 8, 16),
        // divided by four; for example, 1080px at density 3 gives (1080-168)/4 = 228px.
        itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 56)) / 4;
        title.setText(getString(R.string.at_home_head_title_type5, getString(R.string.app_short_name)));
        transformerContainer = fragmentContentView.findViewById(R.id.tbc_transformer);
    }

    @Override
    public void onTraceViewsShown(@NonNull List<Integer> viewIds) {
        super.onTraceViewsShown(viewIds);
        if (viewIds.contains(R.id.tbc_transformer)) {
            transformerContainer.onParentShow();
        }
    }

    @Override
    public void onResShown(List<JumpEntity> carouselResList, List<JumpEntity> tofuResList, List<JumpEntity> middleResList, JumpEntity adResList) {
        super.onResShown(carouselResList, tofuResList, middleResList, adResList);
        // The row needs the feature flag and at least four middle resources. Only the first four
        // are used, and fewer than four hide the row.
        if (showFeature52 && !ListUtil.isEmpty(middleResList) && middleResList.size() >= 4) {
            TransformerBlockAdapter tofuBlockAdapter = new TransformerBlockAdapter(middleResList.subList(0, 4)) {
                @Override
                public void viewConfig(@NonNull TransformerBlockView block, int size) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (size ==0) {
                        lp.leftMargin = DensityUtil.dp2px(activity, 16);
                        lp.rightMargin = DensityUtil.dp2px(activity, 8);
                    }else if (size  == 3) {
                        lp.leftMargin = DensityUtil.dp2px(activity, 0);
                        lp.rightMargin = DensityUtil.dp2px(activity, 16);
                    }else {
                        lp.leftMargin = DensityUtil.dp2px(activity, 0);
                        lp.rightMargin = DensityUtil.dp2px(activity, 8);
                    }
                    // Image height is half the width in integer math, so 228px wide gives 114px
                    // high.
                    block.setImageConfig(itemWidth, itemWidth * 40 /80);
                    block.setLayoutParams(lp);
                }

                @Nullable
                @Override
                public TraceData getTraceData(int position) {
                    // Unlike the zero-based position passed in, the trace position is one-based.
                    return new TraceData(1001L, 1009L, position + 1);
                }

            };
            transformerContainer.setAdapter(tofuBlockAdapter);
            transformerContainer.setVisibility(View.VISIBLE);
            appBarTraceListener.registerView(R.id.tbc_transformer, transformerContainer);
        } else {
            transformerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void reShow() {
        super.reShow();
        // Each exposure event is sent again only when its view exists, and the floating ad's event
        // only while that button is visible.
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
}
