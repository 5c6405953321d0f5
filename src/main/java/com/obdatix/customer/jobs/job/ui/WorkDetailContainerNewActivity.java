/*
 * Hosts a job detail page that puts in a detail fragment for whichever job type viewCache reports,
 * or shows a no-connection view with a retry button. It can run a countdown from one of two
 * sources: a plain one from the "count_down_time" extra, or a browse-task countdown from a server
 * BrowserResp that pauses until the user scrolls and then reports completion for a coin reward.
 * Either countdown is only prepared at first and is started by onDetailShow once the detail
 * fragment is in place. Reloads are triggered by a local broadcast (held back until onRestart),
 * event bus events, activity results and resume, all calling back into viewCache. Pressing back
 * can first fetch a recommended job to show in a dialog instead of closing.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.CircleCountDownNewView;
import com.obdatix.common.view.CircleCountDownView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager;
import com.obdatix.customer.jobs.job.dialog.WorkDetailRecommendDialog;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.customer.jobs.job.popupwindow.TaskBrowsePopupWindow;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.eventbus.QEventBus;
import app.AppConfig;
import app.home.module.CountDownPresenter;
import ui.countdown.CountDown;
import app.util.LoginUtil;
import app.util.ToastUtil;
import app.client.common.util.push.NotificationHelper;
import app.job.contract.BrowserContract;
import app.jobs.presenter.JobDetailPresenter3;
import app.main.lib.router.core.param.RouteParamParser;
import app.core.task.event.BrowserFinishEvent;
import app.core.task.event.WorkDetailRefreshEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Extras read here include algorithmStrategyId, partJobId, count_down_time, newBrowserJob and
 * PushMessageBean.
 */
@Route(path = "/jobs/workdetail")
public class WorkDetailContainerNewActivity extends AbsBackActivity<BrowserContract.BrowserPresenter> implements BrowserContract.BrowserView {

    public BroadcastReceiver refreshReceiver;
    public Context context;
    public FragmentManager fragmentManager;
    public Disposable signDisposable;
    public Fragment currentFragment;
    /**
     * Set by the "WorkDetailRefresh" broadcast, then used and cleared in onRestart, so the reload
     * happens when the page comes back to the front.
     */
    public boolean needRefresh = false;
    /**
     * Reported through isDestroy; set in onDestroy and cleared again in onResume.
     */
    public boolean destroyed = false;
    /**
     * Becomes true the first time onDetailShow runs and is never reset, so a later browse-task
     * answer starts its countdown at once.
     */
    public boolean detailShown;
    public String strategyId;
    public TextView nullDataText;
    public TextView retryButton;
    public ImageView nullDataImage;
    public View defaultView;
    public View toolbarView;
    public CircleCountDownView countDownView;

    public CircleCountDownNewView countDownNewView;
    public CountDownPresenter countDownPresenter;
    /**
     * True once either countdown source is set up; it gates the delayed onDetailShow call and the
     * result returned on back.
     */
    public boolean hasCountDown;
    public ViewGroup containerLayout;
    /**
     * Limits a back press to one recommendation request; while the sign dialog setting holds,
     * later back presses neither request again nor close the page.
     */
    public boolean recommendRequested = false;
    public GestureDetector gestureDetector;
    /**
     * Flipped by the first scroll and never reset; the browse countdown checks it before pausing.
     */
    public boolean scrolled;
    /**
     * Set when the browse countdown halts itself because the page was not scrolled, so the first
     * scroll knows to resume it.
     */
    public boolean resumePending;
    public TaskBrowsePopupWindow browsePopup;


    @Override
    public int getLayoutId() {
        return R.layout.activity_work_detail_container;
    }

    @Override
    public void initView() {
        new JobDetailPresenter3(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Read before the bundle is built below, so the same strategy id is put back into
                // the bundle given to parseBundle.
                strategyId = bundle.getString("algorithmStrategyId");
            }
        }
        toolbarView = findViewById(R.id.common_toolbar);
        // Styles "2" and "3" hide the shared toolbar; the same two styles choose
        // NormalWorkDetailFragmentType4 and Type5 in showDetailFragment.
        if (AppConfig.WORK_DETAIL_STYLE.equals("2") || AppConfig.WORK_DETAIL_STYLE.equals("3")) {
            toolbarView.setVisibility(View.GONE);
        }
        defaultView = findViewById(R.id.default_view);
        nullDataImage = findViewById(R.id.null_data_img);
        nullDataText = findViewById(R.id.nulldata);
        retryButton = findViewById(R.id.add_button);
        retryButton.setOnClickListener(view -> loadData());
        countDownView = findViewById(R.id.view_count_down);
        containerLayout = findViewById(R.id.lay_workdetail_container);
        countDownNewView = findViewById(R.id.view_count_down_for_task);
        getWindow().setBackgroundDrawable(null);
        needRefresh = false;
        fragmentManager = getSupportFragmentManager();
        getWindow().setBackgroundDrawable(null);
        context = this;
        setTitle(R.string.app_name);
        // An empty Bundle stands in when there are no extras, so parseBundle always gets a
        // non-null bundle.
        Bundle bundle = (getIntent().getExtras() == null) ? (new Bundle()) : (getIntent().getExtras());
        bundle.putString("algorithmStrategyId", strategyId);
        viewCache.parseBundle(bundle);
        showLoadingDialog(getString(R.string.loading_msg));
        PushMessageBean messageBean = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (messageBean != null) {
            sendPushNotification(messageBean);
        }
        viewCache.task();
        registerReceivers();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // A browse-task page (newBrowserJob equal to "1") for a logged-in user asks the server to
        // begin browsing for partJobId, defaulting to 0; the answer arrives in initNewProgress.
        // Otherwise only the plain countdown from the extras can be set up.
        if (isNewUploadBrowser(this) && !LoginUtil.isLogout(this)) {
            viewCache.browserBegin(String.valueOf(RouteParamParser.parse(getIntent().getExtras(), "partJobId", 0)));
        } else {
            initCountDown();
        }
        RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(true);     //记录已经跳转到工作详情了
        // Fed from dispatchTouchEvent; only the first scroll changes anything here.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scrolled) {
                    scrolled = true;
                    // If the browse countdown stopped itself for want of a scroll, this first
                    // scroll restarts it.
                    if (resumePending && countDownPresenter != null) {
                        countDownPresenter.resume();
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        // Counts visits to the page until SPUtil reports its limit is reached, after which the
        // count stays as it is.
        if (!SPUtil.isBrowserWorkDetailNotSignTimesReached(this)) {
            SPUtil.increaseBrowserWorkDetailNotSignTimes(this);
        }
    }

    /**
     * Used by the retry button; unlike initView it calls getData rather than task.
     */
    private void loadData() {
        showLoadingDialog();
        viewCache.getData();
    }

    /**
     * An existing CommonWorkDetailFragment or BaseWorkDetailFragment is refreshed in place with
     * the new bundle; otherwise a fragment is picked by detail style, NormalWorkDetailFragment by
     * default, and swapped in.
     */
    private void showDetailFragment(Bundle bundle) {
        if(currentFragment instanceof CommonWorkDetailFragment) {
            ((CommonWorkDetailFragment) currentFragment).refresh(bundle);
        } else if(currentFragment instanceof BaseWorkDetailFragment) {
            ((BaseWorkDetailFragment) currentFragment).refresh(bundle);
        } else {
            Fragment newFragment = new NormalWorkDetailFragment();
            if (AppConfig.WORK_DETAIL_STYLE.equals("2")) {
                newFragment = new NormalWorkDetailFragmentType4();
            } else if (AppConfig.WORK_DETAIL_STYLE.equals("3")) {
                newFragment = new NormalWorkDetailFragmentType5();
            }
            newFragment.setArguments(bundle);
            replaceFragment(newFragment);
            if (hasCountDown) {
                // The fragment transaction is committed asynchronously, so the countdown waits 60
                // ms before starting, and is dropped if the activity is finishing or destroyed by
                // then.
                containerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        onDetailShow();
                    }
                }, 60L);
            }
        }
    }

    /**
     * Runs only when the caller passed count_down_time (a missing long reads as 0). The presenter
     * is given the time but not started; onDetailShow starts it.
     */
    private void initCountDown() {
        if (getIntent().hasExtra("count_down_time")) {
            hasCountDown = true;
            long countDownTime = getIntent().getLongExtra("count_down_time", 0);
            countDownPresenter = new CountDownPresenter(countDownView);
            countDownPresenter.setCountDownTime(countDownTime);
        }
    }

    /**
     * 推送消息处理
     **/
    private void sendPushNotification(PushMessageBean messageBean) {
        // The numeric data id is sent as a String along with the type and push order number.
        NotificationHelper.getInstance().sendNotificationMsg(context, messageBean.getType(), String.
                valueOf(messageBean.getDataId()), messageBean.getPushOrderNumber());
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent reads, such as partJobId when a browse task
        // finishes, use the new extras.
        setIntent(intent);
        Bundle bundle = (getIntent().getExtras() == null) ? (new Bundle()) : (getIntent().getExtras());
        strategyId = bundle.getString("algorithmStrategyId");
        bundle.putString("algorithmStrategyId", strategyId);
        viewCache.parseBundle(bundle);
        showLoadingDialog(getString(R.string.loading_msg));
        // Unlike initView, this reloads through getData and neither re-registers receivers nor
        // sets up a countdown again.
        viewCache.getData();
        PushMessageBean messageBean = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (messageBean != null) {
            sendPushNotification(messageBean);
        }
    }


    /**
     * The normal, famous, volunteer and perfect job types all go through showDetailFragment; only
     * the pay job type gets a fragment of its own.
     */
    @Override
    public void showNomal(Bundle bundle) {
        showDetailFragment(bundle);
        defaultView.setVisibility(View.GONE);

    }

    @Override
    public void showFamous(Bundle bundle) {
        showDetailFragment(bundle);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showVolunteer(Bundle bundle) {
        showDetailFragment(bundle);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showPerfect(Bundle bundle) {
        showDetailFragment(bundle);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showPayJob(Bundle bundle) {
        // A PayJobFragment already showing is refreshed in place; any other fragment is replaced,
        // with the same 60 ms delayed countdown start as in showDetailFragment.
        if (currentFragment instanceof PayJobFragment) {
            ((PayJobFragment) currentFragment).refresh(bundle);
        } else {
            Fragment detailFragment = new PayJobFragment();
            detailFragment.setArguments(bundle);
            replaceFragment(detailFragment);
            if (hasCountDown) {
                containerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        onDetailShow();
                    }
                }, 60L);
            }
        }
        // The placeholder view is hidden whichever branch ran.
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void setNetError() {
        // Switches the placeholder to the no-connection image, hides its text and shows the retry
        // button, whose tap calls loadData. The button text reads "Load failed, try again".
        nullDataImage.setImageResource(R.drawable.no_connect_img);
        nullDataText.setVisibility(View.GONE);
        retryButton.setText("加载失败，再试试");
        retryButton.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        destroyed = false;
        super.onResume();
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        // After the base resume handling, the detail is reloaded through task.
        viewCache.task();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    private void registerReceivers() {
        // The null check keeps a second call from registering the broadcast receiver twice.
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("WorkDetailRefresh".equals(intent.getAction())) {
                        // This only records the request; the reload happens in onRestart.
                        needRefresh = true;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WorkDetailRefresh");
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
        }
        if (signDisposable == null || signDisposable.isDisposed()) {
            // A SignSuccessEvent reloads only when its partJobId equals that of the detail now
            // shown, and only for the two fragment kinds that expose getWorkDetail. A
            // WorkDetailRefreshEvent always reloads.
            signDisposable = QEventBus.getInstance().toObservable(this, SignSuccessEvent.class, WorkDetailRefreshEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object object) throws Exception {
                    if (object instanceof SignSuccessEvent) {
                        if(currentFragment instanceof CommonWorkDetailFragment) {
                            if (((CommonWorkDetailFragment) currentFragment).getWorkDetail().getPartJobId() == ((SignSuccessEvent) object).partJobId) {
                                refresh();
                            }
                        } else if(currentFragment instanceof BaseWorkDetailFragment) {
                            if (((BaseWorkDetailFragment) currentFragment).getWorkDetail().getPartJobId() == ((SignSuccessEvent) object).partJobId) {
                                refresh();
                            }
                        }
                    } else if (object instanceof WorkDetailRefreshEvent) {
                        refresh();
                    }
                }
            });
        }
    }

    private void unregisterReceivers() {
        // The receiver is set to null after unregistering, so a later registerReceivers call would
        // create a new one.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (signDisposable != null) {
            signDisposable.dispose();
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads once if a broadcast arrived while away; the flag is cleared whether or not a
        // reload ran.
        if (needRefresh) {
            viewCache.getData();
        }
        needRefresh = false;
    }

    @Override
    public void onBackPressed() {
        // The countdown is stopped on back. If time remains (zero or more), the remaining time and
        // partJobId go back as RESULT_OK so the caller can carry the countdown on; for example, 12
        // left returns count_down_time 12.
        if (hasCountDown) {
            countDownPresenter.stop();
            if (countDownPresenter.getCountDownTime() >= 0) {
                Intent intent = new Intent();
                intent.putExtra("count_down_time", countDownPresenter.getCountDownTime());
                intent.putExtra("partJobId", viewCache.getPartJobId());
                setResult(Activity.RESULT_OK, intent);
            }
        }
        boolean workDetailSignDialogShouldShow = SPUtil.workDetailSignDialogShouldShow(this);
        // When the sign dialog should show, the page stays open and one recommendation request is
        // sent; recommendJobDataBack then either closes the page or shows the dialog.
        if (workDetailSignDialogShouldShow) {
            if (!recommendRequested) {
                recommendRequested = true;
                viewCache.getRecommendJob();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reloads through task, as initView and pageResumeNeedRefresh do.
     */
    public void refresh() {
        viewCache.task();
    }

    private void replaceFragment(Fragment fragment) {
        // A finishing activity gets no transaction, and currentFragment keeps its old value.
        if (!isFinishing()) {
            fragmentManager.beginTransaction().replace(R.id.lay_workdetail_container, fragment).commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current fragment sees the result first, then the page reloads for request 1 with
        // RESULT_OK, or whenever the request code or the result code is 102.
        if(currentFragment instanceof CommonWorkDetailFragment) {
            ((CommonWorkDetailFragment) currentFragment).onActivityResultSelf(requestCode,resultCode,data);
        } else if(currentFragment instanceof BaseWorkDetailFragment) {
            ((BaseWorkDetailFragment) currentFragment).onActivityResultSelf(requestCode,resultCode,data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            refresh();
        }
        if (requestCode == 102 || resultCode == 102) {
            refresh();
        }
    }

    @Override
    public void recommendJobDataBack(WorkListEntity entity) {
        // A null or empty recommendation list closes the page through the base back handling,
        // skipping this class's override; otherwise only the first result is shown.
        if (entity == null || entity.getResults() == null || entity.getResults().size() <= 0) {
            super.onBackPressed();
        } else {
            WorkDetailRecommendDialog workDetailRecommendDialog = new WorkDetailRecommendDialog(this);
            workDetailRecommendDialog.show(entity.getResults().get(0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Permission results for request 1001 are handed to the current fragment; all
                // other codes get the default handling.
                currentFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void getData() {
        viewCache.getData();
    }


    /**
     * 创建浏览任务倒计时，未滑动页面时暂停
     */
    @Override
    public void initNewProgress(BrowserResp browserResp) {
        // A null response leaves the page with no browse countdown.
        if (browserResp == null) {
            return;
        }
        hasCountDown = true;

        long leaveTime = browserResp.getBrowserSeconds();
        countDownNewView.setDoDurationCallback(new CountDown.CountDownListener() {
            @Override
            public void onTick(float progress) {

                // Once progress falls below 0.2 and the user has not scrolled yet, the countdown
                // halts and a toast says to scroll the page; the first scroll resumes it.
                if (progress < 0.2 && !scrolled) {
                    resumePending = true;
                    countDownPresenter.stop();
                    ToastUtil.showShortStr("滑动页面才可倒计时哦~");
                }
            }
            @Override
            public void onFinish() {
                // On finish the server is told the partJobId from the current intent and the
                // reward amount; its answer comes back in browserFinish.
                viewCache.finishBrowser(String.valueOf(RouteParamParser.parse(getIntent().getExtras(), "partJobId",0)),browserResp.getMoney());
            }
        });

        countDownNewView.setValue(browserResp.getMoney());

        countDownPresenter = new CountDownPresenter(countDownNewView);
        countDownPresenter.setCountDownShowListener(new CountDown.BeforeShowCallback() {
            @Override
            public boolean beforeShow(@NonNull CountDown countDown) {
                // Before the countdown is shown, a popup with the browse seconds is centred over
                // the container and the presenter's browse animation runs with it.
                browsePopup = new TaskBrowsePopupWindow(WorkDetailContainerNewActivity.this);
                browsePopup.setText(browserResp.getBrowserSeconds());
                browsePopup.showAtLocation(containerLayout, Gravity.CENTER, 0, 0);
                countDownPresenter.showBrowseAnimal(WorkDetailContainerNewActivity.this, countDownNewView, browsePopup, containerLayout);
                return true;
            }
        });
        countDownPresenter.setCountDownTime(leaveTime);
        // If the detail fragment is not shown yet, the countdown is only prepared here.
        // onDetailShow starts it later with the stored time, so it never runs over a blank page.
        // A fragment created before this answer scheduled no onDetailShow, so it runs here.
        if (detailShown || currentFragment != null) {
            onDetailShow();
        }
    }

    @Override
    public void browserFinish(NewerWelfareRewardBean newerWelfareRewardBean) {
        // INVISIBLE hides the countdown view but keeps its space in the layout.
        countDownNewView.setVisibility(View.INVISIBLE);
        showCoinDialog(newerWelfareRewardBean);
        // The finish is posted on the event bus so other screens can react to it.
        QEventBus.getInstance().post(new BrowserFinishEvent());
    }

    /**
     * 展示金币的弹窗
     */
    private void showCoinDialog(NewerWelfareRewardBean NewerWelfareRewardBean) {
        // Only the two fragment kinds that offer showCoinDialog display the coin dialog; with any
        // other fragment nothing is shown.
        if(currentFragment instanceof CommonWorkDetailFragment) {
            ((CommonWorkDetailFragment) currentFragment).showCoinDialog(this,NewerWelfareRewardBean);
        } else if(currentFragment instanceof BaseWorkDetailFragment) {
            ((BaseWorkDetailFragment) currentFragment).showCoinDialog(this,NewerWelfareRewardBean);
        }
    }


    /**
     * Reached from the delayed call after a fragment is swapped in, or straight from
     * initNewProgress; it shows the countdown and starts it from the time stored in the presenter.
     */
    public void onDetailShow() {
        detailShown = true;
        if (hasCountDown && countDownPresenter != null) {
            countDownPresenter.show();
            countDownPresenter.start(countDownPresenter.getCountDownTime());
        }
    }

    public boolean isNewUploadBrowser(Activity activity) {
        // True only when the extra is exactly the string "1".
        return activity.getIntent() != null && activity.getIntent().hasExtra("newBrowserJob") && "1".equals(activity.getIntent().getStringExtra("newBrowserJob"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // Every touch passes through the detector before normal dispatch, so scrolls are
            // noticed even when a child view consumes them; the detector's result does not change
            // the return value.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
