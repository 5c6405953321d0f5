/*
 * Routed screen that inflates a container layout, sets its title and swaps a single task list
 * fragment into that container.
 */
package com.obdatix.customer.task.ui;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.task.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * 专属加薪-二级列表
 */
@Route(path = "/smallTask/private_task")
public class TaskPrivateListActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_container;
    }

    @Override
    public void initView() {
        setTitle("专属加薪");

        TaskListFragment fragment = TaskListFragment.newInstance(0, 0, 2, 1);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace, not add, removes any fragment already in the container, so only this list shows
        // there.
        fragmentTransaction.replace(R.id.lay_container, fragment);
        fragmentTransaction.commit();
    }
}
