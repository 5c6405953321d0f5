/*
 * Builds a tab bar over a view pager whose pages come from the presenter's tab list, keeping only
 * tabs whose foreClassifyId is 0. The root view, the presenter, the adapter and the view lookups
 * are each created once per fragment instance and then reused when the view is re-created. When
 * the list is empty or the network fails, the pager is hidden and an empty view is shown; tapping
 * that view asks the presenter for the tabs again.
 */
package com.obdatix.customer.task.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidkun.xtablayout.XTabLayout;
import com.obdatix.common.component.NoScrollViewPager;
import app.util.ListUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskListHomeAdapter;
import app.task.callback.TabMenuContract.TabMenuPresenter;
import app.task.callback.TabMenuContract.TabMenuView;
import com.obdatix.customer.task.entity.TabResp;
import app.task.presenter.TabPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.List;

public class TaskHomeFragment extends AbsFragment<TabMenuPresenter> implements TabMenuView {
    public TaskListHomeAdapter adapter;
    public XTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public View tabRoot;
    public FrameLayout nullDataLayout;
    public QtsEmptyView emptyView;
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across onCreateView calls, and the presenter is created only
        // together with the first inflation.
        if (rootView == null) {
            new TabPresenter(this);
            rootView = inflater.inflate(R.layout.task_fragment_home, container, false);
        }
        // A reused root may still be attached to its old container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Deprecated
    public void onRefresh() {
        if (adapter != null) {
            if (adapter.getCurrentFragment() != null) {
                adapter.getCurrentFragment().onRefresh();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tabRoot is set only on the first pass, so later calls with the reused view skip the
        // lookups, the new adapter and the tab request.
        if (tabRoot != null) {
            return;
        }
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(0);
        viewPager = view.findViewById(R.id.view_pager);
        tabRoot = view.findViewById(R.id.ff_tab_root);
        nullDataLayout = view.findViewById(R.id.lay_null_data);
        emptyView = view.findViewById(R.id.empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.getTab();
                }
            }
        });
        // The child fragment manager ties the page fragments to this fragment's own lifecycle.
        adapter = new TaskListHomeAdapter(this.getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        presenter.getTab();
    }

    @Override
    public void initMenu(List<TabResp> menus) {
        if (ListUtil.isNotEmpty(menus)) {
            List<TabResp> lables = new ArrayList<>();
            for (TabResp tab : menus) {
                // Tabs with any nonzero foreClassifyId are dropped; if all of them are dropped,
                // the adapter still receives an empty list and the no-data layout is not shown.
                if (tab.getForeClassifyId() == 0) {
                    lables.add(tab);
                }
            }
            viewPager.setVisibility(View.VISIBLE);
            nullDataLayout.setVisibility(View.GONE);
            adapter.setData(lables);
        } else {
            showNoDataLayout();
        }
    }

    @Override
    public void showNoNetLayout() {
        // The presenter may reply after the fragment is detached, and getString needs an attached
        // context, so nothing is updated then.
        if (getActivity() == null) {
            return;
        }
        viewPager.setVisibility(View.GONE);
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.net_work_msg));
        emptyView.setImage(com.obdatix.common.R.drawable.no_net);
        emptyView.showButton(true);
    }

    private void showNoDataLayout() {
        if (getActivity() == null) {
            return;
        }
        viewPager.setVisibility(View.GONE);
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.no_data));
        emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
        // No retry button is shown for empty data, unlike the network layout, which offers one.
        emptyView.showButton(false);
    }

    public void setBG(Drawable bg) {
        // tabRoot is null until onViewCreated runs, so a background passed in before that is
        // dropped.
        if (tabRoot != null) {
            tabRoot.setBackground(bg);
        }
    }
}
