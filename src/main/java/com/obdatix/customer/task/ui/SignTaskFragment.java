/*
 * Shows one paged list of the user's claimed tasks for a single status tab. onCreate reads the
 * arguments, onViewCreated creates the presenter with the category, and refresh() asks it for page
 * 1. showResult replaces the rows for page 1 and appends them for later pages, and onScroll asks
 * for the next page once the last row is visible. The loading flag gates both refresh() and
 * paging; load() sets it, and showResult, badNet and hideProgress clear it. A local
 * "UPDATE_SIGN_TASK_FRAGMENT" broadcast triggers refresh() from onCreate until onDestroy
 * unregisters it.
 */
package com.obdatix.customer.task.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.ArrayList;
import java.util.List;

import app.task.callback.SignTaskListContract;
import app.task.presenter.SignTaskListPresenter;
import task.adapter.SignTaskAdapter;

/**
 * One list of the user's claimed ("signed-up") tasks, with their status, deadline countdown and
 * action (submit / appeal): page 1 on open, pull to refresh, the next page when scrolled to the end.
 * The arguments hold the task category of the hub it belongs to ({@link #getBundle(int)}; none = all
 * categories) and the status tab (0 all, 1 to submit, 2 in review, 3 finished).
 */
public class SignTaskFragment extends AbsFragment<SignTaskListContract.SignTaskListPresenter>
        implements SignTaskListContract.SignTaskListView, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * The class-name prefix keeps these keys apart from any other keys copied in from the hub's
     * bundle.
     */
    public static final String KEY_CATEGORY = SignTaskFragment.class.getName() + "_CATEGORY";
    public static final String KEY_TAB = SignTaskFragment.class.getName() + "_TAB";
    /** Without a category the list is loaded by status tab only. */
    public static final int NO_CATEGORY = -1;

    /**
     * Stays NO_CATEGORY when the arguments lack KEY_CATEGORY, as they do when the hub's bundle was
     * null.
     */
    public int category = NO_CATEGORY;
    public int tab;
    /**
     * Page numbers start at 1. refresh() resets to 1, onScroll adds one, and badNet steps back
     * after a later page fails.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Stops paging. showResult sets it when the reply has no data, says isEnd, or returns an empty
     * page.
     */
    public boolean isEnd;
    public boolean loading;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public TextView emptyView;
    public SignTaskAdapter adapter;
    public BroadcastReceiver refreshReceiver;

    /**
     * The arguments for the "my tasks" tab of a hub whose tasks are of this category.
     */
    public static Bundle getBundle(int category) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY, category);
        return bundle;
    }

    /**
     * One status tab of the "my tasks" page; hubArgs are the page's arguments (may be null).
     */
    public static SignTaskFragment newInstance(@Nullable Bundle hubArgs, int tab) {
        // Copies the hub's bundle instead of writing into it, so every status tab shares the
        // category but holds its own KEY_TAB.
        Bundle bundle = hubArgs == null ? new Bundle() : new Bundle(hubArgs);
        bundle.putInt(KEY_TAB, tab);
        SignTaskFragment fragment = new SignTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to NO_CATEGORY and to tab 0 (all).
            category = bundle.getInt(KEY_CATEGORY, NO_CATEGORY);
            tab = bundle.getInt(KEY_TAB, 0);
        }
        // Claiming, submitting or finishing a task anywhere asks the sign-task lists to reload.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
        // The receiver is registered in onCreate rather than with the view, so it lives across
        // view re-creation. A broadcast that arrives while a load is running is dropped by
        // refresh()'s loading check.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver,
                new IntentFilter("UPDATE_SIGN_TASK_FRAGMENT"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.task_fragment_sign_task_list, container, false);
        refreshLayout = rootView.findViewById(R.id.task_sign_list_refresh);
        listView = rootView.findViewById(R.id.task_sign_list);
        emptyView = rootView.findViewById(R.id.task_sign_list_empty);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        emptyView.setOnClickListener(v -> refresh());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter is created only when none is set yet, so a re-created view keeps the
        // existing one.
        if (presenter == null) {
            new SignTaskListPresenter(this, category);
        }
        // Each view gets a fresh adapter; the previous adapter's timers were cancelled in
        // onDestroyView.
        adapter = new SignTaskAdapter(this, new ArrayList<>(), false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Every view creation reloads from page 1.
        refresh();
    }

    private void load() {
        // Without a presenter nothing is requested and loading stays false, so a later refresh or
        // scroll can try again.
        if (presenter == null) {
            return;
        }
        loading = true;
        presenter.getSignTaskListTask(page, pageSize, tab);
    }

    @Override
    public void showResult(BaseResponse<TaskListBean> response) {
        loading = false;
        // A null reply, null data or null results all count as an empty page.
        TaskListBean data = response == null ? null : response.getData();
        List<TaskBean> list = data == null || data.results == null ? new ArrayList<>() : data.results;
        // Example: page 3 returns 0 rows while the reply says isEnd false. isEnd still becomes
        // true, and onScroll stops asking.
        isEnd = data == null || data.isEnd || list.isEmpty();
        // Paging state is updated even when the view is gone, but the list is only touched while
        // the adapter exists and the fragment is added.
        if (adapter == null || !isAdded()) {
            return;
        }
        if (page == 1) {
            adapter.setSignTaskList(list);
        } else {
            adapter.addSignTaskList(list);
        }
        // The empty text appears only when no rows remain after the merge.
        if (adapter.getCount() == 0) {
            showEmpty(getString(R.string.no_data));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        // A refresh requested during any load is ignored, pull-to-refresh included, until one of
        // the callbacks clears loading.
        if (loading) {
            return;
        }
        page = 1;
        isEnd = false;
        load();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void badNet() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Example: page 3 fails, so page returns to 2, and the next scroll to the end asks for 3
        // again. If page 1 fails with no rows on screen, the network message is shown instead.
        if (page > 1) {
            // The page that failed is asked for again on the next scroll to the end.
            page--;
        } else if (adapter != null && adapter.getCount() == 0 && isAdded()) {
            showEmpty(getString(R.string.net_work_msg));
        }
    }

    private void showEmpty(String text) {
        if (emptyView != null) {
            emptyView.setText(text);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        // Only page 1 shows the pull spinner; later pages load silently.
        if (page == 1 && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        // Clearing loading here too reopens refresh and paging on any path that only hides
        // progress.
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 15 plus 5 visible equals totalItemCount 20, so the next page
        // loads. totalItemCount > 0 keeps an empty list from paging before page 1 arrives.
        if (!loading && !isEnd && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            page++;
            load();
        }
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // The adapter's countdown timers are stopped before the list's views go away.
            adapter.cancelAllCountDownTimer();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            // Unregisters the receiver registered in onCreate; nulling the field keeps a second
            // onDestroy from unregistering it again.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }
}
