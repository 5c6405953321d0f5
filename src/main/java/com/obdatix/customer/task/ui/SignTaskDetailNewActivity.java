package com.obdatix.customer.task.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.task.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * The page of one claimed task (status, steps, submitted results, actions): hosts
 * SignTaskDetailNewFragment with the extras it was opened with (taskApplyId, taskBaseId).
 */
@Route(path = "/smallTask/signDetail")
public class SignTaskDetailNewActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return R.layout.task_activity_sign_task_detail;
    }

    @Override
    public void initView() {
        setTitle("任务详情");
        // After recreation the manager has already restored the fragment. Adding another would
        // stack a second copy over it.
        if (getSupportFragmentManager().findFragmentById(R.id.task_sign_detail_container) != null) {
            return;
        }
        SignTaskDetailNewFragment fragment = new SignTaskDetailNewFragment();
        Bundle args = getIntent().getExtras();
        // The fragment always receives a non-null Bundle, even when the activity was opened
        // without extras.
        fragment.setArguments(args == null ? new Bundle() : args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.task_sign_detail_container, fragment)
                .commitAllowingStateLoss();
    }
}
