/*
 * Shared base for job detail fragments that reports view exposure inside a scrolling container,
 * manages a reusable multi-job confirm popup, and reacts to sign success events. Scroll changes
 * and onResume post a delayed check message to exposureHandler, which compares each entry of
 * viewDataMap with its last known visibility and sends an exposure trace only when an entry turns
 * visible. onPause resets every entry to hidden through hideView, so views still on screen are
 * reported again on the next resume. The popup is dismissed on pause with a reshow flag and shown
 * again at anchorView on resume. onCreate subscribes to sign events and onDestroy disposes that
 * subscription.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.util.ViewUtil;
import app.util.LoginUtil;
import app.util.StringUtil;
import app.util.TimeFormatUtil;
import app.util.ToastUtil;
import app.util.StringUtil2;
import app.trace.util.TrackingHelper;
import app.core.common.config.ActivityTypes;
import app.job.popup.ConfirmJobPopup;
import app.job.contract.MultiJobContract;
import app.reward.dialog.NewerRewardDialog;
import app.reward.dialog.RewardPopDialog;
import app.jobs.presenter.JobDetailPresenter;
import app.jobs.presenter.ApplyPresenter6;
import app.util2.mvp.IPresenter;
import app.router.ArouterNavigator;
import app.eventbus.QEventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 工作详情fragment基类
 */
public abstract class BaseWorkDetailFragment<T extends IPresenter> extends AbsFragment<T> {
    /** 曝光埋点数据 */
    public TraceData traceData = new TraceData();
    public static final String TAG = BaseWorkDetailFragment.class.getSimpleName();
    /**
     * 曝光检测时需要的 map，存放 view 的数据
     */
    public Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    /**
     * The only message value the handler acts on; any other what value passes through with no
     * effect.
     */
    public static final int MSG_CHECK_EXPOSURE = 1000;
    public static final int MSG_LOAD_DONE = 1001;
    public static final int MSG_START = 1;
    public static final int DEFAULT_LIMIT = 6;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the checks run on that thread.
     */
    public Handler exposureHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == MSG_CHECK_EXPOSURE) {
                if (viewDataMap != null && viewDataMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            ViewAndDataEntity entity = entry.getValue();
                            // 将检验结果与之前判断的状态相比较，如果未产生变化，不作处理
                            boolean isShow = ViewUtil.isInView(entity.view, nestedScrollView);
                            if (entity.isShow == isShow) continue;
                            // Example: an entry shown earlier that scrolls off gives false here,
                            // so only its flag is cleared; scrolling it back gives true and traces
                            // a new exposure.
                            if (isShow) {
                                // The single shared traceData is overwritten with this entry's
                                // position, jump data and strategy id before each send, so each
                                // trace carries the current entry's fields.
                                traceData.setTracePositon(entity.mPositionIdEntity, entity.mPositionThi);
                                traceData.setJumpTrace(entity.jumpEntity);
                                traceData.algorithmStrategyId = entity.jumpEntity.algorithmStrategyId;
                                TrackingHelper.traceExposureEvent(traceData);
                            }
                            // Saving the new state is what lets the next check skip entries whose
                            // visibility did not change.
                            entity.isShow = isShow;
                        }
                    }
                }
            }
        }
    };

    public ConfirmJobPopup jobDetailPopup;

    /**
     * Set by addTrackerScrollListener; while it is null, reShow does nothing.
     */
    public View nestedScrollView;
    public SignInProtocolEntity signProtocol;
    /**
     * Kept by showJobInfoDialog so onResume can show the popup again at the same anchor.
     */
    public View anchorView;
    /**
     * Built at most once; showCoinDialog skips the reward pop dialog while this is non-null.
     */
    public RewardPopDialog coinDialog;

    public abstract void onActivityResultSelf(int requestCode, int resultCode, Intent data);

    /**
     * showCoinDialog reads salary and button status from this result and returns early when it is
     * null.
     */
    public abstract WorkDetailEntity getWorkDetail();

    /**
     * 刷新数据
     *
     * @param args 参数
     */
    public abstract void refresh(Bundle args);


    /**
     * Each call queues another message without removing earlier ones, so a burst of scroll events
     * leads to one full check per event, each 300 ms later.
     */
    private void scheduleExposureCheck() {
        exposureHandler.sendEmptyMessageDelayed(MSG_CHECK_EXPOSURE, 300);
    }

    /**
     * 添加滑动监听，滑动时检测曝光
     *
     * @param nestedScrollView 滑动容器
     */
    public void addTrackerScrollListener(NestedScrollView nestedScrollView) {
        // A null container is ignored and leaves any earlier container in place.
        if (nestedScrollView == null) return;
        this.nestedScrollView = nestedScrollView;
        // This replaces any scroll listener already set on the container.
        nestedScrollView.setOnScrollChangeListener(new OnCustomScrollViewListener());
    }

    /**
     * 滑动时延迟检测曝光
     */
    public class OnCustomScrollViewListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            String message = " onScrollChange = scrollY" + scrollY + "\n"
                    + "oldScrollY" + oldScrollY;
            // Every scroll event schedules a check, so exposure is evaluated after movement rather
            // than on each pixel.
            scheduleExposureCheck();
        }
    }

    /**
     * With the popup showing, the hint and enabled state go to its button; otherwise a non-empty
     * hint becomes a short toast and enabled is ignored.
     */
    public void setMultiDialogEnabled(String hintText, boolean enabled) {
        if (jobDetailPopup != null && jobDetailPopup.isShowing()) {
            jobDetailPopup.setBtnEnabled(hintText, enabled);
        } else {
            if (!TextUtils.isEmpty(hintText)) ToastUtil.showShortStr(hintText);
        }
    }

    /**
     * Keeps dates on or after today and returns them as MM.dd joined by '、'. The test is plain
     * string order, which matches date order only for entries in the same yyyy-MM-dd form used for
     * today.
     */
    public static String getSimpleDate(String[] dates) {
        String day = TimeFormatUtil.formatDate("yyyy-MM-dd", new Date());
        List<String> eDates = new ArrayList<>();
        StringBuilder dateBuilder = new StringBuilder();
        for (String date : dates) {
            // Spaces are removed before comparing so that padded entries still compare against
            // today correctly.
            date = date.replace(" ", "");
            if (date.compareTo(day) >= 0) {
                eDates.add(date);
                String str = date.replaceAll("-", ".");
                // substring(5) drops the four-digit year and its dot, turning yyyy.MM.dd into
                // MM.dd; an entry shorter than five characters would throw here.
                dateBuilder.append(str.substring(5, str.length())).append("、");
            }
        }
        String result = dateBuilder.toString();
        // Removes the trailing separator; when no date is kept the result is an empty string.
        if (result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 展开多工种弹窗
     *
     * @param anchor 锚点 view
     */
    public void showJobInfoDialog(final View anchor, long jobId, PartJobRecommend recommendData,
                           ConfirmJobPopup.SubmitListener submitListener, TrackPositionIdEntity jobIdEntity,
                           WorkDetailEntity model, ConfirmPopInfo popInfo) {
        anchorView = anchor;
        // The popup is built once and reused; later calls hand it only model, popInfo and
        // recommendData, not jobId, submitListener or jobIdEntity.
        if (jobDetailPopup == null) {
            jobDetailPopup = new ConfirmJobPopup(getContext(), jobId, recommendData, submitListener, jobIdEntity,
                    model, popInfo);
        } else {
            jobDetailPopup.setConfirmPopInfo(model, popInfo);
            jobDetailPopup.setMultiJobs(recommendData);
        }
        jobDetailPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 基本信息构建：日期，时间，地址
     *
     * @param n 拿到的对象
     * @return 返回对应的列表数据
     */
    public List<String> buildJobBaseInfo(WorkDetailEntity n) {
        // Placeholder texts for any date or unlimited time are skipped, so the list holds only
        // concrete values in the order date, time, address and can be empty; n must not be null.
        List<String> strs = new ArrayList<>();
        if (!TextUtils.isEmpty(n.getJobDateDesc()) && !n.getJobDateDesc().equals("任意日期") &&
                !n.getJobDateDesc().equals("不限工作日期")) {
            strs.add(n.getJobDateDesc());
        }
        if (!StringUtil.isEmpty(n.getJobTime()) && !n.getJobTime().equals("不限工作时间") &&
                !n.getJobTime().equals("不限工作时段") && !n.getJobTime().equals("不限")) {
            strs.add(n.getJobTime());
        }
        if (!StringUtil.isEmpty(n.getAddressDetail())) {
            strs.add(n.getAddressDetail());
        }
        return strs;
    }


    /**
     * Created in onCreate and disposed in onDestroy.
     */
    public Disposable signSubscription;


    /**
     * 未登录时跳转登录页，已登录则校验报名状态
     *
     * @param workDetail     工作详情 entity
     * @param applyPresenter 报名验证presenter
     */
    public void checkLocation(WorkDetailEntity workDetail, SparseArray jobRecommends, Map<String, Boolean> itemSex,
                              MultiJobContract.MultiJobPresenter applyPresenter, boolean isMulti) {
        // A logged-out user is sent to the login route and no validation request is made.
        if (LoginUtil.isLogout(getContext())) {
            ArouterNavigator.newInstance("/login/login").navigation(getContext());
            return;
        }
        applyPresenter.getApplyValidateState(jobRecommends, itemSex, workDetail, null, isMulti);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes only when no live subscription exists, so a repeated onCreate on the same
        // instance does not add a second listener.
        if (signSubscription == null || signSubscription.isDisposed()) {
            signSubscription = QEventBus.getInstance()
                    .toObservable(this, SignSuccessEvent.class).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o instanceof SignSuccessEvent) {
                                // Only these two presenter types save the user protocol; with any
                                // other presenter the event only updates the popup.
                                if (presenter instanceof ApplyPresenter6) {
                                    ((ApplyPresenter6) presenter).saveUserProtocol();
                                }
                                if (presenter instanceof JobDetailPresenter) {
                                    ((JobDetailPresenter) presenter).saveUserProtocol();
                                }

                                if (jobDetailPopup != null) {
                                    // Passes false, the opposite of the value onPause sets when it
                                    // dismisses the popup.
                                    jobDetailPopup.needReshow(false);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 异步将所有 view 标记为未曝光
     */
    public void hideView() {
        // Runs on an io scheduler thread; because viewDataMap is a ConcurrentHashMap, this loop
        // can iterate while the handler also reads it.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (viewDataMap != null && viewDataMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry :
                            viewDataMap.entrySet()) {
                        // After this reset, the next check sees every visible view as newly shown
                        // and traces it again.
                        entry.getValue().isShow = false;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signSubscription != null) {
            signSubscription.dispose();
        }
    }


    /****新手报名奖励弹框*****/
    public void showCoinDialog(Activity activity, NewerWelfareRewardBean rewardBean) {
        // Needs an activity, a work detail and its salary; otherwise nothing is shown.
        if (activity == null || getWorkDetail() == null || getWorkDetail().getSalary() == null) return;

        // Unless this config value equals "2", the newer reward dialog is shown on every call;
        // with "2", the reward pop dialog appears only for button status "6" or "7". Both the
        // config value and the button status must be non-null for these equals calls.
        if (!ActivityTypes.getDailyEarnMoneyViewJobInteractions(getContext()).equals("2")) {
            NewerRewardDialog dialog = new NewerRewardDialog(activity);
            dialog.setValues(rewardBean);
            dialog.show();
        } else if (getWorkDetail().getButtonStatus().equals("6") ||
                getWorkDetail().getButtonStatus().equals("7")) {
            if (coinDialog == null && StringUtil2.isNotNull(getWorkDetail().getSalary())) {
                coinDialog = new RewardPopDialog(activity);
                coinDialog.setValues(rewardBean, getWorkDetail().getSalary(), 0L, getWorkDetail(),
                        signProtocol);
                coinDialog.show();
                // Tapping the sign action in the dialog calls sign(true).
                coinDialog.setMClickCoinListener(new RewardPopDialog.OnSignClickListener() {
                    @Override
                    public void onSignClick() {
                        sign(true);
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A showing popup is dismissed and flagged for reshow, which onResume then acts on.
        if (jobDetailPopup != null && jobDetailPopup.isShowing()) {
            jobDetailPopup.dismiss();
            jobDetailPopup.needReshow(true);
        }
        hideView();
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
    }

    public abstract void sign(boolean isCoin);

    @Override
    public void onResume() {
        super.onResume();
        // Called whenever both the popup and an anchor exist, even if the popup was not showing at
        // pause.
        if (jobDetailPopup != null && anchorView != null) {
            jobDetailPopup.reShow(anchorView);
        }

        // Schedules a fresh exposure check so views visible after returning are traced.
        reShow();
    }

    /**
     * 重新显示 ，依赖于NestedScrollView
     */
    public void reShow() {
        if (nestedScrollView == null || exposureHandler == null) return;
        scheduleExposureCheck();
    }

}
