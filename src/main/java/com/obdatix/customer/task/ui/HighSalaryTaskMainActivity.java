/*
 * ARouter-routed two-tab task screen on BaseTaskMainActivity. Tab 0 hosts TaskMixListFragment with
 * the "high_salary_task" argument bundle, and tab 1 hosts SignTaskArchiveFragment without
 * arguments. Each hook checks only status == 0, so any other index maps to the second tab's icon,
 * label and title.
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

@Route(path = "/smallTask/high_salary_task")
public class HighSalaryTaskMainActivity extends BaseTaskMainActivity {
    /**
     * Tracking entity the base class reads for tab-change and resume events.
     */
    public TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1111L, 1001L);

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
        fragmentClassList.add(TaskMixListFragment.class);
        fragmentClassList.add(SignTaskArchiveFragment.class);
        return fragmentClassList;
    }

    @Override
    public Drawable getIconDrawable(int status) {
        return ContextCompat.getDrawable(this, status == 0 ? R.drawable.task_center_icon : R.drawable.task_mine_icon);
    }

    @Override
    public String getTagStr(int status) {
        return status == 0 ? "\u9ad8\u85aa\u4efb\u52a1" : "\u6211\u7684\u4efb\u52a1";
    }

    @Override
    public String getTitleStr(int status) {
        return status == 0 ? "\u9ad8\u85aa\u4efb\u52a1" : "\u6211\u7684\u4efb\u52a1";
    }

    @Override
    public Bundle getBundle(int status) {
        // Tab 1 gets a null bundle, so its fragment is added with no arguments.
        return status == 0 ? TaskMixListFragment.getBundle("high_salary_task") : null;
    }
}
