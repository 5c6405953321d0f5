/*
 * Drives the task home through one presenter. initView creates the presenter, wires the views, and
 * requests the home data, plus tickets when the user is logged in; the presenter answers through
 * the HomeView callbacks. updateData rebuilds the module column on each home reply, reusing the
 * same four TaskListView instances in the server's order. The error callbacks show the empty page
 * only before a home has loaded. onResume re-reads trial and incentive state each time the page
 * returns, and onActivityResult passes a finished task's reward to DoubleRewardManager before
 * reloading.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskHomeTopTabAdapter;
import com.obdatix.customer.task.component.TaskListView;
import com.obdatix.customer.task.component.TaskLoopMarqueeView;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.NewUserEntranceBean;
import com.obdatix.customer.task.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.task.callback.HomeContract;
import app.task.home.TaskHomeHeader;
import app.task.popup.ExclusiveAddManyPopup;
import app.task.popup.ExclusiveAddPopup;
import app.task.popup.TotalIncomePopup;
import app.task.presenter.TaskHomePresenter;
import app.task.util.DoubleRewardManager;
import app.util.DateUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.ToastUtil;

/**
 * The task home: the entry cells (easy, high salary, fast reward), the income line, the pay-out
 * marquee, the top tabs, the incentive entry and one module per task kind (screenshot, trial,
 * reading, questionnaire) in the server's order; raise-ticket offers pop up as the server decides.
 */
@Route(path = "/smallTask/home")
public class TaskHomeActivity extends AbsBackActivity<HomeContract.HomePresenter>
        implements HomeContract.HomeView, SwipeRefreshLayout.OnRefreshListener {

    /** Module order values of the home reply: 1 screenshot, 2 trial, 3 reading, 4 questionnaire. */
    public static final int ORDER_COMMIT = 1, ORDER_PLAY = 2, ORDER_READ = 3, ORDER_QUESTION = 4;
    /**
     * Used when the reply has no order list, so all four modules appear in this order.
     */
    public static final List<Integer> DEFAULT_ORDER = Arrays.asList(ORDER_COMMIT, ORDER_PLAY, ORDER_READ, ORDER_QUESTION);

    public TrackPositionIdEntity popupTrackBean = new TrackPositionIdEntity(1189L, 1001L);
    public TrackPositionIdEntity tabTrackBean = new TrackPositionIdEntity(1189L, 1002L);

    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public TextView incomeView;
    public TaskLoopMarqueeView marqueeView;
    public RecyclerView topTabView;
    public TaskHomeTopTabAdapter topTabAdapter;
    public TextView incentiveView;
    public LinearLayout moduleContainer;
    public TextView emptyView;
    public TaskListView commitView, playView, readView, questionView;
    public TotalIncomePopup incomePopup;
    public DoubleRewardManager rewardManager;
    public NewTaskHomeBean homeBean;
    public IncentiveNumberResp incentiveNumber;
    public String cpaUserId;

    @Override
    public int getLayoutId() {
        return R.layout.task_activity_home;
    }

    @Override
    public void initView() {
        setTitle("任务中心");
        // Created before the requests at the end of initView, which go through presenter.
        new TaskHomePresenter(this);
        rootView = findViewById(R.id.task_home_root);
        refreshLayout = findViewById(R.id.task_home_refresh);
        incomeView = findViewById(R.id.task_home_income_tv);
        marqueeView = findViewById(R.id.task_home_marquee);
        topTabView = findViewById(R.id.task_home_top_tabs);
        incentiveView = findViewById(R.id.task_home_incentive_tv);
        moduleContainer = findViewById(R.id.task_home_module_container);
        emptyView = findViewById(R.id.task_home_empty);

        FrameLayout headerContainer = findViewById(R.id.task_home_header_container);
        headerContainer.addView(new TaskHomeHeader(this, true).getRootView());
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        emptyView.setOnClickListener(v -> onRefresh());
        topTabView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topTabAdapter = new TaskHomeTopTabAdapter(this, tabTrackBean);
        topTabView.setAdapter(topTabAdapter);
        incomePopup = new TotalIncomePopup(this, rootView, popupTrackBean);
        incomeView.setOnClickListener(v -> {
            // Binds homeBean at click time, so the popup shows the latest reply's figures.
            // homeBean is still null until the first reply arrives.
            incomePopup.bind(homeBean);
            incomePopup.show();
        });
        incentiveView.setOnClickListener(v -> {
            // Browse (jump) incentives first, then video ones.
            boolean browseLeft = incentiveNumber != null && incentiveNumber.getH5NumFinish() < incentiveNumber.getH5Num();
            presenter.getIncentiveTask(browseLeft ? TaskHomePresenter.TYPE_TOP_TAB : TaskHomePresenter.TYPE_CPA);
        });
        // The four modules are created once and reused. updateData and onDestroy call onDestroy on
        // each of them.
        commitView = newModule();
        playView = newModule();
        readView = newModule();
        questionView = newModule();
        rewardManager = new DoubleRewardManager(this, rootView, popupTrackBean);

        // The first load passes true, as pull-to-refresh does, while receiveTickets and
        // onActivityResult pass false.
        presenter.getNewTaskHome(true);
        if (!LoginUtil.isLogout(this)) {
            // Tickets are asked for only when the user is logged in: with false on first load and
            // with true on pull-to-refresh.
            presenter.queryTicket(false);
        }
    }

    private TaskListView newModule() {
        TaskListView view = new TaskListView(this);
        view.setActivity(this);
        return view;
    }

    @Override
    public void onRefresh() {
        presenter.getNewTaskHome(true);
        if (!LoginUtil.isLogout(this)) {
            presenter.queryTicket(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a trial (CPA) or an incentive task: report finished trials, ask for the reward,
        // and read the incentive count again.
        if (!LoginUtil.isLogout(this)) {
            presenter.getCpaUserInfo();
            presenter.getCpaTaskFinish();
        }
        // The double-reward check runs on every resume, whether or not the user is logged in.
        rewardManager.queryDoublePopupIfNeed();
        // Re-reading the count on each resume keeps both the entry's finished/total text and the
        // choice made when it is tapped up to date.
        presenter.getIncentiveNumber();
    }

    @Override
    public void updateData(NewTaskHomeBean bean) {
        // A null reply is handled as a server error, which shows the empty page or a toast.
        if (bean == null) {
            severError();
            return;
        }
        homeBean = bean;
        emptyView.setVisibility(View.GONE);
        // Example: todayMoney 1.5 and sumMoney 20 produce "今日收入 1.5元    累计收入 20元 >".
        incomeView.setText("今日收入 " + bean.todayMoney + "元    累计收入 " + bean.sumMoney + "元 >");
        if (ListUtil.isNotEmpty(bean.broadcasts)) {
            marqueeView.setVisibility(View.VISIBLE);
            marqueeView.setMarqueeContents(bean.broadcasts);
        } else {
            marqueeView.setVisibility(View.GONE);
        }
        // Each module's onDestroy runs before it is detached and bound to new data.
        commitView.onDestroy();
        playView.onDestroy();
        readView.onDestroy();
        questionView.onDestroy();
        moduleContainer.removeAllViews();
        // Example: order [2, 1, 1, 5] shows trial, then screenshot. The second 1 binds again but
        // is not re-added, 5 matches nothing, and reading and questionnaire stay out.
        List<Integer> order = ListUtil.isNotEmpty(bean.order) ? bean.order : DEFAULT_ORDER;
        List<TaskListView> added = new ArrayList<>();
        for (Integer od : order) {
            TaskListView module = null;
            // This check must come first, because comparing a null Integer with an int unboxes it
            // and throws.
            if (od == null) {
                continue;
            } else if (od == ORDER_COMMIT) {
                module = commitView;
                module.setData(bean.commit, TaskListView.TYPE_NORMAL);
            } else if (od == ORDER_PLAY) {
                module = playView;
                module.setData(bean.play, TaskListView.TYPE_DEMO);
            } else if (od == ORDER_READ) {
                module = readView;
                module.setData(bean.read, TaskListView.TYPE_NEWS);
            } else if (od == ORDER_QUESTION) {
                module = questionView;
                module.setData(bean.question, TaskListView.TYPE_SPEED);
            }
            // The added list prevents a second addView of the same module, which would fail
            // because the module already has a parent.
            if (module != null && !added.contains(module)) {
                added.add(module);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // getDimension returns pixels, so the margin follows the screen density.
                params.topMargin = (int) getResources().getDimension(R.dimen.dimen_12dp);
                moduleContainer.addView(module, params);
            }
        }
    }

    @Override
    public void showTaskTopTab(List<JumpEntity> resp) {
        // The row is hidden for a null or empty list, but the adapter still receives the list.
        topTabView.setVisibility(ListUtil.isNotEmpty(resp) ? View.VISIBLE : View.GONE);
        topTabAdapter.updateDataSet(resp);
    }

    @Override
    public void showIncentiveNumber(IncentiveNumberResp resp) {
        incentiveNumber = resp;
        // Example: h5 2 plus video 3 gives 5 in total; finished 1 plus 2 gives 3, so "3/5" is
        // shown. With all 5 finished, or a total of 0, the entry is hidden.
        int total = resp.getH5Num() + resp.getVedioNum();
        int finished = resp.getH5NumFinish() + resp.getVedioNumFinish();
        if (total > 0 && finished < total) {
            incentiveView.setText("神秘激励金任务  " + finished + "/" + total + "  去完成 >");
            incentiveView.setVisibility(View.VISIBLE);
        } else {
            incentiveView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIncentiveTask(TaskIncentiveResp resp) {
        rewardManager.showInteractiveTask(resp);
    }

    @Override
    public void showDirectionalTicketPopup(List<DirectionalTicketBean> tickets) {
        if (ListUtil.isEmpty(tickets) || isFinishing()) {
            return;
        }
        // Today's date is stored whenever at least one ticket is about to be shown.
        SPUtil.setDirectionalTicketDate(this, DateUtil.getNowTime(DateUtil.DATE_PATTERN));
        // One ticket uses the single popup and more than one uses the list popup. Both claim
        // through receiveTicket(false) whatever checked holds.
        if (tickets.size() == 1) {
            ExclusiveAddPopup popup = new ExclusiveAddPopup(this, checked -> presenter.receiveTicket(false));
            popup.setData(tickets.get(0));
            popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else {
            ExclusiveAddManyPopup popup = new ExclusiveAddManyPopup(this, checked -> presenter.receiveTicket(false));
            popup.setData(tickets);
            popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void showTicketWindow(OrienteerInfoVO info) {
        // The first reply decides: a new user with tickets waiting is offered them.
        if (info == null || !info.newUser || info.count <= 0 || isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("新人加薪券")
                .setMessage("你有" + info.count + "张加薪券可领取，做任务最高可加薪" + (homeBean == null || homeBean.orienteerMaxIncrease == null ? "" : homeBean.orienteerMaxIncrease))
                .setPositiveButton("立即领取", (dialog, which) -> presenter.receiveTicket(false))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void receiveTickets(boolean fromSwipe) {
        ToastUtil.showShortStr("加薪券已到账");
        // Reloads the home after a claim; fromSwipe is not read.
        presenter.getNewTaskHome(false);
    }

    @Override
    public void noticeCpaInitOrRefresh(String msg) {
        // The trial wall's user id (cuid) for this user.
        cpaUserId = msg;
    }

    @Override
    public void cpaTaskFinishToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void severError() {
        showEmpty("服务异常，点击重试");
    }

    @Override
    public void showBadNet() {
        showEmpty(getString(R.string.net_work_msg));
    }

    private void showEmpty(String text) {
        // A home already on screen stays; the empty page only replaces nothing.
        if (homeBean == null) {
            emptyView.setText(text);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showShortStr(text);
        }
    }

    @Override
    public void showSwipeProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideSwipeProgress() {
        refreshLayout.setRefreshing(false);
    }

    /** The home reply carries no new-user entrance; these stay hidden. */
    @Override
    public void showNewUserFloatEntrance(NewUserEntranceBean entrance) {
    }

    @Override
    public void newUserEntrance(NewUserEntranceBean entrance) {
    }

    @Override
    public void showNewUserPopupEntrance(NewUserEntranceBean entrance) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data is handled; anything else leaves the home as it is.
        if (resultCode != Activity.RESULT_OK || data == null || isFinishing()) {
            return;
        }
        // A finished task page reports its reward: offer the double-reward guide, then reload.
        if (data.hasExtra("key_task_pay_type")) {
            // Missing extras fall back to -1 and -1L.
            rewardManager.setTaskData(data.getIntExtra("key_task_pay_type", -1), data.getStringExtra("key_task_pay_count"),
                    data.getLongExtra("taskApplyId", -1L), 1);
            rewardManager.queryDoubleGuidePopup();
        }
        // The home reloads after every handled result, whether or not a reward was reported.
        presenter.getNewTaskHome(false);
    }

    @Override
    public void onDestroy() {
        // The modules, marquee and reward manager are released before super.onDestroy.
        commitView.onDestroy();
        playView.onDestroy();
        readView.onDestroy();
        questionView.onDestroy();
        marqueeView.stopMarquee();
        rewardManager.onDestroy();
        super.onDestroy();
    }
}
