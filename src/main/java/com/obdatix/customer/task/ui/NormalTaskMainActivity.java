/*
 * Builds the must-do earning screen as two tabs on BaseTaskMainActivity: a task home at position 0
 * and the user's own tasks at any other position. It stores the "key_from" value from a successful
 * REQUEST_CODE_FROM result. On back press it returns that value to the caller as an OK result and
 * finishes.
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
import app.util.log.LogUtils;
import com.obdatix.customer.task.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱必做 Activity
 *  */
@Route(path = "/smallTask/normal_task")
public class NormalTaskMainActivity extends BaseTaskMainActivity {
    /**
     * getTrackBean returns this to the base class.
     */
    public TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1111L, 1001L);


    public static final int REQUEST_CODE_FROM = 1001;
    /**
     * Stays null until a REQUEST_CODE_FROM result supplies it, and is sent back unchanged on back
     * press.
     */
    public String mFrom;

    @NonNull
    @Override
    public List<Class> getFragments() {
        List<Class> fragments = new ArrayList<>();
        fragments.add(TaskHomeFragment.class);
        fragments.add(SignTaskArchiveFragment.class);
        return fragments;
    }

    @Override
    public String getTagStr(int position) {
        return position == 0 ? "任务中心" : "我的任务";
    }

    @Override
    public String getTitleStr(int position) {
        return position == 0 ? "赚钱必做" : "我的任务";
    }

    @Override
    public Drawable getIconDrawable(int position) {
        return ContextCompat.getDrawable(this, position == 0 ? R.drawable.task_center_icon : R.drawable.task_mine_icon);
    }

    @Override
    public Bundle getBundle(int position) {
        // Only the second tab gets arguments (SignTaskFragment's bundle built with 0), and
        // position 0 gets null.
        return position == 1 ? SignTaskFragment.getBundle(0) : null;
    }


    @Override
    public TrackPositionIdEntity getTrackBean() {
        return trackBean;
    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FROM && resultCode ==  Activity.RESULT_OK && data != null) {
            // An activity that is finishing or destroyed drops the result instead of storing it.
            if (isFinishing() || isDestroyed()){
                return;
            }
            mFrom = data.getStringExtra("key_from");
            LogUtils.e("-->","NormalTaskMainActivity mFrom = "+ mFrom);
        }

    }

    @Override
    public void onBackPressed() {

        // Back always finishes with RESULT_OK, and "key_from" is put even when mFrom is null.
        Intent intent = new Intent();
        intent.putExtra("key_from",mFrom);
        setResult(Activity.RESULT_OK, intent);
        finish();
        LogUtils.e("-->","ScreenshotTaskDetailFragment finish");
    }


}
