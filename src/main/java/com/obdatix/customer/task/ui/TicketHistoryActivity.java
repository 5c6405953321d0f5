/*
 * Shows two ticket lists on the two pages of a ViewPager, each a TicketListFragment built with
 * status 1 or 2, under a custom two-tab header. Tapping a tab scrolls the pager to that page.
 * onPageSelected then moves the visible indicator and the bold text to the matching tab, so the
 * tabs follow the pager however the page changes.
 */
package com.obdatix.customer.task.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.VpAdapter;
import com.obdatix.lib.base.BaseActivity;

import analytics.click.EventTracker;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/smallTask/ticketHis")
public class TicketHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public ViewPager viewPager;
    /**
     * Held so the pager adapter and this activity refer to the same two pages.
     */
    public List<Fragment> fragments;
    public TextView firstTabText;
    public TextView secondTabText;
    public View firstTab;
    public View firstIndicator;
    public View secondTab;
    public View secondIndicator;
    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.task_activity_ticket_history;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_base_title);
        toolbar = findViewById(R.id.toolbar_base);
        viewPager = findViewById(R.id.vp_ticket_his);
        firstTab = findViewById(R.id.lay_first);
        firstTabText = findViewById(R.id.tv_first);
        firstIndicator = findViewById(R.id.view_first);
        secondTab = findViewById(R.id.lay_second);
        secondIndicator = findViewById(R.id.view_second);
        secondTabText = findViewById(R.id.tv_second);
        titleView.setText("我的加薪券");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        setBackClickListener();

        // Page order here must match the titles below and the tab indices 0 and 1 used in
        // onPageSelected and onClick.
        fragments = new ArrayList<>();
        fragments.add(TicketListFragment.newInstance(1));
        fragments.add(TicketListFragment.newInstance(2));

        List<String> titles = new ArrayList<>();
        titles.add("已使用");
        titles.add("已过期");
        VpAdapter adapter = new VpAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
    }

    private void setBackClickListener() {
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs for swipes and for setCurrentItem from onClick alike; page 0 highlights the first tab,
     * page 1 the second, and any other position changes nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                secondIndicator.setVisibility(View.INVISIBLE);
                firstIndicator.setVisibility(View.VISIBLE);
                firstTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                secondTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                break;
            case 1:
                secondIndicator.setVisibility(View.VISIBLE);
                firstIndicator.setVisibility(View.INVISIBLE);
                firstTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                secondTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Records the click, then smooth-scrolls; the highlight itself changes in onPageSelected.
     */
    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        if (view == firstTab) {
            viewPager.setCurrentItem(0, true);
        } else if (view == secondTab) {
            viewPager.setCurrentItem(1, true);
        }
    }
}
