/*
 * Builds the reading-task screen as two tabs on top of BaseTaskMainActivity, answering the base
 * class's per-position queries for fragment class, tag, title, icon and arguments. Position 0
 * gives the reading task list, and every other position gives the user's own tasks. After the base
 * view setup, a DoubleRewardManager is created from the root layout and the guide tracking ids. A
 * successful pay result broadcasts an item update and hands the pay data to that manager so it can
 * query its guide popup. Resume and destroy forward to the manager while it is set.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import app.util.BroadcastUtil;
import com.obdatix.customer.task.R;
import app.task.util.DoubleRewardManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读赚钱任务 Activity
 *
 */
@Route(path = "/smallTask/news_task")
public class NewsTaskMainActivity extends BaseTaskMainActivity {
    public static final int REQUEST_CODE_PAY = 333;
    /**
     * Handed to DoubleRewardManager in initView, while trackBean is what getTrackBean reports to
     * the base class.
     */
    public TrackPositionIdEntity guideTrackBean = new TrackPositionIdEntity(1163L, 1001L);
    public TrackPositionIdEntity trackBean=new TrackPositionIdEntity(1160L, 1001L);
    public DoubleRewardManager presenter;

    @NonNull
    @Override
    public List<Class> getFragments() {
        List<Class> fragments = new ArrayList<>();
        fragments.add(TaskListFragment.class);
        fragments.add(SignTaskArchiveFragment.class);
        return fragments;
    }

    @Override
    public String getTagStr(int position) {
        // Only position 0 is treated as the first tab, so any other index, even an out-of-range
        // one, gets the second tab's values.
        return position == 0 ? "任务中心" : "我的任务";
    }

    @Override
    public String getTitleStr(int position) {
        return position == 0 ? "阅读赚钱" : "我的任务";
    }

    @Override
    public Drawable getIconDrawable(int position) {
        return ContextCompat.getDrawable(this, position == 0 ? R.drawable.task_news_icon : R.drawable.task_mine_icon);
    }

    @Override
    public Bundle getBundle(int position) {
        // The first tab takes arguments from TaskListFragment's factory, and the second takes
        // SignTaskFragment's bundle built with 3.
        return position == 0 ? TaskListFragment.getInstanceBundle(0, 0, 3, 0) : SignTaskFragment.getBundle(3);
    }

    @Override
    public TrackPositionIdEntity getTrackBean() {
        return trackBean;
    }

    @Override
    public void initView() {
        super.initView();
        // This runs after super.initView, so the base setup has already run when rootLayout is
        // passed in.
        presenter = new DoubleRewardManager(this, rootLayout, guideTrackBean);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_PAY that carries data is handled; any missing numeric
        // extra reads as -1.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PAY && data != null) {
            int payType = data.getIntExtra("key_task_pay_type", -1);
            String payCount = data.getStringExtra("key_task_pay_count");
            long taskApplyId = data.getLongExtra("taskApplyId", -1);
            // Forwards the task's position and base id so receivers of this broadcast can refresh
            // that one item.
            Bundle b = new Bundle();
            int position = data.getIntExtra("taskBasePosition", -1);
            long taskBaseId = data.getLongExtra("taskBaseId", -1);
            b.putInt("taskBasePosition", position);
            b.putLong("taskBaseId", taskBaseId);
            BroadcastUtil.sendBroad(this, "UPDATE_SIGN_TASK_ITEM_FRAGMENT", b);
            // The presenter is null before initView and after onDestroy, so late results are
            // ignored.
            if (presenter != null) {
                presenter.setTaskData(payType, payCount, taskApplyId, 1);
                presenter.queryDoubleGuidePopup();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.queryDoublePopupIfNeed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Clearing the field makes the later null checks in onResume and onActivityResult skip
            // the destroyed manager.
            presenter.onDestroy();
            presenter = null;
        }
    }
}
