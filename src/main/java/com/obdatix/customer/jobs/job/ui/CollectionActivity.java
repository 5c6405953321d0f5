/*
 * Screen at route "/jobs/collect" showing the user's saved jobs. initView sets the title, hides
 * the tab strip and its divider line, and places a single CollectionJobsFragment in a ViewPager on
 * page 0. A presenter is constructed with this view and the intent extras but is not kept in a
 * field here.
 */
package com.obdatix.customer.jobs.job.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.task.adapter.MyFragmentPagerAdapter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.job.contract.PlaceholderContract;
import app.jobs.presenter.ApplyDetailPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/jobs/collect", extras = 3)
public class CollectionActivity extends AbsBackActivity<PlaceholderContract.PlaceholderPresenter>
        implements PlaceholderContract.PlaceholderView {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MyFragmentPagerAdapter pagerAdapter;
    public ArrayList<Fragment> fragments;
    /**
     * One title per page; the single entry matches the single fragment.
     */
    public List<String> titles = Arrays.asList("兼职");

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_archive;
    }

    @Override
    public void initView() {
        setTitle("我的收藏");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setShowDivider(false);
        new ApplyDetailPresenter(this, getIntent().getExtras());
        tabLayout = (TabLayout) findViewById(R.id.pager_tabs);
        tabLayout.setVisibility(View.GONE);
        findViewById(R.id.line).setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The list is reused and cleared, so any repeated initView call still leaves exactly one
        // fragment.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        CollectionJobsFragment collectionJobsFragment = new CollectionJobsFragment();
        fragments.add(collectionJobsFragment);
        // The adapter and its titles are set up only on the first call; later calls attach the
        // same adapter again.
        if (pagerAdapter == null) {
            pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            pagerAdapter.setStrings(titles.toArray(new String[0]));
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewCache.task();

    }
}
