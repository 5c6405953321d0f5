/*
 * Drives the double-reward flow of a task page by showing a guide popup or a reward popup based on
 * server replies. showInteractiveTask stores the incentive result and then either opens a web page
 * (type 1) or loads a reward video (type 2), and either way rewardPending ends up set. When the
 * page comes back, queryDoublePopupIfNeed asks the server about a reward, and onRewardResult shows
 * the reward popup or updates the pending state. queryDoubleGuidePopup needs setTaskData to have
 * supplied a positive businessId first. onDestroy disposes running requests, releases the ad and
 * drops the activity.
 */
package app.task.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.customer.task.util.TTAdSDKManager;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.util.StringUtil2;
import app.util.ToastUtil;
import app.task.popup.NormalBackPopup;
import app.task.popup.RewardDoublePopup;
import app.net.ApiFactory;
import com.obdatix.customer.task.api.TicketApi;
import app.router.ArouterNavigator;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 任务双倍奖励弹窗管理类
 */
public class DoubleRewardManager {
    /**
     * These three handles are set on subscribe, so a request still running when onDestroy is
     * called is disposed there.
     */
    public Disposable guideSubscription;
    public Disposable rewardSubscription;
    public Disposable videoSubscription;
    /**
     * Passed to both popups when they are built.
     */
    public TrackPositionIdEntity trackPosition;
    public Activity activity;
    public View anchorView;
    /**
     * Created on the first video load and reused for later ones; onDestroy releases its ad.
     */
    public TTAdSDKManager adManager;

    /**
     * The last incentive result. Its type (1 for a jump page, 2 for a video) picks which reward
     * query runs, and it is cleared once a reward popup is due.
     */
    public TaskIncentiveResp taskResult;
    // 是否等待奖励结果
    public boolean rewardPending;

    public RewardDoublePopup rewardDialog;
    public NormalBackPopup guideDialog;

    public int taskId;
    public String taskName;
    /**
     * Only a positive value lets queryDoubleGuidePopup send a request. It is reset to 0 whenever
     * the reward dialog's listener fires, and again in onDestroy.
     */
    public long businessId;
    /**
     * Passed to each popup's show call; the guide popup is skipped entirely when this is 2.
     */
    public int popupType;

    public DoubleRewardManager(Activity activity, View anchorView, TrackPositionIdEntity position) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.trackPosition = position;
        initDialogs();
    }

    private void initDialogs() {
        rewardDialog = new RewardDoublePopup(activity, anchorView, trackPosition);
        // Zeroing businessId here means a later queryDoubleGuidePopup sends nothing until
        // setTaskData supplies a new id.
        rewardDialog.setDialogListener(() -> {
            if (businessId > 0) {
                businessId = 0;
            }
        });
        guideDialog = new NormalBackPopup(activity, anchorView, trackPosition);
    }

    /**
     * Called when the page comes back: after an interactive task (showInteractiveTask), a jump page
     * asks whether it won a reward card, and a watched reward video claims its double reward.
     */
    @Deprecated
    public void queryDoublePopupIfNeed() {
        // Returns early unless a result is stored and a reward is awaited, so calls made after the
        // flag clears do nothing.
        if (taskResult == null || !rewardPending) return;
        // Type 1 leaves rewardPending set until the reply arrives, because onRewardResult uses it
        // to decide on the no-reward toast; type 2 clears it before querying.
        if (taskResult.getType() == 1) {
            queryInteractiveDoublePopup();
        } else if (taskResult.getType() == 2) {
            rewardPending = false;
            queryVideoReward2(taskResult.getVideo());
        }
    }

    /**
     * 处理双倍奖励结果，需要弹窗时显示奖励对话框
     * @param response 奖励结果
     */
    private void onRewardResult(DoubleRewardEntity response) {
        if (response == null) return;
        boolean popup = response.popup;
        if (popup) {
            // For a jump-page task the wait ends once a popup is due. The stored result is then
            // dropped, so queryDoublePopupIfNeed returns early until showInteractiveTask supplies
            // a new one.
            if (taskResult != null && taskResult.getType() == 1) {
                rewardPending = false;
            }
            // clear task result
            taskResult = null;

            showRewardDialog(response);
        } else {
            // With no popup due, only type 1 reacts: the toast appears only if a reward was still
            // awaited, and then the flag is cleared. Example: type 2 with popup false leaves both
            // fields as they were.
            if (taskResult != null && taskResult.getType() == 1) {
                // 跳转类任务：未抽到奖励时提示用户
                if (rewardPending) ToastUtil.showShortStr("未抽到奖励卡，没有奖励哦~");
                rewardPending = false;
            }
        }
    }

    private void onGuideResponse(BaseResponse<DoubleGuideEntity> guideResult) {
        // Any non-null reply opens the guide popup; its payload is never inspected.
        if (guideResult == null) return;

        showGuideDialog();
    }


    private void loadRewardVideo(TaskIncentiveResp.VideoBean videoBean) {
        if (adManager == null) {
            // Built from the application context rather than the activity.
            adManager = new TTAdSDKManager(activity.getApplicationContext());
        }

        adManager.loadAd(1, videoBean, new TTAdSDKManager.LoadListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                // rewardPending becomes true only in this load callback, right after showAd.
                adManager.showAd(activity);
                // 等待视频奖励结果
                rewardPending = true;
            }
        });
    }

    private void showRewardDialog(DoubleRewardEntity data) {
        if (rewardDialog != null) {
            rewardDialog.bindView(data);
            rewardDialog.show(popupType);
        }
    }

    private void showGuideDialog() {
        // popupType 2 never gets a guide popup.
        if (guideDialog != null && popupType != 2) {
            guideDialog.bindView(taskId, taskName);
            guideDialog.show(popupType);
        }
    }


    /**
     * 查询双倍引导弹窗信息
     */
    public void queryDoubleGuidePopup() {
        // No request is made without a positive businessId from setTaskData.
        if (businessId > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("businessId", String.valueOf(businessId));
            map.put("businessType", "1");
            ApiFactory.create(TicketApi.class)
                    .queryDoubleGuideInfo(map)
                    .compose(new DefaultTransformer<Response<BaseResponse<DoubleGuideEntity>>, BaseResponse<DoubleGuideEntity>>(activity) {
                        @Override
                        public boolean isErrorResponse(Integer code, String msg, Boolean isEmpty) {
                            return false;
                        }
                    })

                    .subscribe(new BaseObserver<BaseResponse<DoubleGuideEntity>>(activity) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            guideSubscription = d;
                        }

                        @Override
                        public void onComplete() {
                            guideSubscription = disposable;
                        }

                        @Override
                        public void onNext(BaseResponse<DoubleGuideEntity> guideResult) {
                            if (guideResult != null) {
                                onGuideResponse(guideResult);
                            }
                        }
                    });
        }
    }

    /**
     * 查询互动任务的双倍奖励信息
     */
    public void queryInteractiveDoublePopup() {
        // Only type 1 or type 2 results with a positive businessId send a request; anything else
        // returns at once.
        if (taskResult != null && (taskResult.getType() == 1 || taskResult.getType() == 2) && taskResult.getBusinessId() > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("businessId", "" + taskResult.getBusinessId());
            // businessType is "4" for a jump-page task and "5" for a video task.
            map.put("businessType", 1 == taskResult.getType() ? "4" : "5");
            ApiFactory.create(TicketApi.class)
                    .queryDoubleRewardInfo(map)
                    .compose(new DefaultTransformer<>(activity))
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<DoubleRewardEntity>(activity) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            rewardSubscription = d;
                        }

                        @Override
                        public void onComplete() {
                            rewardSubscription = disposable;
                        }

                        @Override
                        public void onNext(DoubleRewardEntity doubleRewardEntity) {
                            if (doubleRewardEntity != null) {
                                onRewardResult(doubleRewardEntity);
                            }
                        }
                    });
        }
    }

    /**
     * 缓存任务激励结果，按类型打开跳转页面或加载激励视频
     * @param response 任务激励结果
     */
    public void showInteractiveTask(TaskIncentiveResp response) {
        // getType is read right away, so response must not be null. The result is stored before
        // any branch, so it is kept even when there is no URL or video to act on.
        this.taskResult = response;
        if (response.getType() == 1) {
            if (response.getJump() != null && StringUtil2.isNotNull(response.getJump().getJumpUrl())) {
                openJumpPage(response);
            }
        } else if (response.getType() == 2) {
            if (response.getVideo() != null) startVideoReward(response);
        }
    }

    private void startVideoReward(TaskIncentiveResp data) {
        if (data.getVideo() != null) {
            loadRewardVideo(data.getVideo());
        }
    }

    private void openJumpPage(TaskIncentiveResp data) {
        if (data.getJump() != null && StringUtil2.isNotNull(data.getJump().getJumpUrl())) {
            // 等待奖励结果
            this.rewardPending = true;
            Bundle bundle = new Bundle();
            // The URL goes to the shared web page under the key prdUrl.
            bundle.putString("prdUrl", data.getJump().getJumpUrl());
            ArouterNavigator.newInstance("/common/baseweb")
                    .withBundle(bundle)
                    .navigation(activity);
        }
    }

    private void queryVideoReward2(TaskIncentiveResp.VideoBean bean) {
        if (bean != null) {
            Map<String, String> map = new HashMap<>();
            // The video's user id, transaction id, signature and media extra become the request
            // parameters; the numeric uid is turned into text with String.valueOf.
            map.put("user_id", String.valueOf(bean.getUid()));
            map.put("trans_id", bean.getTransId());
            map.put("video_sign", bean.getSign());
            map.put("extra", bean.getMediaExtra());
            // The reply goes through onRewardResult, just as the interactive query's does.
            ApiFactory.create(TicketApi.class)
                    .queryVideoReward(map)
                    .compose(new DefaultTransformer<>(activity))
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<DoubleRewardEntity>(activity) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            videoSubscription = d;
                        }

                        @Override
                        public void onComplete() {
                            videoSubscription = disposable;
                        }

                        @Override
                        public void onNext(DoubleRewardEntity doubleRewardEntity) {
                            if (doubleRewardEntity != null) {
                                onRewardResult(doubleRewardEntity);
                            }
                        }
                    });
        }
    }

    /**
     * 设置弹窗所需的任务数据
     */
    public void setTaskData(int taskId, String taskName, long businessId, int popupType) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.businessId = businessId;
        this.popupType = popupType;
    }

    public void onDestroy() {
        // Each handle is disposed only if it is still live, and then set to null.
        if (guideSubscription != null && !guideSubscription.isDisposed()) {
            guideSubscription.dispose();
            guideSubscription = null;
        }
        if (rewardSubscription != null && !rewardSubscription.isDisposed()) {
            rewardSubscription.dispose();
            rewardSubscription = null;
        }
        if (videoSubscription != null && !videoSubscription.isDisposed()) {
            videoSubscription.dispose();
            videoSubscription = null;
        }
        if (adManager!=null){
            adManager.destroyAd();
        }

        if (rewardDialog != null) {
            rewardDialog.setDialogListener(null);
            rewardDialog = null;
        }
        if (activity != null) activity = null;

        // Resetting businessId stops queryDoubleGuidePopup from sending any request afterwards.
        businessId = 0;
    }
}
