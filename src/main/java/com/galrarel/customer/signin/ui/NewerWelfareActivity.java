/*
 * Drives the newcomer welfare page. initView builds one RecyclerView whose rows come from
 * NewerWelfareAdapterHelper, creates SignInPresenter and asks it for the module data; the
 * presenter answers through the SignInContract.View2 callbacks. The callback that arrives sets the
 * mode. Normal mode shows the feature area with recommended jobs (showModuleData,
 * showRecommendList), and last-day mode shows small tasks (showLastDayModuleData, showHmTaskList);
 * lastDayMode then decides which list the load-more listener pages. Both modes share pageNum and
 * listEnd: each first-page answer resets pageNum to 1, each later page advances it, and listEnd
 * stops further paging. Row buttons and popups lead into doTask, reload, the presenter or
 * TaskRouter.
 */
package com.galrarel.customer.signin.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean;
import com.galrarel.customer.signin.entity.RecommendViewWorkEntity;
import com.galrarel.customer.signin.widget.AdLoadingPop;
import com.galrarel.customer.signin.widget.KeepStayPop;
import com.galrarel.customer.signin.widget.WatchSchedulePop;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.component.dialog.ConfirmDialog;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.Collections;
import java.util.List;

import app.reward.dialog.NewerRewardDialog;
import app.route.TaskRouter;
import app.signin.contract.SignInContract;
import app.util.ToastUtil;
import signin.adapter.NewerWelfareAdapterHelper;
import signin.presenter.SignInPresenter;

/**
 * 新人福利 (/signIn/newer_welfare): the newcomer's cash target with its daily sign, "view jobs"
 * and "watch videos" tasks and the recommended jobs, or on the last day the small tasks; the host
 * of SignInPresenter.
 */
@Route(path = "/signIn/newer_welfare")
public class NewerWelfareActivity extends AbsBackActivity<SignInContract.Presenter> implements SignInContract.View2 {

    private RecyclerView recyclerView;
    private TextView moneyText;
    private CommonMuliteAdapter adapter;
    private NewerWelfareAdapterHelper helper;
    private AdLoadingPop adLoadingPop;
    /**
     * Last module detail from either mode; showWatchSchedulePop and onBackPressed read it and skip
     * their extra behaviour while it is still null.
     */
    private NewerWelfareDetailBean detail;
    /**
     * Set by whichever first-page callback arrived last: false from showModuleData, true from
     * showLastDayModuleData; the load-more listener uses it to choose between the job list and the
     * small-task list.
     */
    private boolean lastDayMode;
    /**
     * True once the server marks the last page or the first page comes back empty; while true, a
     * load-more request is answered with loadMoreEnd and nothing is fetched.
     */
    private boolean listEnd;
    /**
     * Last page already shown; requests ask for pageNum + 1 and it only advances when that page
     * arrives, so a page that failed is asked for again on the next scroll.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.sign_activity_newer_welfare;
    }

    @Override
    public void initView() {
        setTitle("新人福利");
        moneyText = findViewById(R.id.sign_newer_welfare_money_tv);
        recyclerView = findViewById(R.id.sign_newer_welfare_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonMuliteAdapter(this);
        helper = new NewerWelfareAdapterHelper(adapter);
        helper.initAdapterHolder();
        helper.setFunctionCallback(new NewerWelfareAdapterHelper.FunctionCallback() {
            @Override
            public void reLoad() {
                reload();
            }

            @Override
            public void doViewJob() {
                // Scrolls to position 1, or to position 0 when the adapter holds a single row.
                recyclerView.smoothScrollToPosition(Math.min(1, adapter.getItemCount() - 1));
            }

            @Override
            public void doWatchAd() {
                presenter.toWatchTaskAd();
            }

            @Override
            public void countDownFinish() {
                // The feature holder's daily countdown reached zero, so the page restarts from
                // page one with fresh module data.
                reload();
            }

            @Override
            public void commitBtnClick(String typeCode) {
                doTask(typeCode);
            }

            @Override
            public void jobItemClick(int position) {
                // the holder opens the job; the page refreshes its task counts on return
            }

            @Override
            public void doSmallTask() {
                TaskRouter.routerToHome(NewerWelfareActivity.this);
            }
        });
        // Example: after the first page pageNum is 1, so the page asked for is "2";
        // showRecommendList or showHmTaskList then moves pageNum to 2.
        adapter.setLoadMoreListener(() -> {
            if (listEnd) {
                adapter.loadMoreEnd();
                return;
            }
            if (lastDayMode) {
                // Last-day mode pages the small-task list; otherwise the recommended jobs are
                // paged.
                presenter.getHmTaskList(String.valueOf(pageNum + 1));
            } else {
                presenter.reqRecommendList(String.valueOf(pageNum + 1));
            }
        });
        recyclerView.setAdapter(adapter);
        // The presenter field is read from the next line on, so the presenter is created here,
        // before the first module request.
        new SignInPresenter(this);
        presenter.reqModuleList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is requested while no presenter has been created.
        if (presenter != null) {
            presenter.requestAccountInfo();
            // back from a job or a video: refresh the task counts (the lists stay)
            if (presenter.isPageInit()) {
                // Runs only once isPageInit reports true, so a resume before the page is set up
                // does not repeat the first request started in initView.
                presenter.reqModuleList();
            }
        }
    }

    private void reload() {
        // Used by the empty row's reLoad and by the daily countdown's end; the presenter, pageNum
        // and listEnd are all reset before reqModuleList so paging restarts at page one.
        presenter.reset();
        pageNum = 1;
        listEnd = false;
        presenter.reqModuleList();
    }

    /** The task a button leads to: "0" sign, "1" view jobs, "2" watch a video, "3" small tasks. */
    private void doTask(String type) {
        // These are the codes the feature button and KeepStayPop pass in; any other value is
        // ignored.
        if ("0".equals(type)) {
            presenter.doSign();
        } else if ("1".equals(type)) {
            recyclerView.smoothScrollToPosition(Math.min(1, adapter.getItemCount() - 1));
        } else if ("2".equals(type)) {
            presenter.toWatchTaskAd();
        } else if ("3".equals(type)) {
            TaskRouter.routerToHome(this);
        }
    }

    @Override
    public void showMoney(String money) {
        moneyText.setText("我的余额：" + money + "元");
    }

    @Override
    public void showSignSuccessPop(String tips) {
        ToastUtil.showCustomizeToast(this, "签到成功，获得" + tips + "元");
    }

    @Override
    public void showRewardPop(NewerWelfareRewardBean reward) {
        NewerRewardDialog dialog = new NewerRewardDialog(this);
        dialog.setValues(reward);
        dialog.show();
        // Re-requests the modules so the cash and task counts behind the dialog update.
        presenter.reqModuleList();
    }

    @Override
    public void showModuleData(BaseList<RecommendViewWorkEntity> data, NewerWelfareDetailBean detail, Integer type) {
        // A null detail leaves the page as it is, including the stored detail and mode.
        if (detail == null) {
            return;
        }
        this.detail = detail;
        lastDayMode = false;
        // A module answer without a job list on a page already set up, as after onResume, only
        // redraws the feature area and keeps the loaded jobs and pageNum.
        if (data == null && presenter.isPageInit()) {
            helper.setFeatureArea(detail, true);
            return;
        }
        helper.setFeatureArea(detail, false);
        pageNum = 1;
        // A null page or null results are treated as no jobs.
        List<RecommendViewWorkEntity> jobs = data == null || data.getResults() == null ? Collections.<RecommendViewWorkEntity>emptyList() : data.getResults();
        // No jobs: the adapter is cleared, the feature area is added back with the flag true and
        // an empty row is shown; listEnd makes any later load-more end at once.
        if (jobs.isEmpty()) {
            adapter.setDatas(null);
            helper.setFeatureArea(detail, true);
            helper.setRecommendListEmpty();
            listEnd = true;
        } else {
            helper.setJobList(jobs, true);
            listEnd = data.isIsEnd();
        }
    }

    @Override
    public void showRecommendList(BaseList<RecommendViewWorkEntity> data) {
        // A missing page only stops the loading spinner; pageNum stays, so the same page is
        // requested on the next scroll.
        if (data == null || data.getResults() == null) {
            adapter.loadMoreComplete();
            return;
        }
        pageNum++;
        helper.setJobList(data.getResults(), false);
        listEnd = data.isIsEnd();
        // loadMoreEnd once the server marks the last page, otherwise loadMoreComplete so the
        // adapter may ask for more.
        if (listEnd) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showLastDayModuleData(NewerWelfareDetailBean detail, BaseList<HMTaskDetailBean> list) {
        if (detail == null) {
            return;
        }
        this.detail = detail;
        lastDayMode = true;
        // The reward status is passed to every last-day row call as dayType.
        String dayType = detail.getRewardStatus();
        // As in showModuleData, an answer without a list on a page already set up only redraws the
        // last-day feature area.
        if (list == null && presenter.isPageInit()) {
            helper.setFeatureLastDay(detail, true, dayType);
            return;
        }
        helper.setFeatureLastDay(detail, false, dayType);
        pageNum = 1;
        // A null or empty small-task list shows the empty row and stops paging.
        if (list == null || list.getResults() == null || list.getResults().isEmpty()) {
            helper.setHmListEmpty(true, dayType);
            listEnd = true;
        } else {
            helper.setHmTaskList(list.getResults(), true, dayType);
            listEnd = list.isIsEnd();
        }
        // Checked after the list is drawn; the popup appears on every such answer while the stored
        // flag is set.
        if (SPUtil.getShowNewerWelfareLastDayPop(this)) {
            showLastDayPop();
        }
    }

    /** The last day starts with its own sign (doThirdDaySign), which also ends this popup. */
    private void showLastDayPop() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.initDataOnce("新人福利最后一天", "完成今日小任务，奖励自动到账", "稍后", "立即签到", new com.obdatix.common.component.dialog.CommonNormalDialog.PositiveBtnListener() {
            @Override
            public void onPositiveBtnClick(com.obdatix.common.component.dialog.CommonNormalDialog tipsDialog) {
                tipsDialog.dismiss();
                presenter.doThirdDaySign();
            }

            @Override
            public void onPositiveBtnShow(com.obdatix.common.component.dialog.CommonNormalDialog tipsDialog) {
            }
        });
        dialog.show();
    }

    @Override
    public void showHmTaskList(NewerWelfareDetailBean detail, BaseList<HMTaskDetailBean> list) {
        // As in showRecommendList, a missing page keeps pageNum so it is asked for again.
        if (list == null || list.getResults() == null) {
            adapter.loadMoreComplete();
            return;
        }
        pageNum++;
        // The reward status comes from the detail passed with this page, not from the stored
        // field.
        helper.setHmTaskList(list.getResults(), false, detail.getRewardStatus());
        listEnd = list.isIsEnd();
        if (listEnd) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showHotRecommendTaskList(List<? extends TaskBean> list) {
        if (list != null) {
            helper.setHotRecommendData(list);
        }
    }

    @Override
    public void showAdLoading() {
        // Created once and reused; the checks keep it off a finishing activity and stop it from
        // being shown twice.
        if (adLoadingPop == null) {
            adLoadingPop = new AdLoadingPop(this);
            adLoadingPop.setLoadingText("视频加载中…");
        }
        if (!isFinishing() && !adLoadingPop.isShowing()) {
            adLoadingPop.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void dismissAdLoading() {
        // Does nothing when the popup was never created or is hidden, so onDestroy can call it in
        // every case.
        if (adLoadingPop != null && adLoadingPop.isShowing()) {
            adLoadingPop.dismiss();
        }
    }

    @Override
    public void showWatchSchedulePop(NewerWelfareRewardBean reward) {
        if (detail == null || isFinishing()) {
            return;
        }
        NewerWelfareDetailBean.TaskItemBean task = null;
        if (detail.getTaskList() != null) {
            for (NewerWelfareDetailBean.TaskItemBean item : detail.getTaskList()) {
                // Any item with activity id "0" wins, the last such one if there are several;
                // otherwise the first "1927" item is used. Example: ["1927" A, "0" B] gives B,
                // while ["1927" A, "1927" C] gives A.
                if ("0".equals(item.getActivityId()) || (task == null && "1927".equals(item.getActivityId()))) {
                    task = item;
                }
            }
        }
        // Without a matching task no popup is shown and the modules are not re-requested.
        if (task == null) {
            return;
        }
        WatchSchedulePop pop = new WatchSchedulePop(this);
        // Status 0 watches another video and 1 opens the task home; other values do nothing.
        // Kotlin.Unit is returned because the callback is a Kotlin function type.
        pop.setCommitCallBack(status -> {
            if (status == 0) {
                presenter.toWatchTaskAd();
            } else if (status == 1) {
                TaskRouter.routerToHome(this);
            }
            return kotlin.Unit.INSTANCE;
        });
        // A missing expire time is passed to the popup as "0".
        pop.render(detail.getTodayExpireTime() == null ? "0" : detail.getTodayExpireTime(), reward, task);
        pop.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        presenter.reqModuleList();
    }

    @Override
    public void onBackPressed() {
        // a newcomer leaving before the target is reached is asked to stay (KeepStayPop)
        if (detail != null && "0".equals(detail.getRewardStatus()) && detail.getNextTaskType() != null
                && detail.getMyMoney() != null && detail.getTargetMoney() != null) {
            // Shown only when rewardStatus is "0" and the next task type, cash and target are all
            // present; otherwise back behaves as usual. Giving up finishes the page, while
            // choosing a task goes through doTask and keeps the page open.
            KeepStayPop pop = new KeepStayPop(this);
            pop.setGiveUpCallBack(() -> {
                finish();
                return kotlin.Unit.INSTANCE;
            });
            pop.setCommitCallBack(type -> {
                doTask(type);
                return kotlin.Unit.INSTANCE;
            });
            pop.render(detail);
            pop.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Helper teardown gets the RecyclerView before super.onDestroy runs.
        helper.onDestroy(recyclerView);
        dismissAdLoading();
        super.onDestroy();
    }
}
