package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The "我的任务" tab of the task hubs: the user's claimed tasks, one status tab each (all, to submit,
 * in review, finished). Its arguments come from {@link SignTaskFragment#getBundle(int)} (the hub's
 * task category) or are null (all categories).
 */
public class SignTaskArchiveFragment extends Fragment {

    /**
     * The index of each title is the status tab handed to SignTaskFragment (0 all, 1 to submit, 2
     * in review, 3 finished), so the order must stay in step.
     */
    public static final String[] TAB_TITLES = {"全部", "待提交", "审核中", "已完成"};

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MyFragmentPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.task_fragment_sign_task_archive, container, false);
        tabLayout = rootView.findViewById(R.id.task_sign_archive_tabs);
        viewPager = rootView.findViewById(R.id.task_sign_archive_pager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // getArguments() may be null, meaning all categories. newInstance copies it, so every
            // page gets its own bundle with its own tab.
            fragments.add(SignTaskFragment.newInstance(getArguments(), i));
        }
        // The child fragment manager ties the pages' lifecycle to this fragment.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setStrings(TAB_TITLES);
        viewPager.setAdapter(adapter);
        // The tabs are built from the pager's adapter, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }
}
