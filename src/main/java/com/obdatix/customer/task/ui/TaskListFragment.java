/*
 * Shows one paged list of tasks in a swipe-to-refresh recycler view. Its filter values (task type,
 * category, list position, source page, tab flag and progress flag) come from the arguments bundle
 * that the static factories build. A presenter chosen by category fetches pages through
 * getTaskList, and the view methods initTaskList, noData, noNet, showProgress and hideProgress are
 * the callbacks for those requests. The page and loading fields are the shared state that ties
 * refresh, load-more and those callbacks together. The inflated view is kept in contentView, and
 * local broadcasts either reload the list or mark one item finished.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskRvAdapter;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import app.util.BroadcastUtil;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.task.popup.DemoTaskPopup;
import app.task.callback.TaskListContract;
import app.task.presenter.TaskListPresenter;
import app.task.presenter.TaskListPresenter3;
import app.task.util.DrawableTintUtil;
import app.module.lib.route.core.wechat.WechatMiniUtil;
import app.router.ArouterNavigator;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the load-more, refresh and view contracts itself, so the recycler view, the swipe
 * layout and the presenter all call back into this one instance; accept from Consumer has an empty
 * body.
 */
public class TaskListFragment extends AbsFragment<TaskListContract.TaskListPresenter> implements LoadMoreRecyclerView.OnLoadMoreListener, TaskListContract.TaskListView2, SwipeRefreshLayout.OnRefreshListener, Consumer<Object> {

    public LoadMoreRecyclerView recyclerView;
    public AutoAndVpSwipeRefreshLayout swipeRefreshLayout;
    public QtsEmptyView emptyView;
    public TaskRvAdapter adapter;
    public List<TaskBean> taskList;
    public View nullDataLayout;
    /**
     * Set to VISIBLE whenever noData on the first page, or noNet, shows the empty layout.
     */
    public int nullDataVisibility = View.GONE;
    /**
     * True when more pages exist. initTaskList stores the inverse of its flag argument here, and
     * initView reads it to decide whether load-more starts enabled.
     */
    public boolean hasMore;
    /**
     * Guards the one-time setup in initView (presenter creation, list allocation and the first
     * request); onDestroyView clears it.
     */
    public boolean viewInitialized;
    public static final int DEFAULT_TYPE = 0;
    public int taskType;
    /**
     * One-based page of the current request. onLoadMore adds one, onRefresh resets it to 1, and
     * the page == 1 checks in the callbacks tell a fresh first page from an appended one.
     */
    public int page = 1;
    public int pageSize = 20;
    public int category;
    /**
     * Blocks overlapping requests from onRefresh and onLoadMore and holds off refreshAdapter; only
     * hideProgress sets it back to false.
     */
    public boolean loading = false;
    /**
     * Set when a mini program task is opened, so that onResume sends the refresh broadcast once
     * when the user comes back.
     */
    public boolean pendingSignUpdate;
    public WrapLinearLayoutManager layoutManager;
    public SignTaskReceiver signReceiver;
    public TaskItemReceiver taskItemReceiver;
    public List<KVBean> kvBeans;
    public View contentView;
    public boolean isTab = false;
    public DemoTaskPopup demoDialog;
    public boolean showRefreshProgress = true;
    public ImageView tipsArrowFirst;
    public ImageView tipsArrowSecond;
    public int sourcePage;

    /**
     * All keys derive from the class name, so KEY_POSITION is the full class name followed by
     * "_POSITION", while KEY_PAGE has no underscore.
     */
    public static final String KEY_TYPE = TaskListFragment.class.getName();
    public static final String KEY_IS_TAB = KEY_TYPE + "IS_TAB";
    public static final String KEY_SHOW_REFRESH_PROGRESS = KEY_TYPE + "SHOW_REFRESH_PROGRESS";
    public static final String KEY_POSITION = KEY_TYPE + "_POSITION";
    public static final String KEY_CATEGORY = KEY_TYPE + "_CATEGORY";
    public static final String KEY_PAGE = KEY_TYPE + "PAGE";

    public int position;

    public TrackPositionIdEntity trackPositionId;

    /**
     * Passes category 0 and page 0 and leaves out both flags, so onCreate falls back to
     * showRefreshProgress true and isTab false.
     */
    public static TaskListFragment newInstance(int taskType, int position) {
        return newInstance(taskType, position, 0, 0);
    }

    public static TaskListFragment newInstance(int taskType, int position, int category, int page) {
        TaskListFragment contentFragment = new TaskListFragment();
        Bundle bundle = getInstanceBundle(taskType, position, category, page);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    public static TaskListFragment newInstance(int taskType, int position, int category, int page, boolean isTab, boolean showRefreshProgress) {
        TaskListFragment contentFragment = new TaskListFragment();
        Bundle bundle = getInstanceBundle(taskType, position, category, page, isTab, showRefreshProgress);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    public static Bundle getInstanceBundle(int taskType, int position, int category, int page) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, taskType);
        bundle.putInt(KEY_POSITION, position);
        bundle.putInt(KEY_CATEGORY, category);
        bundle.putInt(KEY_PAGE, page);
        return bundle;
    }

    /**
     * Writes the same four ints as the shorter overload, plus the two flags that onCreate reads
     * with defaults when they are absent.
     */
    public static Bundle getInstanceBundle(int taskType, int position, int category, int page, boolean isTab, boolean showRefreshProgress) {
        Bundle bundle = getInstanceBundle(taskType, position, category, page);
        bundle.putBoolean(KEY_SHOW_REFRESH_PROGRESS, showRefreshProgress);
        bundle.putBoolean(KEY_IS_TAB, isTab);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its declared default: category 0, position 0, not a
        // tab.
        Bundle bundle = getArguments();
        if (null != bundle) {
            this.taskType = bundle.getInt(KEY_TYPE);
            this.position = bundle.getInt(KEY_POSITION);
            this.category = bundle.getInt(KEY_CATEGORY);
            this.sourcePage = bundle.getInt(KEY_PAGE);
            this.showRefreshProgress = bundle.getBoolean(KEY_SHOW_REFRESH_PROGRESS, true);
            this.isTab = bundle.getBoolean(KEY_IS_TAB, false);
        }

        //埋点位置，position 最大取 20
        int myPosition = position > 20 ? 20 : position;
        // Picks the tracking pair handed to the adapter; each branch uses fixed first values, some
        // offset by the clamped position. For example, category 0, not a tab, at position 25
        // clamps to 20 and gives 1091 + 20 = 1111. Category 2 from sourcePage 1 ignores the
        // position. A category outside 0 to 4 leaves trackPositionId null.
        if (1 == category) {
            trackPositionId = new TrackPositionIdEntity(1116L, 1001L);
        } else if (4 == category) {
            trackPositionId = new TrackPositionIdEntity(1118L, 1001L);
        } else if (0 == category) {
            if (isTab) {
                trackPositionId = new TrackPositionIdEntity(1121L, 1001L);
            } else {
                trackPositionId = new TrackPositionIdEntity(1091L + myPosition, 1001L);
            }
        } else if (2 == category) {
            if (1 == sourcePage) {
                trackPositionId = new TrackPositionIdEntity(1155L, 1001L);
            } else {
                trackPositionId = new TrackPositionIdEntity(1151L + myPosition, 1001L);
            }
        } else if (3 == category) {
            if (isTab) {
                trackPositionId = new TrackPositionIdEntity(1122L, 1001L);
            } else {
                trackPositionId = new TrackPositionIdEntity(1161L + myPosition, 1001L);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the refresh receiver once per fragment instance. The null check stops a second
        // registration when the view is rebuilt, and unregistering waits until onDestroy. The
        // field is assigned before the try, so it stays non-null even if registration throws.
        if ((3 == category || 2 == category || 1 == category || 4 == category || 0 == category) && null == signReceiver) {
            signReceiver = new SignTaskReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_SIGN_TASK_FRAGMENT");
            try {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(signReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only category 3 listens for the single-item updates that TaskItemReceiver handles.
        if (3 == category && null == taskItemReceiver) {
            taskItemReceiver = new TaskItemReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_SIGN_TASK_ITEM_FRAGMENT");
            try {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(taskItemReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when onCreateView inflates a new content view. It binds the widgets and tints both
     * tip arrows; on the first setup it also creates the presenter and an empty list, then
     * requests page 1.
     */
    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(showRefreshProgress);
        recyclerView = view.findViewById(R.id.rv_task_common);
        nullDataLayout = view.findViewById(R.id.lay_null_data);
        emptyView = view.findViewById(R.id.empty);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new WrapLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        tipsArrowFirst = view.findViewById(R.id.tips_arrow_a);
        tipsArrowSecond = view.findViewById(R.id.tips_arrow_b);
        DrawableTintUtil.getDrawable(getContext(), R.color.c_ff8000, tipsArrowFirst.getDrawable());
        DrawableTintUtil.getDrawable(getContext(), R.color.c_ff8000, tipsArrowSecond.getDrawable());
        View tips = view.findViewById(R.id.tips);
        // The tip strip shows only for category 3 outside a tab.
        tips.setVisibility(3 == category && !isTab ? View.VISIBLE : View.GONE);
        if (!viewInitialized) {
            // Category 1 uses TaskListPresenter3 and every other category uses TaskListPresenter.
            // The new instance gets this fragment as its view and is not stored by this line;
            // later requests go through the inherited presenter field.
            if (1 == category) {
                new TaskListPresenter3(this);
            } else {
                new TaskListPresenter(this);
            }
            taskList = new ArrayList<>();
            hasMore = false;
            nullDataLayout.setVisibility(View.GONE);
        } else if (taskList.size() == 0) {
            noData();
        }
        adapter = new TaskRvAdapter(getActivity(), taskList, sourcePage);
        adapter.setTrackPositionIdEntity(trackPositionId);
        adapter.setIsVisiable(getUserVisibleHint());
        // Tasks with a non-zero id open a WeChat mini program, which needs WeChat installed, and
        // raise pendingSignUpdate; the rest open the detail route with their taskBaseId.
        adapter.setTaskClickListener((task, type) -> {
            if (task.id != 0) {//小程序任务
                if (AppUtil.isWeChatAppInstalled(getContext())) {
                    pendingSignUpdate = true;
                    WechatMiniUtil.jumpToWXMini(getContext(), task.miniProgramId, task.jumpUrl, task.appId);
                } else {
                    ToastUtil.showShortStr("请先安装微信哦~");
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("taskBaseId", task.taskBaseId);
                ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation();
            }
        });
        recyclerView.setAdapter(adapter);
        // Load-more starts enabled only when the kept state says more pages exist; on the first
        // setup hasMore was just set to false.
        if (hasMore) {
            recyclerView.setLoadMore(true);
        } else {
            recyclerView.setLoadMore(false);
        }
        recyclerView.setOnLoadMoreListener(this);
        // Tapping the empty view, which shows a retry button after a network failure, reloads page
        // 1.
        emptyView.setOnClickListener(v -> onRefresh());
        if (!viewInitialized) {
            presenter.getTaskList(taskType, 0, page, pageSize, category, sourcePage);
        }
        viewInitialized = true;
    }

    @Override
    public void initTaskList(List<TaskBean> list, boolean hasMore) {
        nullDataLayout.setVisibility(View.GONE);
        if (ListUtil.isEmpty(list)) {
            noData();
            return;
        }
        this.hasMore = !hasMore;// the argument is the server's "is last page" flag

        // Page 1 replaces the list, so a refresh drops any earlier pages; later pages append. For
        // example, after two pages of 20, a refresh leaves only the new response's 20 rows.
        if (page == 1) {
            //clear data
            taskList.clear();
            if (hasMore) {
                recyclerView.setLoadMore(false);
            } else {
                recyclerView.setLoadMore(true);
            }

            taskList.addAll(list);
            adapter.setData(taskList);
            recyclerView.notifyDataSetChanged();
        } else {
            if (hasMore) {
                recyclerView.setLoadMore(false);
            } else {
                recyclerView.setLoadMore(true);
            }

            taskList.addAll(list);
            adapter.setData(taskList);

            recyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public void noData() {
        // On page 1 the kept list is emptied and the empty layout shows a no-data title with no
        // button. On a later page the rows stay and only load-more stops.
        if (page == 1) {
            taskList.clear();
            recyclerView.notifyDataSetChanged();
            nullDataLayout.setVisibility(View.VISIBLE);
            nullDataVisibility = View.VISIBLE;
            emptyView.setTitle(getString(R.string.no_data));
            emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
            emptyView.showButton(false);
        } else {
            recyclerView.setLoadMore(false);
        }
    }

    @Override
    public void noNet() {
        Activity c = getActivity();
        // Returns early when detached, because getString needs the fragment attached to a context.
        if (c == null) return;
        // Unlike noData, this clears the list on any page and shows the retry button.
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.net_work_msg));
        emptyView.setImage(com.obdatix.common.R.drawable.no_net);
        emptyView.showButton(true);
        nullDataVisibility = View.VISIBLE;
        taskList.clear();
        recyclerView.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        // Only a first-page request shows the spinner, and only when showRefreshProgress has
        // enabled the refresh gesture.
        if (page == 1 && swipeRefreshLayout != null && showRefreshProgress) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (page == 1 && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Clearing loading here lets the next refresh or load-more go through.
        loading = false;
        super.hideProgress();
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public void onLoadMore() {
        // Ignored while another request is in flight. The page number advances before the request,
        // so page 3 is asked for after pages 1 and 2.
        if (loading) return;
        loading = true;
        page += 1;
        presenter.getTaskList(taskType, 0, page, pageSize, category, sourcePage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list, its page and contentView are kept for the next view, which reuses contentView.
        viewInitialized = false;
    }

    @Override
    public void onRefresh() {
        // Also ignored before the presenter exists. Resetting page to 1 makes the callbacks
        // replace the list rather than append to it.
        if (loading || presenter == null) return;
        loading = true;
        page = 1;
        presenter.getTaskList(taskType, 0, page, pageSize, category, sourcePage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For categories 1 and 3, or category 2 without a refresh receiver, coming back from a
        // mini program sends the action that SignTaskReceiver listens for. The flag is cleared
        // first, so this happens once per jump.
        if (1 == category || 3 == category || ((2 == category) && null == signReceiver)) {
            if (pendingSignUpdate) {
                pendingSignUpdate = false;
                BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
            }
        }
        // Category 4 skips the adapter redraw on resume.
        if (4 != category) {
            refreshAdapter();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing extra is saved here; onCreate rebuilds the settings from the arguments.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup and both receivers live until the fragment itself is destroyed, not just its
        // view. Exceptions from unregistering are swallowed.
        if (demoDialog != null) {
            demoDialog.dismiss();
        }
        try {
            if (null != signReceiver) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(signReceiver);
            }
            if (null != taskItemReceiver) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(taskItemReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != demoDialog) {
            // A popup still held from before onStop is shown again and resumed. The close listener
            // clears the field, so a popup the user closed is not restored.
            demoDialog.showAtLocation(getView().getRootView(), Gravity.TOP, 0, 0);
            demoDialog.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != demoDialog) {
            demoDialog.dismiss();
        }
    }

    // 监听刷新
    public class SignTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pushes the new visibility to the adapter so the rows redraw with it.
        refreshAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //保证每页所创建的view都是唯一的，存在的话不重新创建
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.task_fragment_task_list, container, false);
            initView(contentView);
        }
        // A kept view may still be attached to the previous container. Detaching it first avoids
        // returning a view that already has a parent, which the framework rejects when adding it.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    private void refreshAdapter() {
        // Does nothing before initView has built the list and adapter, or while a request is in
        // flight.
        if (null != recyclerView && null != adapter && !loading) {
            adapter.setIsVisiable(getUserVisibleHint());
            recyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public void showDemoDialog(TaskDetailSecBean task) {
        // Only one popup is held at a time: the old one is dismissed before the new one replaces
        // the field.
        if (demoDialog != null) {
            demoDialog.dismiss();
        }
        DemoTaskPopup demoDialog = new DemoTaskPopup(getActivity(), task, presenter);
        this.demoDialog = demoDialog;
        demoDialog.setDemoCloseListener(new DemoTaskPopup.CloseListener() {
            @Override
            public void onClose() {
                TaskListFragment.this.demoDialog = null;
            }
        });
        // Shows the new popup at the top of the root view, so getView must be non-null when this
        // is called.
        if (!demoDialog.isShowing()) {
            demoDialog.showAtLocation(getView().getRootView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void accept(Object o) throws Exception {
    }

    public class TaskItemReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to -1. The item is marked finished only when the position is
            // in range and the task there still has the sent taskBaseId, so a position from a list
            // that has since been reloaded cannot mark the wrong row. For example, position 5 with
            // 3 rows is ignored.
            int taskPositon = intent.getIntExtra("taskBasePosition", -1);
            long taskBaseId = intent.getLongExtra("taskBaseId", -1);
            if (-1 != taskPositon && taskPositon < taskList.size() && taskList.get(taskPositon).taskBaseId == taskBaseId) {
                taskList.get(taskPositon).finish = true;
                recyclerView.notifyDataSetChanged();
            }
        }
    }
}
