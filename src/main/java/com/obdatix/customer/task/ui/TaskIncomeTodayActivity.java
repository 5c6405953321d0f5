/*
 * Lists today's completed tasks under a header showing the day's money, loading pages from the
 * presenter through pull-to-refresh, the empty view's retry and the list's load-more callback.
 * pageIndex holds the last page shown. onLoadMore asks for the next page and sets loadingMore, and
 * setTaskList advances pageIndex only when that page arrives, then either replaces or appends to
 * taskList. Scrolling turns the transparent toolbar white. exposureMap is shared with the adapter,
 * and messageHandler reports a tracked view each time it comes into view, while onPause clears the
 * shown flags so that returning counts again.
 */
package com.obdatix.customer.task.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.ViewUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.CompleteTasksAdapter;
import app.task.callback.TodaySmallTaskContract.TodaySmallTaskPresenter;
import app.task.callback.TodaySmallTaskContract.TodaySmallTaskView;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TodaySmallTaskEntity;
import app.task.presenter.TodayTaskPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Route(path = "/smallTask/income_today")
public class TaskIncomeTodayActivity extends AbsBackActivity<TodaySmallTaskPresenter>
        implements TodaySmallTaskView, LoadMoreRecyclerView.OnLoadMoreListener {
    public QtsEmptyView emptyView;
    public CompleteTasksAdapter completeTasksAdapter;
    public LoadMoreRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The negated dy of every scroll is added here, so scrolling down makes it negative; only its
     * absolute value is used.
     */
    public int scrollDistance = 0;//滑动距离
    public TextView titleView;
    public View nullDataLayout;
    /**
     * 1 means the next reply replaces the list instead of being appended to it.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Set by onLoadMore and cleared by refresh, by retry or when a page arrives; it tells
     * setTaskList that the reply is the next page.
     */
    private boolean loadingMore = false;
    public List<TaskBean> taskList = new ArrayList<>();
    public Context context;
    public static final int MSG_REFRESH_EXPOSURE = 1000;
    /**
     * 埋点的id
     */
    public TrackPositionIdEntity trackPositionEntity = new TrackPositionIdEntity(1191L, 1002L);
    /**
     * 本地缓存的 需要计算展示曝光的view
     */
    public Map<String, ViewAndDataEntity> exposureMap = new ConcurrentHashMap<>();


    @Override
    public void initView() {
        context = this;
        // presenter is assigned before initRecyclerView, which requests the first page through it.
        presenter = new TodayTaskPresenter(this);
        initToolbar();
        initRecyclerView();
    }

    private void initRecyclerView() {
        nullDataLayout = findViewById(R.id.lay_null_data);
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.rv_complete_tasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // setTaskList changes taskList in place rather than replacing it, then notifies the
        // recycler view.
        completeTasksAdapter = new CompleteTasksAdapter(taskList);
        completeTasksAdapter.setTrackPositionIdEntity(trackPositionEntity);
        completeTasksAdapter.setComputerMap(exposureMap);
        recyclerView.setAdapter(completeTasksAdapter);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.greenStandard));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and cancels any pending load-more, so the reply
                // replaces the list instead of advancing the page counter.
                pageIndex = 1;
                loadingMore = false;
                presenter.getTaskList(pageIndex, pageSize);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                loadingMore = false;
                presenter.getTaskList(pageIndex, pageSize);
            }
        });
        // Load-more stays off until a reply reports that isEnd is false.
        recyclerView.setLoadMore(false);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including coming to rest, re-checks which tracked
                // views are on screen.
                messageHandler.sendEmptyMessage(MSG_REFRESH_EXPOSURE);//状态改变
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For a 1080px-wide screen at 3x density, totalHeight is about 1080 / 1.5957447 -
                // 132 = 676.8 - 132 = 544.8px, so after 272px of scrolling the ratio is about 0.5.
                float totalHeight = DensityUtil.getScreenWidth((TaskIncomeTodayActivity.this)) / 1.5957447F
                        - DensityUtil.dp2px(context, 44);//滑动距离
                scrollDistance -= dy;
                // The ratio is the absolute scrolled distance over totalHeight and is not capped
                // at 1.
                float right = Float.parseFloat(Math.abs(scrollDistance) + "") / totalHeight;
                changeToolBarAlpha(right);
            }
        });
        presenter.getTaskList(pageIndex, pageSize);
    }

    private void initToolbar() {
        getToolbar().setBackgroundColor(Color.TRANSPARENT);
        setTitle("今日收入");
        titleView = findViewById(getTitleViewId());
        titleView.setTextColor(Color.WHITE);
        setToolbarDividerVisible(false);
        getToolbar().setNavigationIcon(R.drawable.back_white);
        // Starts in the transparent state that changeToolBarAlpha uses for ratios up to 0.3.
        changeToolBarAlpha(0f);
    }


    /**
     * 根据滚动比例改变标题栏透明度
     *
     * @param distance 已滚动距离与可滚动范围之比
     */
    public void changeToolBarAlpha(float distance) {
        // Up to 0.3, the bar is transparent and the white title and icon are fully opaque. Above
        // 0.3, the bar turns white with a dark title and icon, and its alpha equals the ratio, so
        // it appears at about 0.3 opacity rather than fading in from 0. A ratio of 0.5 draws the
        // white bar at half opacity.
        if (distance <= 0.3) {
            getToolbar().setBackgroundColor(Color.TRANSPARENT);
            titleView.setTextColor(Color.WHITE);
            getToolbar().setNavigationIcon(R.drawable.back_white);
            getToolbar().setAlpha(1);
            titleView.setAlpha(1);
        } else {
            getToolbar().setBackgroundColor(Color.WHITE);
            titleView.setTextColor(getResources().getColor(R.color.c_424242));
            getToolbar().setNavigationIcon(R.drawable.back);
            getToolbar().setAlpha(distance);
            titleView.setAlpha(distance);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_task_income_today;
    }

    /**
     * 按钮的曝光
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The handler is built with the activity on the main thread and uses that thread's
            // looper, so these checks run on the UI thread after each posted message.
            if (message.what == MSG_REFRESH_EXPOSURE) {
                if (exposureMap == null || exposureMap.size() <= 0)
                    return;

                Set<Map.Entry<String, ViewAndDataEntity>> entrySet = exposureMap.entrySet();
                for (Map.Entry<String, ViewAndDataEntity> entry : entrySet) {
                    if (entry.getKey() == null || entry.getValue() == null)
                        continue;
                    ViewAndDataEntity entity = entry.getValue();
                    boolean isInScreen = ViewUtil.isInScreen(entity.view, context);
                    if (entity.view == null) {
                        return;
                    }
                    Object tagObject = entity.view.getTag();
                    // A view with no tag is reported when it comes into view; a tagged view is
                    // reported only when its tag equals its map key. In both cases, a view already
                    // marked as shown is not reported again.
                    if (tagObject == null && isInScreen && !entity.isShow) {
                        TrackHelper.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                    } else if (entry.getKey() != null && entry.getKey().equals(tagObject) && isInScreen && !entity.isShow) {
                        TrackHelper.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                    }
                    // isShow follows the current on-screen state, so a view that leaves the screen
                    // is reported again when it returns.
                    entity.isShow = isInScreen;
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        hideView();
    }

    private void hideView() {
        if (exposureMap == null || exposureMap.size() <= 0)
            return;

        // The flags are cleared on an io thread; after the pause, the next exposure check reports
        // every on-screen view again.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Set<Map.Entry<String, ViewAndDataEntity>> entrySet = exposureMap.entrySet();
                for (Map.Entry<String, ViewAndDataEntity> entry : entrySet) {
                    ViewAndDataEntity entity = entry.getValue();
                    entity.isShow = false;
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void onDestroy() {
        if (completeTasksAdapter != null) {
            // The adapter's count-downs are stopped before the activity is destroyed.
            completeTasksAdapter.destroyCountDown();
        }
        super.onDestroy();
    }

    @Override
    public void setTaskList(TodaySmallTaskEntity todaySmallTaskEntity) {
        // The list is made visible first, so even the toast path below leaves the no-data layout
        // hidden.
        nullDataLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (todaySmallTaskEntity == null || todaySmallTaskEntity.getTodayTask() == null) {
            ToastUtil.showShortStr("网络错误，请稍后重试");
            return;
        }
        List<TaskBean> list = todaySmallTaskEntity.getTodayTask().results;
        if (list == null) {
            list = new ArrayList<>();
        }
        // Only a reply to onLoadMore advances pageIndex: with pageIndex 1, load-more requests page
        // 2 and this step sets pageIndex to 2, so the append branch below runs.
        if (loadingMore) {
            loadingMore = false;
            pageIndex = pageIndex + 1;
        }
        int size = !ListUtil.isEmpty(list) ? list.size() : 0;
        if (completeTasksAdapter != null) {
            // Locale.US keeps a period as the decimal separator, so 12.5 becomes "12.50".
            completeTasksAdapter.setHeaderData(String.format(Locale.US, "%.2f", todaySmallTaskEntity.getMoney()));
            completeTasksAdapter.setShowText(todaySmallTaskEntity.isShowText(), todaySmallTaskEntity.getText());
        }
        // isEnd switches load-more off; otherwise the list may ask for another page.
        if (todaySmallTaskEntity.getTodayTask().isEnd) {
            recyclerView.setLoadMore(false);
        } else {
            recyclerView.setLoadMore(true);
        }
        // Page 1 replaces the whole list; later pages are appended, and only the inserted range is
        // notified.
        if (pageIndex == 1) {
            taskList.clear();
            taskList.addAll(list);
            recyclerView.notifyDataSetChanged();
        } else {
            int oldSize = taskList.size();
            taskList.addAll(list);
            recyclerView.notifyItemRangeInserted(oldSize + 1, size);
        }
        // An empty list after either branch shows the no-data view (type 3), and the recycler view
        // stays visible in that case.
        if (taskList.size() == 0) { //显示无数据
            showErrorFrag(3);
        }
        // Rows bound from the new data are checked for exposure right away.
        messageHandler.sendEmptyMessage(MSG_REFRESH_EXPOSURE);//数据加载的时候
    }

    @Override
    public void showErrorFrag(int type) {
        nullDataLayout.setVisibility(View.VISIBLE);
        ImageView imageView = nullDataLayout.findViewById(R.id.logo);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Only types 2 and 3 change the empty view; any other type just shows the layout as it
        // was.
        if (type == 2) {//网络异常
            recyclerView.setVisibility(View.GONE);
            emptyView.setTitle(getString(R.string.net_work_msg));
            emptyView.setImage(com.obdatix.common.R.drawable.no_net);
            emptyView.showButton(true);
        } else if (type == 3) {//没有数据
            emptyView.setTitle("");
            emptyView.setContent("还没有任务单，快去做任务吧～");
            emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
            emptyView.showButton(false);
        }
    }

    @Override
    public void showProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // The page counter moves forward only once the next page has arrived.
        loadingMore = true;
        presenter.getTaskList(pageIndex + 1, pageSize);
    }
}
