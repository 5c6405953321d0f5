/*
 * Shows a refreshable page of task modules and records which task items scroll into view. onResume
 * calls onRefresh, which clears exposure flags and asks the presenter to query the task list. The
 * presenter reports back through showContentLayout, showNoNetLayout, showNoDataLayout and the
 * swipe progress methods. showContentLayout places the play and read modules, filled ones before
 * empty ones, and binds their data. Both TaskListView instances share viewDataMap with
 * delayHandler, which checks each entry's view against placeHolderView 200 ms after a scroll or a
 * content load and sends an exposure event only when an item turns visible.
 */
package com.obdatix.customer.task.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.component.TaskListView;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import app.util.ListUtil;
import app.util.TrackHelper;
import app.util.ViewUtil;
import app.util.log.LogUtils;
import app.task.callback.FastRewardContract;
import app.task.util.DoubleRewardManager;
import app.task.presenter.FastRewardPresenter;
import app.util2.mvp.IPresenter;
import analytics.click.EventTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Route(path = "/smallTask/fast_reward_task")
public class FastRewardTaskMainActivity extends AbsActivity<FastRewardContract.FastRewardPresenter> implements FastRewardContract.FastRewardView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Values expected in NewTaskHomeBean.order. classifyTaskList acts only on PLAY and READ, so 1,
     * 4 or any other value places no module.
     */
    public static final int ORDER_TYPE_FIRST = 1;
    public static final int ORDER_TYPE_PLAY = 2;
    public static final int ORDER_TYPE_READ = 3;
    public static final int ORDER_TYPE_FOURTH = 4;

    public LinearLayout rootView;
    public ImageView backButton;
    public View placeHolderView;
    public SwipeRefreshLayout refreshLayout;
    public NestedScrollView contentScrollView;
    public LinearLayout moduleContainer;
    public View emptyDataLayout;
    public QtsEmptyView emptyView;
    public TaskListView playTaskView;
    public TaskListView readTaskView;
    /**
     * Rebuilt on each showContentLayout: modules with tasks, then modules without, each in the
     * order the response lists them.
     */
    public List<TaskListView> taskViewsWithData;
    public List<TaskListView> taskViewsWithoutData;
    /**
     * Top margin in pixels for each module; getDimension returns a float that the cast truncates.
     */
    public int itemMarginTop;

    /**
     * Created in initView and set to null in onDestroy; every use checks for null first.
     */
    public DoubleRewardManager popupPresenter;//翻倍奖励弹窗
    //1190埋点 弹窗，引导，做兼职，阅读
    public TrackPositionIdEntity popupTrackBean = new TrackPositionIdEntity(1190L, 1001L);
    public TrackPositionIdEntity guideTrackBean = new TrackPositionIdEntity(1190L, 1002L);
    public TrackPositionIdEntity playTrackBean = new TrackPositionIdEntity(1190L, 1003L);
    public TrackPositionIdEntity readTrackBean = new TrackPositionIdEntity(1190L, 1004L);

    private void bindListeners(){
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(this);
        emptyView.setOnClickListener(v -> onRefresh());
        // Each scroll change queues its own check 200 ms later. Repeated checks send nothing
        // extra, because an entry only reports when its visible state changes.
        contentScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> delayHandler.sendEmptyMessageDelayed(MSG_SHOW_VIEWS, 200L));
    }

    private void queryPopupIfNeeded(){
        if (popupPresenter != null) {
            popupPresenter.queryDoublePopupIfNeed();
        }
    }

    private void classifyTaskList(Integer order, NewTaskHomeBean taskHomeBean){
        // Entries of the order list must be non-null, since this comparison unboxes them. The play
        // module counts as filled only when play exists and has a non-empty task list.
        if (order == ORDER_TYPE_PLAY) {
            NewTaskHomeBean.TaskHomeVO play = taskHomeBean.play;
            if (play != null && !ListUtil.isEmpty(play.tasks)) {
                taskViewsWithData.add(playTaskView);
            } else {
                taskViewsWithoutData.add(playTaskView);
            }
        }else if (order == ORDER_TYPE_READ) {
            NewTaskHomeBean.TaskHomeVO read = taskHomeBean.read;
            // The read module counts as filled when either its tasks list or its yytTasks list is
            // non-empty.
            if (read != null && (!ListUtil.isEmpty(read.tasks) || !ListUtil.isEmpty(taskHomeBean.read.yytTasks))) {
                taskViewsWithData.add(readTaskView);
            } else {
                taskViewsWithoutData.add(readTaskView);
            }
        }
    }

    private void reShow(){
        // Skipped before initView has found placeHolderView, because the visibility check measures
        // items against it.
        if (placeHolderView != null && delayHandler != null) {
            delayHandler.sendEmptyMessageDelayed(MSG_SHOW_VIEWS, 200L);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_task_activity_fast_reward_task_layout;
    }

    @Override
    public void hideSwipeProgress() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initView() {
        // The presenter is not stored here; onRefresh reads it from the inherited presenter field.
        new FastRewardPresenter(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        rootView = findViewById(R.id.m_task_fast_reward_task_root_view);
        backButton = findViewById(R.id.m_task_fast_reward_task_back_iv);
        placeHolderView = findViewById(R.id.m_task_fast_reward_task_place_holder_v);
        refreshLayout = findViewById(R.id.m_task_fast_reward_task_content_srl);
        contentScrollView = findViewById(R.id.m_task_fast_reward_task_content_nsv);
        // The spinner scales in and travels from -20 px to 100 px from the top.
        refreshLayout.setProgressViewOffset(true,-20,100);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        moduleContainer = findViewById(R.id.m_task_fast_reward_task_module_container_ll);
        emptyDataLayout = findViewById(R.id.lay_null_data);
        emptyView = findViewById(R.id.empty);

        playTaskView = new TaskListView(this);
        // Both task views receive the same viewDataMap, so the handler and hideView work on the
        // map these views were given.
        playTaskView.setTrackUtils(playTrackBean,viewDataMap,22);
        readTaskView = new TaskListView(this);
        readTaskView.setActivity(this);
        readTaskView.setTrackUtils(readTrackBean,viewDataMap,22);
        // One manager, built with the root view and the popup tracking entity, serves resume
        // queries and activity results.
        popupPresenter = new DoubleRewardManager(this, rootView, popupTrackBean);
        itemMarginTop = (int)getResources().getDimension(R.dimen.dimen_4dp);
        bindListeners();
    }

    @Override
    public void showContentLayout(NewTaskHomeBean taskHomeBean) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyDataLayout.setVisibility(View.GONE);
        // The task views are reused across refreshes, so they must be detached first; addView
        // would throw for a view that still has a parent.
        moduleContainer.removeAllViews();
        // Lists are created on first use and cleared afterwards, so each load starts empty.
        if (taskViewsWithData == null) {
            taskViewsWithData = new ArrayList<>();
        } else {
            taskViewsWithData.clear();
        }
        if (taskViewsWithoutData == null) {
            taskViewsWithoutData = new ArrayList<>();
        } else {
            taskViewsWithoutData.clear();
        }
        List<Integer> order = taskHomeBean.order;
        // An empty or missing order list places no module, though data is still bound to both
        // views below.
        if (!ListUtil.isEmpty(order)) {
            for (Integer od : order) {
                classifyTaskList(od,taskHomeBean);
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,itemMarginTop,0,0);
        // Example: order [3, 2] with play tasks but no read tasks gives taskViewsWithData [play]
        // and taskViewsWithoutData [read], so play is shown above read despite coming second in
        // order.
        if (!ListUtil.isEmpty(taskViewsWithData)) {
            for (TaskListView taskView : taskViewsWithData) {
                moduleContainer.addView(taskView,layoutParams);
            }
        }
        if (!ListUtil.isEmpty(taskViewsWithoutData)) {
            for (TaskListView taskView : taskViewsWithoutData) {
                moduleContainer.addView(taskView,layoutParams);
            }
        }

        // Data is bound after attaching and even when a view was not placed.
        if (playTaskView != null) {
            playTaskView.setData(taskHomeBean.play,1);
        }

        if (readTaskView != null) {
            readTaskView.setData(taskHomeBean.read,3);
        }
        // Queues a visibility check so items on screen right after loading are reported without a
        // scroll.
        reShow();
    }

    @Override
    public void showNoNetLayout() {
        // Hiding the refresh layout leaves the empty view as the only content; any click on it
        // calls onRefresh.
        refreshLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(com.obdatix.customer.task.R.string.net_work_msg));
        emptyView.setImage(com.obdatix.common.R.drawable.no_net);
        emptyView.showButton(true);
    }

    @Override
    public void showNoDataLayout() {
        refreshLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(com.obdatix.customer.task.R.string.no_data));
        emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
        // The retry button is hidden for no data, though a click on the empty view still
        // refreshes.
        emptyView.showButton(false);
    }

    @Override
    public void showSwipeProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Both request codes read the same extras and differ
        // only in the source value passed to setTaskData.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1001: {
                // A result arriving while the screen is finishing or destroyed is dropped, so no
                // popup query runs.
                if (data == null || isFinishing() || isDestroyed()) {
                    return;
                }
                // Missing extras fall back to -1 for the pay type and task apply id, and to null
                // for the award string.
                int payType = data.getIntExtra("key_task_pay_type", -1);
                String awardStr = data.getStringExtra("key_task_pay_count");
                long taskApplyId = data.getLongExtra("taskApplyId", -1L);
                if (popupPresenter != null) {
                    popupPresenter.setTaskData(payType, awardStr, taskApplyId, 6);
                    popupPresenter.queryDoubleGuidePopup();
                }
                break;
            }
            case 333: {
                if (data == null || isFinishing() || isDestroyed()) {
                    return;
                }
                int payType = data.getIntExtra("key_task_pay_type", -1);
                String awardStr = data.getStringExtra("key_task_pay_count");
                long taskApplyId = data.getLongExtra("taskApplyId", -1L);
                if (popupPresenter != null) {
                    popupPresenter.setTaskData(payType, awardStr, taskApplyId, 7);
                    popupPresenter.queryDoubleGuidePopup();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is recorded before the id is checked; only the back button acts here.
        EventTracker.onClick(v);
        if (v.getId() == R.id.m_task_fast_reward_task_back_iv) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupPresenter != null) {
            popupPresenter.onDestroy();
            // Cleared after release so later null checks skip the manager.
            popupPresenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting exposure flags on pause makes items still on screen count as newly shown after
        // returning.
        hideView();
    }

    @Override
    public void onRefresh() {
        // Nothing happens before a presenter is attached, whether the call comes from a pull, an
        // empty-view click or onResume.
        if (this.presenter == null) return;
        // Flags are reset before querying, so the reShow pass after the new data reports every
        // visible item again.
        hideView();
        IPresenter presenter = this.presenter;
        if (presenter != null) {
            ((FastRewardContract.FastRewardPresenter) presenter).queryFastRewardTaskList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the list and checks for the double-reward popup.
        onRefresh();
        queryPopupIfNeeded();
    }

    /**
     * The only message delayHandler reacts to.
     */
    public static final int MSG_SHOW_VIEWS = 1000;
    @SuppressLint("HandlerLeak")
    public Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null or empty map means nothing to report.
            if (msg.what == MSG_SHOW_VIEWS && viewDataMap != null && viewDataMap.size() > 0) {
                for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    ViewAndDataEntity viewAndDataEntity = entry.getValue();
                    //埋点判断
                    boolean value = ViewUtil.isInView(viewAndDataEntity.view, placeHolderView);
                    // Skips unchanged states. Example: isShow false and the item now in view sends
                    // one event and sets isShow true; the next check with it still in view sends
                    // nothing.
                    if (viewAndDataEntity.isShow == value) {
                        continue;
                    }
                    //可见->不可见不做处理
                    if (value) {
                        TrackHelper.statisticNewEventActionP(viewAndDataEntity.mPositionIdEntity, viewAndDataEntity.mPositionThi, viewAndDataEntity.jumpEntity);
                        LogUtils.i("-->", "show: positionFir = " + viewAndDataEntity.mPositionIdEntity.positionFir + "\tpositionSec = " + viewAndDataEntity.mPositionIdEntity.positionSec + "\tpositionThi = " + viewAndDataEntity.mPositionThi + "\tevent_type = 1");
                    }
                    // Storing false after an item scrolls away lets its next return be reported
                    // again.
                    viewAndDataEntity.isShow = value;
                }
            }
        }
    };

    public void hideView(){
        // The flag reset runs on an io scheduler thread instead of the caller's thread.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            if (viewDataMap != null && viewDataMap.size() > 0) {
                for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    ViewAndDataEntity viewAndDataEntity = entry.getValue();
                    //埋点判断
                    if (viewAndDataEntity != null) {
                        // Every flag goes false, so the next visibility check reports all items
                        // then in view.
                        viewAndDataEntity.isShow = false;
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Declared last but initialized with the other fields at construction, so it is non-null
     * before initView passes it to the task views. It is a ConcurrentHashMap because hideView
     * iterates it off the main thread.
     */
    public Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
}
