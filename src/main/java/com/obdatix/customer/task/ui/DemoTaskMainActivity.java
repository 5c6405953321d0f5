/*
 * ARouter-routed task screen with two tabs for BaseTaskMainActivity: tab 0 hosts TaskListFragment
 * and tab 1 hosts SignTaskArchiveFragment, each with its own label, icon, title and arguments.
 * Every hook tests only status == 0, so any other index receives the second tab's values.
 */
package com.obdatix.customer.task.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/smallTask/demo_task")
public class DemoTaskMainActivity extends BaseTaskMainActivity {
    /**
     * Tracking entity that the base class reads for every tab change and resume event.
     */
    public TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1115L, 1001L);

    @Override
    public TrackPositionIdEntity getTrackBean() {
        return trackBean;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @NonNull
    @Override
    public List<Class> getFragments() {
        List<Class> fragmentClassList = new ArrayList<>();
        fragmentClassList.add(TaskListFragment.class);
        fragmentClassList.add(SignTaskArchiveFragment.class);
        return fragmentClassList;
    }

    @Override
    public Drawable getIconDrawable(int status) {
        // The base class sets this drawable as the logo view's background, and the listener
        // toggles that view's selected state.
        return ContextCompat.getDrawable(this, status == 0 ? R.drawable.task_demo_icon : R.drawable.task_mine_icon);
    }

    @Override
    public String getTagStr(int status) {
        return status == 0 ? "\u8bd5\u73a9\u4e2d\u5fc3" : "\u6211\u7684\u4efb\u52a1";
    }

    @Override
    public String getTitleStr(int status) {
        return status == 0 ? "\u8bd5\u73a9\u8d5a\u94b1" : "\u6211\u7684\u4efb\u52a1";
    }

    @Override
    public Bundle getBundle(int status) {
        // Tab 0 gets a TaskListFragment argument bundle; every other index gets the bundle built
        // by SignTaskFragment.getBundle.
        return status == 0 ? TaskListFragment.getInstanceBundle(0, 0, 1, 0) :
                SignTaskFragment.getBundle(1);
    }
}
