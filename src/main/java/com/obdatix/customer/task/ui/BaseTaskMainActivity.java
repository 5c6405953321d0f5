/*
 * Abstract tab screen that builds one tab per fragment class a subclass supplies. The subclass
 * also supplies each tab's label, icon, arguments, page title and tracking entity, through hooks
 * keyed by the 0-based tab index. initView reads the starting tab from the intent and adds the
 * tabs. It then installs a change listener that restyles the first two tab views, updates the
 * title and sends two tracking events for the newly selected 1-based position. onResume sends
 * position events for positions 1 and 2.
 */
package com.obdatix.customer.task.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obdatix.common.component.MainFragmentTabHost;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.R;
import com.obdatix.lib.base.BaseBackActivity;

import app.util.TrackHelper;

import java.util.List;

public abstract class BaseTaskMainActivity extends BaseBackActivity {
    public MainFragmentTabHost tabHost;
    public LinearLayout rootLayout;
    /**
     * Index of the tab shown first. initView reads it from the MINE_KEY extra and leaves it at 0
     * when the extra is absent; it also picks the first page title.
     */
    public int initialTab;
    public List<Class> fragmentClasses;
    /**
     * The status argument of these hooks is the 0-based tab index passed from initView and from
     * the tab change listener.
     */
    public abstract String getTagStr(int status);
    public abstract String getTitleStr(int status);
    public abstract Drawable getIconDrawable(int status);
    public abstract TrackPositionIdEntity getTrackBean();
    @NonNull
    public abstract List<Class> getFragments();
    public abstract Bundle getBundle(int status);

    /**
     * Stores the title and logo views as tags keyed by their own ids, so the change listener and
     * selectFirstTab can read them back without searching the view tree.
     */
    private View createTabView(int status) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_main, null);
        TextView textView = view.findViewById(R.id.title);
        textView.setText(getTagStr(status));
        ImageView imageView = view.findViewById(R.id.title_logo);
        imageView.setBackground(getIconDrawable(status));
        view.setTag(R.id.title, textView);
        view.setTag(R.id.title_logo, imageView);
        return view;
    }

    /**
     * Tabs are added before the change listener is installed, so tab 0's selected state and accent
     * color must be applied here rather than by the listener.
     */
    private void selectFirstTab() {
        tabHost.getTabWidget().getChildTabViewAt(0).setSelected(true);
        TextView newTabTitleTextView = (TextView) tabHost.getTabWidget().getChildTabViewAt(0).getTag(R.id.title);
        newTabTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void trackEvent(int position) {
        // Nothing is sent when a subclass returns no tracking entity.
        if (getTrackBean() != null) {
            // The id is a string concatenation, not a sum: with positionFir 1115, positionSec 1001
            // and position 1 it becomes "1115" + "1001" + "1001" = "111510011001".
            TrackHelper.statisticNewEventAction(0L, 2, String.valueOf(getTrackBean().positionFir) + String.valueOf(getTrackBean().positionSec) + (1000 + (long) position),
                    2, "");
        }
    }

    private void trackPositionEvent(int position) {
        if (getTrackBean() != null) {
            JumpEntity jumpEntity = new JumpEntity();
            TrackHelper.statisticNewEventActionP(getTrackBean(), position, jumpEntity);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_task_main;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            initialTab = getIntent().getIntExtra("MINE_KEY", 0);
        }
        tabHost = findViewById(R.id.tab_host);
        rootLayout = findViewById(R.id.task_root);
        // The tab count follows this list's size, and getBundle, getTagStr and getIconDrawable are
        // each called once per index in it.
        fragmentClasses = getFragments();
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < fragmentClasses.size(); i++) {
            // Each tab id is its index as a string, e.g. "0" and "1".
            TabHost.TabSpec firstTab = tabHost.newTabSpec("" + i).setIndicator(createTabView(i));
            tabHost.addTab(firstTab, fragmentClasses.get(i), getBundle(i));
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int index = tabHost.getCurrentTab();
                // Only tabs 0 and 1 are restyled, matching the two fragment classes each subclass
                // returns. The selected one gets the accent color and a selected logo, the other
                // gets gray.
                for (int i = 0; i < 2; i++) {
                    tabHost.getTabWidget().getChildTabViewAt(i).setSelected(i == index);
                    TextView newTabTitleTextView = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).getTag(R.id.title);
                    View newTabimageView = (View) tabHost.getTabWidget().getChildTabViewAt(i).getTag(R.id.title_logo);
                    newTabimageView.setSelected(i == index);
                    if (i == index) {
                        newTabTitleTextView.setTextColor(ContextCompat.getColor(BaseTaskMainActivity.this, R.color.colorAccent));
                    } else {
                        newTabTitleTextView.setTextColor(ContextCompat.getColor(BaseTaskMainActivity.this, R.color.c_9c9c9c));
                    }
                    BaseTaskMainActivity.this.setTitle(getTitleStr(index));
                }
                // Tracking positions are 1-based, so tab 0 reports position 1.
                trackPositionEvent(index + 1);
                trackEvent(index + 1);
            }
        });
        // Styles tab 0 even when initialTab is 0 and setCurrentTab may raise no change. For any
        // other initialTab, the listener then restyles both tabs.
        selectFirstTab();
        tabHost.setCurrentTab(initialTab);
        // Set directly because the listener only runs on an actual tab change.
        setTitle(getTitleStr(initialTab));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports both tab positions on every resume, whichever tab is shown.
        trackPositionEvent(1);
        trackPositionEvent(2);
    }
}
