/*
 * Builds the at-home job page's tabs from a remote-config JSON list instead of from the tab data
 * handed to showTab, which is ignored. initView creates tabBeans. Each performAll call runs the
 * base logic and then resetTabs. resetTabs tears down the previous child fragments, rebuilds
 * tabTitles, tabFragments and tabBeans in matching index order, and hands them to a new pager
 * adapter and the tab layout.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;

import app.util.DensityUtil;
import app.util.JsonUtil;
import app.util.ListUtil;
import app.util.ScreenUtil;
import config.remote.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class AtHomeJobFragmentType6 extends CommonAtHomeJobFragment {
    public List<HomeTabBean> tabBeans;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type6;
    }

    @Override
    public void initView(View fragmentContentView) {
        // The trace area runs from below the status bar to the full screen size, and it is set
        // before super.initView runs.
        areaRect = new Rect(0, ScreenUtil.getStatusBarHeight(activity), DensityUtil.getScreenWidths(activity), DensityUtil.getScreenHeights(activity));
        super.initView(fragmentContentView);
        subTitle.setText(activity.getString(R.string.at_home_head_sub_title_type6));
        // tabBeans stays null until here, so resetTabs, which calls tabBeans.clear(), needs
        // initView to have run first.
        tabBeans = new ArrayList<>();
    }

    @Override
    public void showTab(List<TabItemConfig> data) {
        //不使用接口返回的tab
    }

    @Override
    public void performAll() {
        super.performAll();
        resetTabs();
    }

    private void resetTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        jobViewPager.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Old tab fragments are removed in one transaction, and executePendingTransactions applies
        // it at once, so they are gone from the child manager before the lists are cleared and new
        // fragments are built.
        if (ListUtil.isNotEmpty(tabFragments)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : tabFragments) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            childFragmentManager.executePendingTransactions();
        }
        tabTitles.clear();
        tabFragments.clear();
        tabBeans.clear();
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        // When the config key has no value, the built-in JSON yields two tabs with tag ids 0 and
        // 10421. The parsed list replaces the one just cleared.
        tabBeans = JsonUtil.parseString2List(RemoteConfig.getValue(RemoteConfig.labelIdsKey, "[\n" +
                "{\n" +
                "\"angle\": \"\",\n" +
                "\"tagId\": 0,\n" +
                "\"title\": \"推荐\",\n" +
                "\"defaultTagId\": 0,\n" +
                "\"sortRules\": \"1\"\n" +
                "},\n" +
                "{\n" +
                "\"angle\": \"\",\n" +
                "\"tagId\": 10421,\n" +
                "\"title\": \"在家做\",\n" +
                "\"defaultTagId\": 10421,\n" +
                "\"sortRules\": \"1\"\n" +
                "}\n" +
                "]"), HomeTabBean.class);
        for (HomeTabBean bean : tabBeans) {
            tabTitles.add(bean.getTitle());
            tabFragments.add(HomeJobListFragmentSettled.newInstance(bean));
        }
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), tabFragments, tabTitles);
        jobViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(jobViewPager);
        setupTabTitles(null, tabBeans);
    }
}
