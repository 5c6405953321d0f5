/*
 * Supplies BaseTaskMainActivity with the questionnaire hub's two pages, a task list and the "my
 * tasks" archive. It also supplies each page's icon, tag, title and arguments, chosen by the
 * status index. Both pages are given task category 2.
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

/**
 * 问卷任务 hub, opened by the task home's questionnaire module: tab 0 the questionnaire tasks,
 * tab 1 my questionnaire tasks ("MINE_KEY" 1 opens it).
 */
@Route(path = "/smallTask/speed_task")
public class SpeedTaskMainActivity extends BaseTaskMainActivity {
    public TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1111L, 1001L);

    @Override
    public TrackPositionIdEntity getTrackBean() {
        return trackBean;
    }

    @NonNull
    @Override
    public List<Class> getFragments() {
        // List order is tab order: index 0 matches status 0 in the methods below, and index 1
        // matches status 1.
        List<Class> fragmentClassList = new ArrayList<>();
        fragmentClassList.add(TaskListFragment.class);
        fragmentClassList.add(SignTaskArchiveFragment.class);
        return fragmentClassList;
    }

    @Override
    public Drawable getIconDrawable(int status) {
        // Any status other than 0 falls to the "my tasks" values, here and in the methods below.
        return ContextCompat.getDrawable(this, status == 0 ? R.drawable.task_center_icon : R.drawable.task_mine_icon);
    }

    @Override
    public String getTagStr(int status) {
        return status == 0 ? "任务中心" : "我的任务";
    }

    @Override
    public String getTitleStr(int status) {
        return status == 0 ? "问卷任务" : "我的任务";
    }

    /**
     * For status 1 only KEY_CATEGORY is set; SignTaskFragment.newInstance adds the tab index to a
     * copy of it for each status tab.
     */
    @Override
    public Bundle getBundle(int status) {
        // Category 2 is the questionnaire, in the list and in my tasks.
        return status == 0 ? TaskListFragment.getInstanceBundle(0, 0, 2, 0) : SignTaskFragment.getBundle(2);
    }
}
