/*
 * Shows one paged list of tasks fetched through the task list presenter, with pull-to-refresh,
 * endless scrolling and a tap-through on each row. A refresh resets page to 1 and calls load(),
 * which sets loading and asks the presenter for page and pageSize. The presenter answers through
 * the view callbacks: initTaskList replaces or extends taskList, noData and noNet end the load and
 * show the empty text on the first page, and hideProgress clears loading. onRefresh and the scroll
 * listener start a load only while loading is false, and isEnd stops the scroll listener from
 * asking past the last page. A local broadcast and the adapter's countdown both trigger a refresh.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskMixListAdapter;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.ArrayList;
import java.util.List;

import app.module.lib.route.core.wechat.WechatMiniUtil;
import app.router.ArouterNavigator;
import app.task.callback.TaskListContract;
import app.task.popup.DemoTaskPopup;
import app.task.presenter.TaskListPresenter;
import app.util.ToastUtil;

/**
 * The task list of the "easy" and "high salary" hubs: tasks of every category in one list, a
 * claimed task showing its submit countdown. Pull to refresh, the next page at the end; a row opens
 * the task's detail, or its WeChat mini program for a mini-program task.
 */
public class TaskMixListFragment extends AbsFragment<TaskListContract.TaskListPresenter>
        implements TaskListContract.TaskListView2, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key under which getBundle stores the hub type; onCreate reads it back into type.
     */
    public static final String KEY_TYPE = TaskMixListFragment.class.getName() + "_TYPE";
    /** All task categories. */
    public static final int CATEGORY_ALL = 0;

    public String type;
    /**
     * 1-based page last requested; when it is 1 the next result replaces the list instead of
     * extending it.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Set from isLastPage or by noData; while true the scroll listener asks for no further page,
     * until onRefresh clears it.
     */
    public boolean isEnd;
    /**
     * True from load() until initTaskList, noNet, noData or hideProgress runs; onRefresh and the
     * scroll listener start nothing while it is set.
     */
    public boolean loading;
    /**
     * The same list object is handed to the adapter, so it is changed in place and the adapter is
     * then notified.
     */
    public List<TaskBean> taskList = new ArrayList<>();
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public TaskMixListAdapter adapter;
    /**
     * The one demo popup on screen, or null; cleared by its close listener and dismissed together
     * with the view.
     */
    public DemoTaskPopup demoDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives a view rebuild and
     * refreshes the list for as long as the fragment exists.
     */
    public BroadcastReceiver refreshReceiver;

    /**
     * @param type the hub ("easy_task", "high_salary_task")
     */
    public static Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // type stays null when the fragment was created without arguments.
            type = getArguments().getString(KEY_TYPE);
        }
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onRefresh();
            }
        };
        // Any local broadcast with this action refreshes the list, under the same loading check as
        // a pull.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver,
                new IntentFilter("UPDATE_SIGN_TASK_FRAGMENT"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.task_fragment_mix_list, container, false);
        refreshLayout = rootView.findViewById(R.id.task_mix_list_refresh);
        recyclerView = rootView.findViewById(R.id.task_mix_list);
        emptyView = rootView.findViewById(R.id.task_mix_list_empty);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        // Tapping the empty or error text retries from page 1.
        emptyView.setOnClickListener(v -> onRefresh());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Only downward scrolls count, and the request fires once the last row is visible:
                // with 20 rows loaded, last visible position 19 >= 20 - 1, so page goes from 1 to
                // 2 and is loaded.
                if (dy > 0 && !loading && !isEnd
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // page is raised before the request; noNet lowers it again on failure, so the
                    // same page is asked for next time.
                    page++;
                    load();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter made here is not assigned in this method; load() does nothing while
        // presenter is still null.
        if (presenter == null) {
            new TaskListPresenter(this);
        }
        adapter = new TaskMixListAdapter(getContext());
        adapter.setItems(taskList);
        adapter.setItemClickListener(new TaskMixListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskBean task, int pos) {
                openTask(task);
            }

            // A row's countdown reaching its end reloads the list from page 1.
            @Override
            public void onItemCountDown() {
                onRefresh();
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load comes only after the adapter exists, because initTaskList, noNet and
        // noData all use it.
        onRefresh();
    }

    private void openTask(TaskBean task) {
        // A nonzero id opens the row's WeChat mini program with its program id, jump URL and app
        // id; a zero id opens the detail route with taskBaseId instead.
        if (task.id != 0) {//小程序任务
            if (AppUtil.isWeChatAppInstalled(getContext())) {
                WechatMiniUtil.jumpToWXMini(getContext(), task.miniProgramId, task.jumpUrl, task.appId);
            } else {
                // Without WeChat installed the user only gets a toast and nothing opens.
                ToastUtil.showShortStr("请先安装微信哦~");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("taskBaseId", task.taskBaseId);
            ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation(getContext());
        }
    }

    private void load() {
        if (presenter == null) {
            return;
        }
        // Set before the call so that a scroll or refresh during the request starts no second one.
        loading = true;
        // Every request asks for CATEGORY_ALL with the current page and pageSize.
        presenter.getTaskList(0, 0, page, pageSize, CATEGORY_ALL, 0);
    }

    @Override
    public void onRefresh() {
        // A refresh during a load is dropped rather than queued, so page is not reset under a
        // request that is still running.
        if (loading) {
            return;
        }
        page = 1;
        isEnd = false;
        load();
    }

    @Override
    public void initTaskList(List<TaskBean> taskBeans, boolean isLastPage) {
        loading = false;
        isEnd = isLastPage;
        // Page 1 replaces the list and any later page is appended, so page 2 adds its rows after
        // the first 20.
        if (page == 1) {
            taskList.clear();
        }
        taskList.addAll(taskBeans);
        emptyView.setVisibility(View.GONE);
        // The adapter's countdown is destroyed before the rows are set again; the notify below
        // rebinds every row.
        adapter.destroyCountDown();
        adapter.setItems(taskList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noNet() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // A failed later page only rolls page back, for example from 3 to 2, and keeps the rows on
        // screen; a failed first page empties the list and shows the network message.
        if (page > 1) {
            page--;
        } else if (isAdded()) {
            taskList.clear();
            adapter.notifyDataSetChanged();
            emptyView.setText(getString(R.string.net_work_msg));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void noData() {
        loading = false;
        // noData marks the end on any page, so scrolling stops asking; only on page 1 is the list
        // emptied and the no-data text shown.
        isEnd = true;
        if (page == 1 && isAdded()) {
            taskList.clear();
            adapter.notifyDataSetChanged();
            emptyView.setText(getString(R.string.no_data));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDemoDialog(TaskDetailSecBean taskDetailSecBean) {
        // An earlier popup is dismissed so that only the newest one stays open.
        if (demoDialog != null) {
            demoDialog.dismiss();
        }
        demoDialog = new DemoTaskPopup(getActivity(), taskDetailSecBean, presenter);
        // Clearing the field on close lets onDestroyView skip a popup that is already closed.
        demoDialog.setDemoCloseListener(() -> demoDialog = null);
        demoDialog.showAtLocation(rootView.getRootView(), Gravity.TOP, 0, 0);
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public void showProgress() {
        // The spinner shows only for page 1; loading a later page shows no progress.
        if (page == 1 && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        // hideProgress also ends the load, so the next scroll or refresh can start one.
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.destroyCountDown();
        }
        if (demoDialog != null) {
            demoDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered here, matching its registration in onCreate; nulling the
        // field makes a second call do nothing.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }
}
