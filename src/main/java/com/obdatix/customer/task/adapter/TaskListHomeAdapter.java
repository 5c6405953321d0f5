/*
 * Builds one TaskListFragment page per tab from the tab's classify id and index. getItemId folds a
 * generation counter into each page id, and getItemPosition drops every page, so after setData the
 * pager creates fresh fragments instead of reattaching those stored under the same position.
 * addData leaves the generation unchanged, so pages at existing positions keep their fragments.
 * setPrimaryItem keeps a reference to the page currently shown.
 */
package com.obdatix.customer.task.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdatix.customer.task.entity.TabResp;
import com.obdatix.customer.task.ui.TaskListFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskListHomeAdapter extends FragmentPagerAdapter {
    public List<TabResp> tabs = new ArrayList<>();
    public TaskListFragment currentFragment;
    /**
     * Incremented only by setData, which marks every earlier page id as stale.
     */
    private int generation;

    public TaskListHomeAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addData(@Nullable List<TabResp> tabResps) {
        if (tabResps == null) {
            return;
        }
        tabs.addAll(tabResps);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public TaskListFragment getCurrentFragment() {
        return currentFragment;
    }


    @Override
    public Fragment getItem(int position) {
        if (tabs.get(position) != null) {
            return TaskListFragment.newInstance(tabs.get(position).getForeClassifyId(), position);
        }
        // A null tab still gets a page, with classify id 0.
        return TaskListFragment.newInstance(0, position);
    }

    @Override
    public long getItemId(int position) {
        // The generation sits in the upper 32 bits and the position in the lower. Generation 1
        // with position 2 gives 4294967298, which differs from generation 0's id of 2.
        return ((long) generation << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Like getItem, a null tab is handled.
        TabResp tab = tabs.get(position);
        return tab != null ? tab.getName() : null;
    }

    public void setData(@Nullable List<TabResp> tabResps) {
        if (tabResps == null) {
            return;
        }
        tabs.clear();
        generation++;
        tabs.addAll(tabResps);
        notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Null until the pager first sets a primary item. The cast holds because getItem only
        // creates TaskListFragment pages.
        currentFragment = (TaskListFragment)object;
        super.setPrimaryItem(container, position, object);
    }
}
