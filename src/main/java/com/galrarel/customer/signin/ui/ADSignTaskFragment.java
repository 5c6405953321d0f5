/*
 * Runs a sign-in and task screen. It shows the cash balance, gold coins, a red-bag sign-in area, a
 * banner, a newcomer countdown and a task list, and it plays rewarded video ads before signing in,
 * opening a red bag or claiming a daily coin task. onCreateView creates a SignInPresenter2 for
 * this view; the presenter's results come back through the SignInContract2.View2 callbacks, which
 * open popups that call the presenter again. A loaded ad is held back until a 2.5-second timer
 * started by showAdLoading has also fired, and the rewardLoaded and delayPassed flags carry that
 * handshake. pendingTaskType, currentTask and coinInfo carry task state between list clicks,
 * presenter replies and reward popups.
 */
package com.galrarel.customer.signin.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galrarel.customer.signin.adapter.RecommendListAdapter;
import com.galrarel.customer.signin.entity.BillIdEntity;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.SignInAcmEntity;
import com.galrarel.customer.signin.entity.SignInBean;
import com.galrarel.customer.signin.entity.SignInTaskBean;
import com.galrarel.customer.signin.entity.SignListTodayBean;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.galrarel.customer.signin.entity.TaskListItemBean;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.galrarel.customer.signin.widget.AcceptSignInRewardDialog;
import com.galrarel.customer.signin.widget.AdLoadingPop;
import com.galrarel.customer.signin.widget.GotRewardPopWindow;
import com.galrarel.customer.signin.widget.LeadingPopWindow;
import com.galrarel.customer.signin.widget.QuestionFinishWindow;
import com.galrarel.customer.signin.widget.RewardPopWindow;
import com.galrarel.customer.signin.widget.SignRedBagSuccessPopupWindow;
import com.galrarel.customer.signin.widget.SignSuccessPopupWindow;
import com.galrarel.signin.R;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.common.component.banner.BannerView;
import com.obdatix.common.component.dialog.PermissionDenyDialog;
import com.obdatix.common.entity.NewerConfigResp;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.VideoAdCodeBean;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.ad.listener.RewardAdListener;
import app.ad.feed.RewardAdManager;
import app.AppConfig;
import app.core.common.config.ActivityTypes;
import app.trace.util.TrackingHelper;
import app.util.ChannelConfig;
import app.util.ComplianceUtil;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.ScreenUtil2;
import app.util.StringUtil2;
import app.util.TimeFormatUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.common.base.util.ad.BannerAdLoader;
import app.util.log.LogUtils;
import route.util.JumpHelper;
import app.router.ArouterNavigator;
import config.remote.RemoteConfig;
import signin.AdCodeConstants;
import app.signin.redbag.RedBagCallback;
import app.signin.contract.SignInContract2;
import signin.presenter.SignInPresenter2;
import signin.widget.SignRedBagView;
import signin.widget.UnpackRewardPopup;
import signin.reward.ylh.AdManager;
import signin.reward.ylh.AdManagerFactory;
import signin.reward.ylh.AdTagHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ADSignTaskFragment extends AbsFragment<SignInContract2.Presenter> implements SignInContract2.View2, View.OnClickListener {

    /**
     * Key read by updateSignPopupState through SPUtil. When the stored value equals today's date
     * in yyyy-MM-dd form, the sign popup is not opened again unless it is already on screen.
     */
    public static final String signDateKeyName = "sign_key";

    /**
     * Tracking positions passed to TrackHelper and TrackingHelper. The second argument of each
     * tracking call picks the sub-item: on balanceClickPosition, 1 is the balance and 2 is the
     * gold coins.
     */
    public static TrackPositionIdEntity signPosition = new TrackPositionIdEntity(1480L, 1005L);
    public static TrackPositionIdEntity redBagAdPosition = new TrackPositionIdEntity(1480L, 1006L);

    public static TrackPositionIdEntity balanceClickPosition = new TrackPositionIdEntity(1480L, 1011L);
    public static TrackPositionIdEntity taskEventPosition = new TrackPositionIdEntity(1480L, 1012L);

    public static TrackPositionIdEntity newerWelfarePosition = new TrackPositionIdEntity(1480L, 1022L);

    public static TrackPositionIdEntity bannerPosition = new TrackPositionIdEntity(1480L, 1024L);

    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once, even when the
     * view is recreated.
     */
    public View rootView;
    public NestedScrollView scrollRoot;
    public View redBagArea;
    public TextView signBalanceText;
    public TextView signGoldText;
    public RecyclerView recyclerView;

    public SignRedBagSuccessPopupWindow redBagSuccessPopup;
    public RedBagSignResp redBagSignResp;
    public RecommendListAdapter recommendAdapter;
    public PermissionDenyDialog permissionDialog;
    public SignSuccessPopupWindow signSuccessPopup;
    public AcceptSignInRewardDialog acceptRewardDialog;
    public RewardPopWindow rewardPopup;
    public LeadingPopWindow leadingPopup;
    public QuestionFinishWindow questionFinishPopup;
    public GotRewardPopWindow gotRewardPopup;

    public AdManager rewardAdManager;
    /**
     * The show handshake: startDelayTimer sets both flags to false. An ad load callback sets
     * rewardLoaded and the timer sets delayPassed, and whichever of the two arrives second calls
     * showAd.
     */
    public boolean rewardLoaded;
    public boolean delayPassed;
    public AdLoadingPop adLoadingPopup;
    public RewardAdManager gromoreAdManager;

    public SignRedBagView awardView;
    public BannerAdLoader nativeAdLoader;
    public UnpackRewardPopup redBagOpenPopup;

    public BannerView bannerView;
    public Activity hostActivity;
    public LinearLayout newerWelfareLayout;
    public TextView newerTimeText;
    public TextView newerTitleText;
    public SignInAcmEntity acmEntity;

    public TaskListItemBean currentTask;
    public GoldInfoBean.CoinInfo coinInfo;
    public LinearLayout adContainer;

    /**
     * Read once in initView from ActivityTypes.isFullAd, type 8 for signing and type 7 for red
     * bags. They choose full-screen or reward placements and decide whether a finished ad is
     * claimed through presenter.fullADComplete or through the close callback.
     */
    public boolean fullAdSignEnabled;
    public boolean fullAdOtherEnabled;

    /**
     * Set to 7 when the daily answers run out, to 8 when the questionnaire runs out and to 0 when
     * the video task starts from the list. When the daily video task is done, onTaskFinish reads
     * it to show the leading popup for 7 or 8 instead of a coin reward.
     */
    public int pendingTaskType;
    public Disposable countdownDisposable;
    public Disposable delayDisposable;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Refreshed on every call, even when the cached rootView is returned, so later popups use
        // the current activity.
        hostActivity = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sign_task_frag, container, false);
            initPresenterAndView();
        }
        return rootView;
    }

    private void initPresenterAndView() {
        // The presenter must exist before initView, because SignRedBagView receives it and
        // initView ends with a presenter request.
        presenter = new SignInPresenter2(this);
        initView();
    }

    private void initView() {
        // Top padding equals the status bar height, so the content starts below the status bar.
        rootView.setPadding(0, ScreenUtil2.getStatusBarHeight(getContext()), 0, 0);
        scrollRoot = rootView.findViewById(R.id.sl_root);
        redBagArea = rootView.findViewById(R.id.red_bag_area);
        signBalanceText = rootView.findViewById(R.id.sign_balance);
        signGoldText = rootView.findViewById(R.id.sign_gold_tv);
        adContainer = rootView.findViewById(R.id.ttADLL);
        recyclerView = rootView.findViewById(R.id.rv_list);
        newerWelfareLayout = rootView.findViewById(R.id.newer_welfare_ll);
        newerTimeText = rootView.findViewById(R.id.newer_time_tv);
        newerTitleText = rootView.findViewById(R.id.newer_title_tv);
        signBalanceText.setOnClickListener(this);
        signGoldText.setOnClickListener(this);
        newerWelfareLayout.setOnClickListener(this);
        rootView.findViewById(R.id.sign_balance_tips_tv).setOnClickListener(this);
        rootView.findViewById(R.id.sign_gold_tips_tv).setOnClickListener(this);
        fullAdSignEnabled = ActivityTypes.isFullAd(hostActivity, 8);
        fullAdOtherEnabled = ActivityTypes.isFullAd(hostActivity, 7);
        // The red-bag area view gets the presenter so that its own clicks can reach it directly.
        // updateAwardView recreates it if it is ever null.
        awardView = new SignRedBagView(hostActivity, redBagArea, presenter);
        recommendAdapter = new RecommendListAdapter(getContext());

        // The list never scrolls on its own: it sits inside the NestedScrollView, which scrolls
        // the whole page as one piece.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setItemClick(new RecommendListAdapter.ItemClickListener() {
            @Override
            public void categoryListItemClick(JumpEntity jumpEntity, int position) {
                // The two question keys are not navigated. They ask the presenter for the next
                // item, and the reply arrives in onNextAnswer or onNextQuestionnaire. Every other
                // key is opened through JumpHelper.
                if (jumpEntity.jumpKey.equals("USER_TT_ANSWER_PAGE")) {
                    //下一题
                    presenter.getNextAnswer();
                } else if (jumpEntity.jumpKey.equals("USER_TT_QUESTION_PAGE")) {
                    //下一题
                    presenter.getNextQuestionnaire();
                } else {
                    JumpHelper.jump(getContext(), jumpEntity);
                }
            }

            @Override
            public void taskListItemClick(TaskListItemBean itemBean, int position) {
                // A logged-out user may still use task types 2, 3, 6 and 9, the web pages and the
                // two downloads. Any other type sends the user to login and stops.
                if (LoginUtil.isLogout(hostActivity)
                        && itemBean.getType() != 2
                        && itemBean.getType() != 3
                        && itemBean.getType() != 9
                        && itemBean.getType() != 6) {
                    ArouterNavigator.newInstance("/login/login").navigation();
                    return;
                }
                //处理事件调起
                switch (itemBean.getType()) {
                    // Type 1 is finished directly on the server. Types 2 and 3 open web pages, 4
                    // goes by coin status, and 6 and 9 download the first and second app.
                    case 1:
                        presenter.reqDoFinishTask(itemBean.getType());
                        break;
                    case 2:
                        openWebTaskPage();
                        break;
                    case 3:
                        openRewardWebPage();
                        break;
                    case 4:
                        handleCoinStatus(itemBean);
                        break;
                    case 6:
                        launchDownload(0);
                        break;
                    case 9:
                        launchDownload(1);
                        break;
                    case 10:
                        // The video task starts only while coin status is 1. Clearing
                        // pendingTaskType lets onTaskFinish show the normal coin reward instead of
                        // the leading popup.
                        if (itemBean.getCoinStatus() == 1) {
                            pendingTaskType = 0;
                            startDailyTaskAd();
                        }
                        break;
                    default:

                }
            }
        });

        // The config is requested up front so that launchDownload has package names and URLs
        // ready; the reply arrives in setAcmConfig.
        presenter.getAcmConfig();
        bannerView = rootView.findViewById(R.id.banner);
        bannerView.setRoundingRadius(DensityUtil.dp2px(getContext(), 8));
    }

    @Override
    public void onClick(View v) {
        // The balance and its tips label share one handler, and so do the gold label and its tips
        // label. Only the tracked sub-item differs, 1 against 2.
        if (v.getId() == R.id.sign_balance || v.getId() == R.id.sign_balance_tips_tv) {
            TrackHelper.statisticEventActionC(balanceClickPosition, 1L);
            if (LoginUtil.isLogout(hostActivity)) {
                ArouterNavigator.newInstance("/login/login").navigation();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "小金库");
            bundle.putBoolean("visible", true);
            // Built by plain concatenation with no separator: the remote value (default
            // ChannelConfig.QTBAO_URL), then the token, then "&appKey=" and the key. The
            // configured base must therefore already end where the token belongs.
            bundle.putString("prdUrl", RemoteConfig.getValue("QTBao", ChannelConfig.QTBAO_URL) + DBUtil.getToken(hostActivity) + "&appKey=" + AppConfig.APP_KEY);
            bundle.putString("from", "homeme_qtbao");
            // Started with request code 500, so the result comes back through onActivityResult.
            ArouterNavigator.newInstance("/common/qtuanbao").withBundle(bundle).navigation(hostActivity, 500);
        } else if (v.getId() == R.id.sign_gold_tv || v.getId() == R.id.sign_gold_tips_tv) {
            TrackHelper.statisticEventActionC(balanceClickPosition, 2L);
            if (LoginUtil.isLogout(hostActivity)) {
                ArouterNavigator.newInstance("/login/login").navigation();
                return;
            }
            ArouterNavigator.newInstance("/point/gold_coin_account").navigation();
        } else if (v.getId() == R.id.newer_welfare_ll) {
            ArouterNavigator.newInstance("/signIn/newer_welfare").navigation();
            TrackingHelper.INSTANCE.traceClickEvent(newerWelfarePosition, 1L);
        }
    }

    @NonNull
    private String getFullAdPlacementId() {
        // Placement for the red-bag video, sent as businessKey in the ad's media extra. The
        // full-screen variant is chosen when red-bag full-screen ads are on.
        return fullAdOtherEnabled ? AdCodeConstants.PLACER_FULL_AD_SIGN_NIO : AdCodeConstants.PLACER_FULL_AD_SIGN;
    }

    @NonNull
    private String getNormalAdPlacementId() {
        // Placement for the sign video. It follows fullAdSignEnabled, while the red-bag placement
        // follows fullAdOtherEnabled.
        return fullAdSignEnabled ? AdCodeConstants.PLACER_REWARD_AD_SIGN_NIO : AdCodeConstants.PLACER_REWARD_AD_SIGN;
    }

    @Override
    public void onRewardDeliver(RewardBean rewardBean) {
        showGotReward(rewardBean);
    }

    /**
     * The popup is created once and re-rendered on each delivery. It is shown only if the activity
     * is alive and the popup is not already up, so a second delivery updates the visible popup in
     * place.
     */
    private void showGotReward(RewardBean rewardBean) {
        if (gotRewardPopup == null) {
            gotRewardPopup = new GotRewardPopWindow(getContext());
        }
        gotRewardPopup.render(rewardBean);
        if (isActivityAlive() && !gotRewardPopup.isShowing()) {
            gotRewardPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onNextAnswer(boolean show) {
        // True opens the next daily answer. False means none are left: the leading popup appears
        // if the video task is done, and otherwise the finish popup offers the video task, with
        // pendingTaskType set to 7.
        if (show) {
            ArouterNavigator.newInstance("/signIn/dailyAnswer").navigation();
        } else {
            if (isDailyTaskDone()) {
                showLeadingPopup(0);
            } else {
                pendingTaskType = 7;
                //弹窗
                showQuestionFinishPopup(7);
            }
        }
    }

    @Override
    public void onNextQuestionnaire(boolean show) {
        // Same flow as onNextAnswer for the questionnaire, using leading popup type 1 and pending
        // type 8.
        if (show) {
            ArouterNavigator.newInstance("/signIn/dailyQuestionnaire").navigation();
        } else {
            if (isDailyTaskDone()) {
                showLeadingPopup(1);
            } else {
                pendingTaskType = 8;
                showQuestionFinishPopup(8);
            }
        }
    }

    @Override
    public void showFullAdComplete(boolean isShow) {
        // True asks the presenter for the sign popup details. False opens the unpack popup so the
        // user can open the red bag.
        if (isShow) {
            presenter.getSignPopDetail();
        } else {
            //弹出拆福袋弹窗
            showRedBag();
        }
    }

    @Override
    public void showDairyRedBagDetail(RedBagSignResp data) {
        // Null replies are ignored. The stored response is what toWatchAd, handleCoinStatus and
        // watchGroMore read for today's slots and completion.
        if (data != null) {
            redBagSignResp = data;
            //更新红包View
            updateAwardView(data);
            updateSignPopupState(data);
        }
    }

    @Override
    public void showTaskListData(SignInTaskBean data) {
        // When several items have type 10, the last one wins. If there are none, currentTask keeps
        // its previous value, because it is never cleared here.
        coinInfo = data.getCoinInfo();
        recommendAdapter.setItems(data.getTaskList());
        for (TaskListItemBean bean : data.getTaskList()) {
            if (bean.getType() == 10) {
                currentTask = bean;
            }
        }
    }

    @Override
    public void showConfigArea(List<JumpEntity> data) {
        recommendAdapter.updateJumpList(data);
    }

    @Override
    public void showSignSuccessDialog(RedBagSignResp data) {
        // Nothing is shown until at least one sign is complete today. An older popup is dismissed
        // and replaced, so only one is on screen.
        if (data == null || data.getSignCompleteNumToday() <= 0) {
            return;
        }
        redBagSignResp = data;
        if (redBagSuccessPopup != null) {
            redBagSuccessPopup.dismiss();
        }
        redBagSuccessPopup = new SignRedBagSuccessPopupWindow(hostActivity);
        redBagSuccessPopup.setSignRedBagListener(new SignRedBagSuccessPopupWindow.RedBagSuccessListener() {
            @Override
            public void onPreClick() {
                if (redBagSuccessPopup != null) {
                    redBagSuccessPopup.dismiss();
                }
                //明日福袋预约
                if (!ComplianceUtil.isNeedComplianceSkip()) {
                    // Reserving tomorrow's bag plays a sign video with bill id -999 and isReserve
                    // true, which skips the slot check in toWatchAd. Under compliance skip, only
                    // the success toast is shown.
                    toWatchAd(new SignInBean(-999, "1", null), true);
                } else {
                    ToastUtil.showShortStr("明日红包预约成功");
                }
            }

            @Override
            public void onPackClick() {
                presenter.toSignIn(fullAdSignEnabled);
            }
        });

        if (isActivityAlive()) {
            redBagSuccessPopup.render(data);
            redBagSuccessPopup.showAtLocation(scrollRoot, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void showMoney(String money, int gold) {
        // An empty or null amount is shown as "0.00元", and gold is shown as a plain integer
        // followed by 金币.
        if (!TextUtils.isEmpty(money)) {
            signBalanceText.setText(money + "元");
        } else {
            signBalanceText.setText("0.00" + "元");
        }
        signGoldText.setText(gold + "金币");
    }

    @Override
    public void showBanner(List<JumpEntity> banner) {
        // The banner is shown only when ActivityTypes does not hide item 9 and the list is
        // non-empty. Slide positions are reported 1-based, so the first slide is tracked as 1.
        if (!ActivityTypes.isHidden(getContext(), 9) && banner != null && banner.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(banner);
            bannerView.setBannerCallBack(new BannerView.BannerCallback() {
                @Override
                public void onBannerClicked(int position, JumpEntity jump) {
                    TrackingHelper.INSTANCE.traceClickEvent(bannerPosition, position + 1);
                }

                @Override
                public void onBannerShow(int position, JumpEntity jump) {
                    TrackingHelper.INSTANCE.traceExposureEvent(bannerPosition, position + 1);
                }
            });
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAdWithRedBagId(final boolean isAccept, final BillIdEntity data) {
        // Plays the red-bag video. This path and toWatchAd never start the 2.5-second timer
        // themselves; delayPassed is set only by the timer that showAdLoading starts.
        if (hostActivity == null || data == null) {
            return;
        }
        int adSource = data.getAdSource();
        rewardAdManager = createVideoAdManager(false, adSource, fullAdOtherEnabled);
        TaskIncentiveResp.VideoBean videoBean = new TaskIncentiveResp.VideoBean();
        // The bill id must be a decimal string that fits an int, since it goes through
        // Integer.parseInt.
        videoBean.setUid(Integer.parseInt(data.getBillId()));
        videoBean.setMediaExtra(buildBusinessKeyJson(getFullAdPlacementId()));
        rewardAdManager.loadAd(1, videoBean, new AdManager.AdLoadCallback() {
            @Override
            public void onRewardVideoComplete(TaskIncentiveResp.VideoBean videoBean) {
                if (acceptRewardDialog != null && isActivityAlive()) {
                    acceptRewardDialog.dismiss();
                }
                // The reward is claimed through fullADComplete only in full-screen mode or for
                // source 2. In the other cases, closing the ad opens the unpack popup.
                if (fullAdOtherEnabled || adSource == 2) {
                    presenter.fullADComplete(false, adSource, videoBean);
                }
            }

            @Override
            public void onAdClose() {
                if (!fullAdOtherEnabled) {
                    showRedBag();
                }
            }

            @Override
            public void onAdSkip() {
                ToastUtil.showShortStr("未观看完整视频，无法拆福袋");
            }

            @Override
            public void onRewardCancel() {
                // With isAccept true, a cancelled ad also reopens the accept-reward dialog,
                // through dismissAdLoading(true).
                dismissAdLoading(isAccept);
            }

            @Override
            public void onRewardVideoAdLoad() {
                // If the 2.5-second timer has not fired yet, its callback shows the ad instead;
                // the exposure sub-item here is 2, against 1 for the sign video.
                rewardLoaded = true;
                showAdIfReadyAndDismiss(isAccept);
                TrackingHelper.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(1480L, 1023L), 2L);
            }

            @Override
            public void onRewardFullVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                rewardLoaded = true;
                AdTagHelper.setupTagId(ttFullScreenVideoAd, videoBean);
                showAdIfReadyAndDismiss(isAccept);
            }

            @Override
            public void onRewardLoadError() {
                dismissAdLoading(isAccept);
                ToastUtil.showShortStr("启动签到视频失败，请重试");
            }
        });
    }


    @Override
    public void toWatchAd(final SignInBean bean, final boolean isReserve) {
        // A sign bails out unless a sign slot remains for today. The index of the next slot equals
        // the count already completed, so with 3 slots and 2 done the index is 2 and it passes, while
        // with 3 done it returns without loading anything. A reservation for tomorrow needs no slot.
        if (hostActivity == null || redBagSignResp == null || (!isReserve && redBagSignResp.getSignCompleteNumToday() > redBagSignResp.getSignListToday().size() - 1)) {
            return;
        }
        // The ad network for this sign comes from the next unfinished slot. The count completed so
        // far is used directly as the list index. A reservation uses CSJ (1), the network a failed
        // sign falls back to.
        int adSource = isReserve ? 1 : redBagSignResp.getSignListToday().get(redBagSignResp.getSignCompleteNumToday()).getAdSource();
        // isSign true fills the factory with the sign ad codes; full-screen use follows
        // fullAdSignEnabled.
        rewardAdManager = createVideoAdManager(true, adSource, fullAdSignEnabled);
        final TaskIncentiveResp.VideoBean videoBean = new TaskIncentiveResp.VideoBean();
        videoBean.setUid(bean.getBillId());
        videoBean.setMediaExtra(buildBusinessKeyJson(getNormalAdPlacementId()));
        rewardAdManager.loadAd(1, videoBean, new AdManager.AdLoadCallback() {
            @Override
            public void onRewardVideoComplete(TaskIncentiveResp.VideoBean video) {
                // Both sign popups are closed once the reward arrives, so the presenter's
                // follow-up is not shown under a stale popup.
                dismissSignPopups();
                LogUtils.i("rewardVideoAd", "奖励回调了");
                if (isReserve) {
                    ToastUtil.showShortStr("明日红包预约成功");
                } else {
                    // As with red bags, full-screen mode and source 2 claim the sign through
                    // fullADComplete. Otherwise, closing the ad requests the sign popup details.
                    if (fullAdSignEnabled || adSource == 2) {
                        presenter.fullADComplete(true, adSource, video);
                    }
                }
            }

            @Override
            public void onAdClose() {
                if (isReserve) {
                    ToastUtil.showShortStr("明日红包预约成功");
                } else {
                    if (!fullAdSignEnabled) {
                        presenter.getSignPopDetail();
                    }
                }
            }

            @Override
            public void onAdSkip() {
                // A reservation reports success even when the ad was skipped, closed or failed to
                // load.
                if (isReserve) {
                    ToastUtil.showShortStr("明日红包预约成功");
                } else {
                    ToastUtil.showShortStr("未观看完整视频，无法获得奖励");
                }
            }

            @Override
            public void onRewardCancel() {

            }

            @Override
            public void onRewardVideoAdLoad() {
                rewardLoaded = true;
                showAdIfReady();
                TrackingHelper.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(1480L, 1023L), 1L);
            }

            @Override
            public void onRewardFullVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                rewardLoaded = true;
                AdTagHelper.setupTagId(ttFullScreenVideoAd, videoBean);
                showAdIfReady();
            }

            @Override
            public void onRewardLoadError() {
                dismissAdLoading();
                if (isReserve) {
                    ToastUtil.showShortStr("明日红包预约成功");
                } else {
                    //复测
                    if ((adSource == 2 || adSource == 3) && redBagSignResp.getSignCompleteNumToday() <= redBagSignResp.getSignListToday().size() - 1) {
                        redBagSignResp.getSignListToday().get(redBagSignResp.getSignCompleteNumToday()).setAdSource(1);
                        toWatchAd(bean, isReserve);
                    }
                }
            }
        });
    }


    @Override
    public void showAdLoading(boolean isGold, boolean isOpen) {
        // Every call restarts the 2.5-second timer and clears both load flags, even when the popup
        // is already showing. isOpen is passed on so that the later dismissal can reopen the
        // accept dialog.
        if (adLoadingPopup == null) {
            adLoadingPopup = new AdLoadingPop(hostActivity);
        }
        startDelayTimer(isOpen);

        if (isActivityAlive() && !adLoadingPopup.isShowing()) {
            // isGold chooses the coin text over the red-bag text.
            adLoadingPopup.setLoadingText(isGold ? "观看30秒视频，奖励到账" : "观看30秒视频，拆福袋");
            adLoadingPopup.showAtLocation(scrollRoot, Gravity.CENTER, 0, 0);
        }
    }


    @Override
    public void dismissAdLoading() {
        dismissAdLoading(false);
    }

    @Override
    public void dismissAdLoading(boolean isOpen) {
        if (adLoadingPopup != null && adLoadingPopup.isShowing()) {
            adLoadingPopup.dismiss();
        }
        // Reopens the accept-reward dialog that the red-bag flow had dismissed, so the user can
        // try again.
        if (isOpen && acceptRewardDialog != null && isActivityAlive()) {
            acceptRewardDialog.show();
        }
    }

    @Override
    public void onNewerTipsShow(NewerConfigResp resp) {
        // An expire time of 0, or newcomer welfare being off, hides the entry. The title colours
        // only the words 现金红包 inside the amount text.
        if (resp.getExpireTime() != 0 && ActivityTypes.isNewerWelfare(getContext())) {
            newerWelfareLayout.setVisibility(View.VISIBLE);
            newerTitleText.setText(StringUtil2.changeKeywordColor(getContext().getResources().getColor(R.color.c_222222),
                    resp.getTargetMoney() + "元现金红包", "现金红包"));
            startCountdown(resp.getExpireTime());
            TrackingHelper.INSTANCE.traceExposureEvent(newerWelfarePosition, 1L);
        } else {
            newerWelfareLayout.setVisibility(View.GONE);
        }
    }

    private void startCountdown(final long deadline) {
        // Any earlier countdown is disposed, so repeated replies never run two timers over the
        // same label.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // 多取一个计时点，倒计时结束时隐藏新人福利入口
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(deadline + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) {
                        // The expire time is treated as seconds left. With 3 it emits ticks 0 to
                        // 3, showing 3, 2 and 1 seconds, and tick 3 gives 0, which hides the
                        // entry.
                        long time = deadline - aLong;
                        if (time > 0) {
                            newerTimeText.setText(TimeFormatUtil.secondToChineseUnitTimeSecond(time, false) + "后失效");
                        } else {
                            newerWelfareLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void startDelayTimer(boolean isOpen) {
        // Restarting resets both flags, so a load left over from an earlier ad cannot trigger an
        // immediate show.
        if (delayDisposable != null) delayDisposable.dispose();
        delayPassed = false;
        rewardLoaded = false;
        delayDisposable = Observable.timer(2500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        delayPassed = true;
                        // The timer result is observed on the main thread, so showAd and the popup
                        // dismissal run on the UI thread.
                        showAdIfReadyAndDismiss(isOpen);
                    }
                });
    }

    /**
     * Shows the loaded ad and closes the loading popup. It differs from showAdIfReady only in
     * passing isOpen on to dismissAdLoading.
     */
    private void showAdIfReadyAndDismiss(boolean isOpen) {
        if (rewardLoaded && delayPassed) {
            if (rewardAdManager != null) {
                rewardAdManager.showAd(hostActivity);
                dismissAdLoading(isOpen);
            }
        }
    }

    private void showAdIfReady() {
        if (rewardLoaded && delayPassed) {
            if (rewardAdManager != null) {
                rewardAdManager.showAd(hostActivity);
                dismissAdLoading();
            }
        }
    }

    private void updateSignPopupState(RedBagSignResp data) {
        List<SignListTodayBean> todayBeans = data.getSignListToday();
        // The popup is closed when today's signs are complete, when there is no slot list, or when
        // the first slot has sign status 1.
        if (data.isSignComplete() || ListUtil.isEmpty(todayBeans)) {
            if (signSuccessPopup != null && signSuccessPopup.isShowing()) {
                signSuccessPopup.dismiss();
            }
            return;
        }

        if (todayBeans.get(0).getSignStatus() == 1) {
            if (signSuccessPopup != null && signSuccessPopup.isShowing()) {
                signSuccessPopup.dismiss();
            }
            return;
        }
        // A popup already on screen is re-rendered with the new slots. Otherwise it opens only if
        // the stored date is missing or is not today.
        if (signSuccessPopup != null && signSuccessPopup.isShowing()) {
            showSignSuccessPopup(todayBeans);
        } else {
            Date today = new Date();
            // Uses the device's default locale and time zone, so "today" follows the phone's
            // clock.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = formatter.format(today);
            String key = SPUtil.getStringPopupValue(hostActivity, signDateKeyName, null);
            if (key == null || !key.equals(dateString)) {
                showSignSuccessPopup(todayBeans);
            }
        }
    }

    private void updateAwardView(RedBagSignResp data) {
        if (awardView == null) {
            awardView = new SignRedBagView(hostActivity, redBagArea, presenter);
        }
        awardView.updateAward(data);
    }

    /**
     * The listener is set only when the popup is first created. The click type is passed straight
     * to launchDownload, where 0 and 1 pick the two apps.
     */
    private void showLeadingPopup(final int type) {
        if (leadingPopup == null) {
            leadingPopup = new LeadingPopWindow(getContext());
            leadingPopup.setClickBtnListener(new LeadingPopWindow.ClickListener() {
                @Override
                public void onClick(int clickType) {
                    launchDownload(clickType);
                    leadingPopup.dismiss();
                }
            });
        }
        if (isActivityAlive()) {
            leadingPopup.render(type);
            leadingPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * currentTask must already be set by showTaskListData, since its coin amount is read without a
     * check. The button closes the popup and starts the daily video ad.
     */
    @Deprecated
    private void showQuestionFinishPopup(final int type) {
        if (questionFinishPopup == null) {
            questionFinishPopup = new QuestionFinishWindow(getContext());
            questionFinishPopup.setBtnClickListener(v -> {
                questionFinishPopup.dismiss();
                startDailyTaskAd();
            });
        }
        questionFinishPopup.render(type, currentTask.getCoinAmount(), coinInfo);
        if (isActivityAlive() && !questionFinishPopup.isShowing()) {
            questionFinishPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onGoldInfo(GoldInfoBean bean, int type) {
        showRewardPopup(bean, type);
    }

    private boolean isDailyTaskDone() {

        // Counts as done when there is no video task, when the finish count reaches the total,
        // or when coin status is 2.
        return currentTask == null || currentTask.getFinishCnt() == currentTask.getTotalCnt() || currentTask.getCoinStatus() == 2;
    }

    @Override
    public void onTaskFinish(TaskResultBean result, int type) {
        // Type 1 shows the coin reward right away. Type 10 shows the leading popup instead when
        // the video task is now done and the answer or questionnaire flow led here; otherwise it
        // shows a reward tied to ad source 1.
        if (type == 1) {
            GoldInfoBean bean = new GoldInfoBean();
            bean.setCoinAmount(result.getCoinAmount());
            bean.setCoinInfo(result.getCoinInfo());
            showRewardPopup(bean, type);
        } else if (type == 10) {
            if (isDailyTaskDone()) {
                // pendingTaskType is not cleared here, so a later finish of type 10 still sees 7
                // or 8 until the list click sets it back to 0.
                if (pendingTaskType == 7) {
                    showLeadingPopup(0);
                    return;
                } else if (pendingTaskType == 8) {
                    showLeadingPopup(1);
                    return;
                }
            }
            GoldInfoBean bean = new GoldInfoBean();
            bean.setCoinAmount(result.getCoinAmount());
            bean.setCoinInfo(result.getCoinInfo());
            bean.setAdSource(1);
            showRewardPopup(bean, type);
        }
    }

    /**
     * Created once; every dismissal asks the presenter to reload the task list. Each call then
     * resets the type, ad code, title, multiplier, tips, banner and button for this reward.
     */
    private void showRewardPopup(final GoldInfoBean bean, final int type) {
        if (rewardPopup == null) {
            rewardPopup = new RewardPopWindow(getContext());
            rewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    presenter.reqModuleList();
                }
            });
        }
        rewardPopup.setTaskType(type);
        rewardPopup.setmADId(getRewardAdCode(bean.getAdSource(), type));
        rewardPopup.setTitle(getResources().getString(R.string.reward_gold, String.valueOf(bean.getCoinAmount())));
        // A reward that already had its bonus shows a multiplier of 0; otherwise the server's
        // multiple is shown.
        rewardPopup.setCount(bean.isHasIncentive() ? 0 : bean.getCoinAdRewardMultiple());
        GoldInfoBean.CoinInfo coinInfo = bean.getCoinInfo();
        // The bean must carry coin info, which is read without a null check.
        rewardPopup.setTips(coinInfo.isWithdrawaled(), String.valueOf(coinInfo.getLessCoin()), String.valueOf(coinInfo.getAmount()));
        if (type == 1) {
            rewardPopup.setBannerAdId(AdCodeConstants.BANNER_FINISH_TASK);
            // The bonus amount is cut to an int, so 2.9 is shown as 2.
            rewardPopup.setBtnText(getResources().getString(R.string.watch_reward_gold, String.valueOf((int) bean.getMoney())));
        } else if (type == 10) {
            rewardPopup.setBannerAdId(AdCodeConstants.BANNER_VIDEO_TASK);
            // The label is computed once at render time. After another ad, currentTask changes,
            // and the button checks again before deciding.
            rewardPopup.setBtnText(isDailyTaskDone() ? "已领完" : "继续领取");
        } else {
            rewardPopup.setBannerAdId(AdCodeConstants.BANNER_OTHER_TASK);
            rewardPopup.setBtnText(getResources().getString(R.string.watch_reward_gold, String.valueOf((int) bean.getMoney())));
        }
        rewardPopup.setBtnClickListener(new RewardPopWindow.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 10) {
                    if (isDailyTaskDone()) {
                        rewardPopup.dismiss();
                    } else {
                        startDailyTaskAd();
                    }
                } else if (type == 1) {
                    // Without compliance skip, the ad loads directly. With it, the loading popup
                    // opens and the ad is played through the GroMore manager using the bean's ad
                    // config.
                    if (!ComplianceUtil.isNeedComplianceSkip()) {
                        loadRewardAd(bean, type);
                    } else {
                        showAdLoading(true, true);
                        watchGroMore(bean.getAdConfigVO(), type, bean);
                    }
                } else {
                    if (!ComplianceUtil.isNeedComplianceSkip()) {
                        loadRewardAd(bean, type);
                    } else {
                        showAdLoading(true, true);
                        watchGroMore(bean.getAdConfigVO(), type, bean);
                    }
                }
            }
        });
        if (isActivityAlive() && !rewardPopup.isShowing()) {
            rewardPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    private void startDailyTaskAd() {
        // The video task always uses ad source 1 on the direct path. Under compliance skip, the
        // presenter fetches the GroMore config for type 10.
        if (!ComplianceUtil.isNeedComplianceSkip()) {
            GoldInfoBean bean = new GoldInfoBean();
            bean.setAdSource(1);
            loadRewardAd(bean, 10);
        } else {
            presenter.getGroMoreConfig(10);
        }
    }

    private void dismissRewardPopup() {
        if (rewardPopup != null) {
            rewardPopup.dismiss();
        }
    }

    /**
     * Picks a code from the ad source (1, 2 or any other value) and the task type (1, 10 or any
     * other). For example, source 2 with type 1 gives YLH_REWARD_FINISH_TASK. The third source has
     * no real code for type 10.
     */
    private String getRewardAdCode(int adSource, int type) {
        String code;
        if (adSource == 1) {
            if (type == 1) {
                code = AdCodeConstants.CSJ_REWARD_FINISH_TASK;
            } else if (type == 10) {
                code = AdCodeConstants.CSJ_REWARD_VIDEO_TASK;
            } else {
                code = AdCodeConstants.CSJ_REWARD_OTHER_TASK;
            }
        } else if (adSource == 2) {
            if (type == 1) {
                code = AdCodeConstants.YLH_REWARD_FINISH_TASK;
            } else if (type == 10) {
                code = AdCodeConstants.YLH_REWARD_VIDEO_TASK;
            } else {
                code = AdCodeConstants.YLH_REWARD_OTHER_TASK;
            }
        } else {
            if (type == 1) {
                code = AdCodeConstants.KS_REWARD_FINISH_TASK;
            } else if (type == 10) {
                code = "";
            } else {
                code = AdCodeConstants.KS_REWARD_OTHER_TASK;
            }
        }

        return code;
    }

    @Override
    public void showRedBagRewardDialog(String redPacket, RedBagSignResp signResp) {
        // The old dialog is replaced before the input is checked, so after an early return
        // acceptRewardDialog refers to a new dialog that was never shown.
        if (acceptRewardDialog != null) {
            acceptRewardDialog.dismiss();
        }
        acceptRewardDialog = new AcceptSignInRewardDialog(hostActivity);
        if (signResp == null || signResp.getSignNext() == null || signResp.getTask() == null) {
            return;
        }

        double gold;
        double sign;
        try {
            // Both amounts are rounded half-up to two places. An all amount of 1.234 plus a red
            // packet of 0.5 gives 1.734, which is shown as 1.73. If either value cannot be parsed,
            // nothing is shown.
            gold = new BigDecimal(signResp.getSignNext().getAllAmount()).add(new BigDecimal(redPacket)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            sign = new BigDecimal(signResp.getSignNext().getSignAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            return;
        }
        long adId = fullAdOtherEnabled ? AdCodeConstants.CSJ_FULL_RED_BAG : AdCodeConstants.CSJ_REWARD_RED_BAG;
        // More bags remain while finishCount is below count. With 2 of 3 finished, the button
        // continues and the confirm click fetches the next bag; both tracking calls use sub-item 2
        // when bags remain and 3 when none do.
        boolean more = hasRemainingRedBags(signResp);
        TrackHelper.statisticADEventActionP(signPosition, more ? 2L : 3L, adId);
        acceptRewardDialog.setTipsMoney(redPacket)
                .setLuckyBagMoney(String.valueOf(gold))
                .setOriginReward(String.valueOf(sign))
                .setBtnTips(more ? "收下奖励，继续拆福袋" : "福袋已拆完，明日领现金")
                .setConfirmListener(new AcceptSignInRewardDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        if (more) {
                            presenter.getRedBag(fullAdOtherEnabled, true, signResp);
                        }
                        TrackHelper.statisticADEventActionC(signPosition, more ? 2L : 3L, adId);
                        acceptRewardDialog.dismiss();
                    }
                }).show();
        // Any dismissal, whether by confirm or otherwise, refreshes the red-bag area through
        // getDairyRedBag.
        acceptRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.getDairyRedBag();
            }
        });
    }

    private boolean hasRemainingRedBags(RedBagSignResp signResp) {
        return signResp.getTask().getFinishCount() < signResp.getTask().getCount();
    }

    @Override
    public void setAcmConfig(SignInAcmEntity acmEntity) {
        this.acmEntity = acmEntity;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Each time the page becomes visible, the user info is refreshed and the native ad is
        // reloaded, unless ActivityTypes hides ad 27.
        if (isVisibleToUser) {
            if (presenter != null) {
                presenter.requestOtherUserInfo();
            }
            //展示原生广告
            if (!ActivityTypes.isHiddenAd(hostActivity, 27)) {
                loadNativeAd();
            }
            onVisibleHookEmpty();
        }
    }

    /**
     * Coin-task video. showAdLoading starts the 2.5-second timer here, and only a reward-video
     * load sets rewardLoaded.
     */
    private void loadRewardAd(final GoldInfoBean bean, final int type) {
        if (hostActivity != null) {
            showAdLoading(true, false);
            rewardAdManager = createRewardAdManager(bean.getAdSource(), type);
            TaskIncentiveResp.VideoBean videoBean = new TaskIncentiveResp.VideoBean();
            // The daily video task has no server video record and uses uid -999. Other tasks copy
            // the server's video fields, so bean.getVideo() must be set.
            if (type == 10) {
                videoBean.setUid(-999);
            } else {
                videoBean.setMediaExtra(bean.getVideo().mediaExtra);
                videoBean.setSign(bean.getVideo().sign);
                videoBean.setTransId(bean.getVideo().transId);
                videoBean.setUid(bean.getVideo().uid);
            }

            rewardAdManager.loadAd(1, videoBean, new AdManager.AdLoadCallback() {
                @Override
                public void onRewardVideoComplete(TaskIncentiveResp.VideoBean videoBean) {

                }

                @Override
                public void onAdClose() {
                    //领取奖励
                    dismissRewardPopup();
                    // The reward is claimed on close, not on completion. finishCnt is increased
                    // locally first, so isDailyTaskDone and the reward button see the new count
                    // before the server replies.
                    if (type == 10) {
                        currentTask.setFinishCnt(currentTask.getFinishCnt() + 1);
                        presenter.reqDoFinishTask(type);
                    } else {
                        presenter.queryVideoReward(bean.getVideo());
                    }
                }

                @Override
                public void onAdSkip() {

                }

                @Override
                public void onRewardCancel() {

                }

                @Override
                public void onRewardVideoAdLoad() {
                    rewardLoaded = true;
                    showAdIfReady();
                }

                @Override
                public void onRewardFullVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }

                @Override
                public void onRewardLoadError() {
                    dismissAdLoading();
                    // Sources 2 and 3 fall back to source 1 and load again; a failure with source
                    // 1 only closes the loading popup.
                    if (bean.getAdSource() == 2 || bean.getAdSource() == 3) {
                        bean.setAdSource(1);
                        loadRewardAd(bean, type);
                    }
                }
            });
        }
    }

    private void onVisibleHookEmpty() {

    }

    private void openWebTaskPage() {
        ArouterNavigator.newInstance("/common/baseweb")
                .withString("prdUrl", AdCodeConstants.TASK_WEB_URL)
                .navigation();
    }

    private void openRewardWebPage() {
        ArouterNavigator.newInstance("/common/baseweb")
                .withString("prdUrl", AdCodeConstants.REWARD_WEB_URL)
                .navigation();
    }

    /**
     * Without the config, this only requests it and returns, so the user has to tap again once it
     * arrives. Types other than 0 and 1 navigate with an empty bundle.
     */
    private void launchDownload(int type) {
        if (acmEntity == null) {
            presenter.getAcmConfig();
            return;
        }
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putString("packageName", acmEntity.getPackageNameZQT());
            bundle.putString("targetUrl", acmEntity.getDownLoadUrlZQT());
        } else if (type == 1) {
            bundle.putString("packageName", acmEntity.getPackageNameQTS());
            bundle.putString("targetUrl", acmEntity.getDownLoadUrlQTS());
        }
        ArouterNavigator.newInstance("/service/download").withBundle(bundle).navigation();
    }

    public String pendingTag;

    private void handleCoinStatus(TaskListItemBean itemBean) {
        // Coin status 0 starts signing when today's signs are not complete, reading the full-ad
        // flag again rather than using fullAdSignEnabled. Status 1 finishes the task, and any
        // other status does nothing.
        if (itemBean.getCoinStatus() == 0) {
            if (redBagSignResp != null && !redBagSignResp.isSignComplete()) {
                presenter.toSignIn(ActivityTypes.isFullAd(getContext(), 8));
            }
        } else if (itemBean.getCoinStatus() == 1) {
            presenter.reqDoFinishTask(itemBean.getType());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pendingTag = "";
        // While the ad loading popup or the reward popup is up, resuming skips the list refresh,
        // the exposure tracking and the banner timer.
        if (adLoadingPopup != null && adLoadingPopup.isShowing()) {
            return;
        }

        if (rewardPopup != null && rewardPopup.isShowing()) {
            return;
        }
        if (awardView != null) {
            awardView.onResume();
        }
        if (presenter != null) {
            presenter.reqModuleList();
        }
        // One exposure event for each tracked item: balance and gold, plus task sub-items 1 to 3.
        TrackHelper.statisticEventActionP(balanceClickPosition, 1L);
        TrackHelper.statisticEventActionP(balanceClickPosition, 2L);
        TrackHelper.statisticEventActionP(taskEventPosition, 1L);
        TrackHelper.statisticEventActionP(taskEventPosition, 2L);
        TrackHelper.statisticEventActionP(taskEventPosition, 3L);

        // The banner timer runs only while the banner is on screen, and onPause stops it the same
        // way.
        if (bannerView != null && bannerView.isShown()) {
            bannerView.startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (awardView != null) {
            awardView.onPause();
        }

        if (bannerView != null && bannerView.isShown()) {
            bannerView.stopTimer();
        }
    }

    @Override
    public void hideLoading() {
        super.dismissLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on only while the permission dialog is visible, so it can recheck
        // the permission after the settings screen.
        if (permissionDialog != null && permissionDialog.isVisible()) {
            permissionDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showSignSuccessPopup(List<SignListTodayBean> todayBeans) {
        double token = 0;
        double money = 0;
        // Totals are summed over all of today's slots, and the popup is skipped when the total
        // amount is 0. Rounding half-up to two places turns 0.1 plus 0.2 (0.30000000000000004)
        // into 0.3.
        for (SignListTodayBean bean : todayBeans) {
            token += bean.getAllAmount();
            money += bean.getBagAmount();
        }
        if (token == 0) {
            return;
        }
        if (money > 0) {
            money = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        token = new BigDecimal(token).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (signSuccessPopup == null) {
            signSuccessPopup = new SignSuccessPopupWindow(hostActivity);
            // The listener is attached once, when the popup is created, and starts signing with
            // the cached full-ad flag.
            signSuccessPopup.setSignPopupClick(new RedBagCallback() {
                @Override
                public void getRedBag() {
                    presenter.toSignIn(fullAdSignEnabled);
                }
            });
        }
        if (!signSuccessPopup.isShowing() && isActivityAlive()) {
            // The first argument is the number of today's slots, not the number signed.
            signSuccessPopup.render(todayBeans.size(), token, money);
            signSuccessPopup.showAtLocation(scrollRoot, Gravity.TOP, 0, 0);
        }
    }

    private boolean isActivityAlive() {
        // Popups need a live window, so every showAtLocation and show call here checks this first.
        return hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad loader, the sign popups, the newcomer countdown and the GroMore
        // manager.
        if (nativeAdLoader != null) {
            nativeAdLoader.onDestroy();
        }
        dismissSignPopups();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (gromoreAdManager != null) {
            gromoreAdManager.destroy();
        }

    }

    private void dismissSignPopups() {
        if (signSuccessPopup != null) {
            signSuccessPopup.dismiss();
        }
        if (redBagSuccessPopup != null) {
            redBagSuccessPopup.dismiss();
        }
    }

    //拆福袋弹窗
    @Override
    public void showRedBag() {
        // The popup is reused, rebound on each show, and its click handler is set again each time.
        // A click asks the presenter to open the bag and closes the popup.
        if (redBagOpenPopup == null) {
            redBagOpenPopup = new UnpackRewardPopup(hostActivity, scrollRoot, null);
        }
        if (isActivityAlive()) {
            redBagOpenPopup.bindView();
            redBagOpenPopup.showAtLocation(scrollRoot, Gravity.TOP, 0, 0);
            redBagOpenPopup.setOnUnPackClick(new UnpackRewardPopup.UnpackClickListener() {
                @Override
                public void onClick() {
                    presenter.openRedBag();
                    redBagOpenPopup.dismiss();
                }
            });
        }
    }

    /**
     * @param isSign     是否是签到视频，否则为拆福袋视频
     * @param adSource   广告源 1->穿山甲 2->优量汇 其他->快手
     * @param isAdTaskAd 是否使用全屏广告
     */
    private AdManager createVideoAdManager(boolean isSign, int adSource, boolean isAdTaskAd) {
        // Fills the codes for all three sources, either the sign set or the red-bag set, and lets
        // the factory pick the one for the given source. Any source other than 1 or 2 is mapped to
        // 3, so 5 becomes 3.
        VideoAdCodeBean videoAdCodeBean = new VideoAdCodeBean();
        videoAdCodeBean.setYlhRewardCode(String.valueOf(isSign
                ? AdCodeConstants.YLH_REWARD_SIGN
                : AdCodeConstants.YLH_REWARD_RED_BAG));
        videoAdCodeBean.setCsjFullCode(String.valueOf(isSign
                ? AdCodeConstants.CSJ_FULL_SIGN
                : AdCodeConstants.CSJ_FULL_RED_BAG));
        videoAdCodeBean.setCsjRewardCode(String.valueOf(isSign
                ? AdCodeConstants.CSJ_REWARD_SIGN
                : AdCodeConstants.CSJ_REWARD_RED_BAG));
        videoAdCodeBean.setKsRewardCode(String.valueOf(isSign
                ? AdCodeConstants.KS_REWARD_SIGN
                : AdCodeConstants.KS_REWARD_RED_BAG));
        AdManagerFactory adManagerFactory = new AdManagerFactory(videoAdCodeBean);
        AdManager adt = null;
        if (adSource == 1) {
            adt = adManagerFactory.getAdManager(hostActivity, 1, isAdTaskAd);
        } else if (adSource == 2) {
            adt = adManagerFactory.getAdManager(hostActivity, 2, isAdTaskAd);
        } else {
            adt = adManagerFactory.getAdManager(hostActivity, 3, isAdTaskAd);
        }
        return adt;
    }

    private AdManager createRewardAdManager(int adSource, int type) {
        VideoAdCodeBean videoAdCodeBean = new VideoAdCodeBean();
        // Only the code for the chosen source is filled in, and adSource goes to the factory
        // unchanged. Full-screen is always off here.
        if (adSource == 1) {
            videoAdCodeBean.setCsjRewardCode(getRewardAdCode(adSource, type));
        } else if (adSource == 2) {
            videoAdCodeBean.setYlhRewardCode(getRewardAdCode(adSource, type));
        } else {
            videoAdCodeBean.setKsRewardCode(getRewardAdCode(adSource, type));
        }
        return new AdManagerFactory(videoAdCodeBean).getAdManager(hostActivity, adSource, false);
    }

    private void loadNativeAd() {
        if (nativeAdLoader == null) {
            // The loader is created once and reused, and every visibility change calls loadAd
            // again.
            nativeAdLoader = new BannerAdLoader(hostActivity, Long.toString(AdCodeConstants.NATIVE_AD_CODE), new BannerAdLoader.BannerAdListener() {
                @Override
                public void onRenderFail(String errorMessage) {

                }

                @Override
                public void onRenderSuccess(View adView, float width, float height) {
                    // A newly rendered ad replaces whatever the container held, so repeated loads
                    // never stack ads.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    TrackHelper.statisticADEventActionP(redBagAdPosition, 5L, 945049118L);
                }

                @Override
                public void onAdClicked() {
                    TrackHelper.statisticADEventActionC(redBagAdPosition, 5L, 945049118L);
                }

                @Override
                public void onClose(TTNativeExpressAd ad) {

                    ad.setDislikeCallback(hostActivity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // Picking any dislike reason removes the ad from the container.
                            adContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onAdShow() {

                }
            });
        }
        nativeAdLoader.loadAd(1, 375f, 0f);
    }

    private String buildBusinessKeyJson(String adCode) {
        // Produces a JSON object with businessKey and channel, for example
        // {"businessKey":"code","channel":"ch"}. The key order follows the HashMap, not the
        // insertion order.
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("businessKey", adCode);
        jsonMap.put("channel", AppUtil.getChannel());
        return JSON.toJSONString(jsonMap);
    }

    //弹窗
    private void showPermissionDenyDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDenyDialog();
            // The dialog is created once; its listener only closes it after the permission check
            // returns.
            permissionDialog.setPermissionDialogListener(new PermissionDenyDialog.PermissionDialogListener() {
                @Override
                public void onPermissionResultCheck() {
                    permissionDialog.dismiss();
                }
            });
        }
        permissionDialog.setSubTitle("对不起，您已禁用设备信息读取权限");
        permissionDialog.show(getChildFragmentManager(), "PermissionDenyDialog");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void watchGroMore(AdConfigEntity adConfigEntity, final int type, final GoldInfoBean bean) {
        if (getActivity() == null) return;
        // One manager is kept for the fragment and destroyed in onDestroy. The ad type decides how
        // a reward is claimed.
        if (gromoreAdManager == null) {
            gromoreAdManager = new RewardAdManager(getActivity());
        }
        gromoreAdManager.loadAdWithCallback(adConfigEntity, new RewardAdListener() {
            @Override
            public void onRewardComplete(boolean success) {
                if (acceptRewardDialog != null && isActivityAlive()) {
                    acceptRewardDialog.dismiss();
                }
                // Only a successful reward acts. Type 4 requests the sign popup while signs
                // remain, 100 opens the unpack popup, and 10 counts the task locally and finishes
                // it on the server. Any other case, including type 4 after all signs are complete,
                // closes the reward popup and queries the video reward.
                if (success) {
                    if (type == 4 && !redBagSignResp.isSignComplete()) {
                        presenter.getSignPopDetail();
                    } else {
                        if (type == 100) {
                            showRedBag();
                        } else if (type == 10) {
                            currentTask.setFinishCnt(currentTask.getFinishCnt() + 1);
                            presenter.reqDoFinishTask(type);
                        } else {
                            dismissRewardPopup();
                            presenter.queryVideoReward(bean.getVideo());
                        }
                    }
                }
            }

            @Override
            public void onRewardedAdShowFail() {
                ToastUtil.showShortStr("广告加载失败");
                dismissAdLoading();
            }

            @Override
            public void onVideoAdLoad() {
                // Loads are tracked only for sign (4, sub-item 1) and red-bag (100, sub-item 2)
                // videos, matching the direct ad paths.
                if (type == 4) {
                    TrackingHelper.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(1480L, 1023L), 1L);
                } else if (type == 100) {
                    TrackingHelper.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(1480L, 1023L), 2L);
                }
            }

            @Override
            public void onVideoAdLoadFailed() {
                ToastUtil.showShortStr("广告加载失败");
                dismissAdLoading();
            }

            @Override
            public void onAdShow() {
                // Once the ad is on screen, the loading popup is closed without reopening the
                // accept dialog.
                dismissAdLoading();
            }

            @Override
            public void onAdClose() {

            }
        });
    }


}
