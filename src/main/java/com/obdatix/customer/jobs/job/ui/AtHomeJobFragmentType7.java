/*
 * Shows the at-home job page with a row of three image blocks built from the first three tofu
 * resources, and replaces each tab with a custom text view. initView computes the shared block
 * width and finds the container. onResShown fills or hides the row and registers it with
 * appBarTraceListener, and onTraceViewsShown later forwards a parent-show call to it when its id
 * is reported.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.TabTextView;
import com.obdatix.common.view.component.TofuBlockContainer;
import com.obdatix.common.view.component.TofuBlockView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;

import app.home.module.block.TofuBlockAdapter;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.ScreenUtil;

import java.util.List;

public class AtHomeJobFragmentType7 extends CommonAtHomeJobFragment {
    public int itemWidth;
    public TofuBlockContainer tofuContainer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type7;
    }

    @Override
    public void initView(View fragmentContentView) {
        areaRect = new Rect(0, ScreenUtil.getStatusBarHeight(activity), DensityUtil.getScreenWidths(activity), DensityUtil.getScreenHeights(activity));
        super.initView(fragmentContentView);
        // Each of the three blocks is the screen width less 48dp of margins (16+8 on the first, 8
        // on the second, 16 on the third), split in three; for example, 1080px at density 3 gives
        // (1080-144)/3 = 312px.
        itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 48)) / 3;
        tofuContainer = fragmentContentView.findViewById(R.id.tbc_tofu);
    }

    @Override
    public void onTraceViewsShown(@NonNull List<Integer> viewIds) {
        super.onTraceViewsShown(viewIds);
        // The container only gets onParentShow when its id is among the shown views, which depends
        // on the registration made in onResShown.
        if (viewIds.contains(R.id.tbc_tofu)) {
            tofuContainer.onParentShow();
        }
    }

    @Override
    public void onResShown(List<JumpEntity> carouselResList, List<JumpEntity> tofuResList, List<JumpEntity> transformerList, JumpEntity adResList) {
        super.onResShown(carouselResList, tofuResList, transformerList, adResList);
        // The row needs the feature flag and at least three tofu resources. subList drops any
        // extra entries, and fewer than three hide the row.
        if (showFeature53 && !ListUtil.isEmpty(tofuResList) && tofuResList.size() >= 3) {
            TofuBlockAdapter tofuBlockAdapter = new TofuBlockAdapter(tofuResList.subList(0, 3)) {
                @Override
                public void viewConfig(@NonNull TofuBlockView block, int position) {
                    block.setMainTitleConfig(View.TEXT_ALIGNMENT_CENTER, DensityUtil.dp2px(activity, 16),
                            DensityUtil.dp2px(activity, 10), 0, 0, 14, Color.WHITE);
                    block.setSubTitleConfig(View.TEXT_ALIGNMENT_CENTER, DensityUtil.dp2px(activity, 16),
                            DensityUtil.dp2px(activity, 31), 0, 0, 10, Color.WHITE);
                    // Blocks are sized itemWidth by itemWidth*110/109 in integer math, so 312px
                    // wide gives 314px high. The per-position margins add up to the 48dp
                    // subtracted in initView.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth * 110 / 109);
                    if (position == 0) {
                        lp.leftMargin = DensityUtil.dp2px(activity, 16);
                        lp.rightMargin = DensityUtil.dp2px(activity, 8);
                    }else if (position == 1) {
                        lp.rightMargin = DensityUtil.dp2px(activity, 8);
                    }else if (position == 2) {
                        lp.rightMargin = DensityUtil.dp2px(activity, 16);
                    }
                    block.setLayoutParams(lp);
                }

                @Nullable
                @Override
                public TraceData getTraceData(int position) {
                    // The trace position is the zero-based block index, paired with two fixed ids.
                    return new TraceData(1001L, 1002L, position);
                }

            };
            tofuContainer.setAdapter(tofuBlockAdapter);
            tofuContainer.setVisibility(View.VISIBLE);
            appBarTraceListener.registerView(R.id.tbc_tofu, tofuContainer);
        } else {
            tofuContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupTabTitles(@Nullable List<TabItemConfig> tabData, @Nullable List<HomeTabBean> tabBeans) {
        // Both parameters are ignored. The custom views come from tabTitles and the tabs already
        // in tabLayout, and a title whose tab index is missing is skipped.
        for (int i = 0; i < tabTitles.size(); i++) {
            String tabTitle = tabTitles.get(i);
            if (tabLayout.getTabAt(i) != null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_custom_view_text_type2, null);
                TabTextView tabTextView = view.findViewById(R.id.text1);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DensityUtil.dp2px(activity, 16);
                view.setLayoutParams(lp);
                // The first tab gets 16dp on its left and the last tab 16dp on its right, while
                // the others get 4dp on each side. With only one tab the first branch wins, so its
                // right padding stays 4dp.
                if (i == 0) {
                    view.setPadding(DensityUtil.dp2px(activity, 16), 0, DensityUtil.dp2px(activity, 4), 0);
                } else if (i == tabTitles.size() - 1) {
                    view.setPadding(DensityUtil.dp2px(activity, 4), 0, DensityUtil.dp2px(activity, 16), 0);
                } else {
                    view.setPadding(DensityUtil.dp2px(activity, 4), 0, DensityUtil.dp2px(activity, 4), 0);
                }
                tabTextView.setText(tabTitle);
                tabLayout.getTabAt(i).setCustomView(view, tabTextView);
            }
        }
    }
}
