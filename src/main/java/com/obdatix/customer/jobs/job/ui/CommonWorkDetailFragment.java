/*
 * Base fragment for a job detail page. It binds a WorkDetailEntity from the fragment arguments to
 * the layout that a subclass supplies, then runs the apply flow: button state, login checks, store
 * choice, the confirm popup, payment and contacting the employer after a sign. It also reports
 * exposure events for tracked views as the user scrolls. The lifecycle order is required: onCreate
 * sets up the tracking positions and the sign-event subscription, onCreateView inflates rootView
 * and creates handler, and onActivityCreated attaches the presenter, finds the views and binds the
 * data. workDetail, presenter and viewDataMap are shared by most methods, and the presenter
 * reports back through the MultiJobView callbacks below.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.commonwidget.tag.TagMuliteLayout;
import com.obdatix.common.component.dialog.CommonNormalDialog;
import com.obdatix.common.component.dialog.ConfirmDialog;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.SignUserEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.util.ContactHelper;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.util.DensityUtil;
import app.util.StringUtil;
import base.app.common.util.NullCheckUtil;
import app.util.ListUtil;
import app.util.TrackUtil;
import app.util.LoginUtil;
import app.util.ClickThrottle;
import app.util.KeyboardUtil;
import app.util.TimeFormatUtil;
import app.util.ToastUtil;
import app.util.PermissionHelper;
import app.util.TrackHelper;
import app.util.ViewUtil;
import base.app.common.util.Constance;
import app.trace.util.TrackingHelper;
import app.job.popup.ConfirmJobPopup;
import app.job.contract.MultiJobContract;
import app.job.contract.BrowserContract;
import app.reward.dialog.RewardPopDialog;
import app.jobs.router.SignSuccessRouter;
import app.jobs.presenter.JobDetailPresenter;
import app.jobs.presenter.ApplyPresenter6;
import app.ad.feed2.ApplyDictUtil;
import app.ad.feed2.ApplyLocationCheckKt;
import app.ad.feed2.JobApplyController;
import app.ad.feed2.VirtualJobHandler;
import ad.callback.JobClickListener;
import app.eventbus.QEventBus;
import app.imageloader.ImageLoaderProvider;
import config.remote.RemoteConfig;
import analytics.click.EventTracker;
import app.AppConfig;
import base.app.common.constant.CalendarUris;
import app.core.common.config.ActivityTypes;
import app.router.ArouterNavigator;
import app.main.lib.router.core.param.RouteParamParser;
import app.core.pay.PayCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply only the layout through getLayoutId(). That layout must contain every view id
 * that initView() and bindWorkDetail() use without a null check, such as work_name, to_sign,
 * details, tv_check_more, tv_user_agreement and rvRecommend.
 */
public abstract class CommonWorkDetailFragment extends AbsFragment<MultiJobContract.MultiJobPresenter> implements Handler.Callback, View.OnClickListener, MultiJobContract.MultiJobView {
    /**
     * Request code that handleContact passes when it asks for the call permission; the result
     * callback registered in initView acts only on this code.
     */
    public static final int REQUEST_CALL_PERMISSION = 1001;

    public static final String TAG = CommonWorkDetailFragment.class.getSimpleName();
    /**
     * MSG_SCROLL_CHECK is handled by scrollHandler. MSG_APPLY_COUNTDOWN goes through handler to
     * this fragment's handleMessage(Message).
     */
    public final static int MSG_SCROLL_CHECK = 1000;
    public final static int MSG_APPLY_COUNTDOWN = 6;
    /**
     * Written as businessType on every TraceData and JumpEntity built here.
     */
    public static final int DEFAULT_TYPE = 1;
    /**
     * Scans the registered views and reports an exposure only when a view changes from hidden to
     * shown inside scrollView. The stored flag is updated on every change, so a view that stays
     * visible is reported once. A view that leaves and comes back is reported again.
     */
    private final Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCROLL_CHECK) {
                // viewDataMap is a ConcurrentHashMap, so this loop can run while hideView resets
                // flags on an io thread or the adapter adds entries, without a
                // ConcurrentModificationException.
                if (viewDataMap != null && viewDataMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            ViewAndDataEntity viewDataEntity = entry.getValue();
                            boolean isShow = ViewUtil.isInView(viewDataEntity.view, scrollView);
                            if (viewDataEntity.isShow == isShow) {//view显示状态无变化不统计埋点
                                continue;
                            }
                            // Example: a view scrolled into sight goes false→true and is reported.
                            // Scrolled out, it goes true→false and is not reported, but the reset
                            // lets the next entry report again.
                            if (isShow) {
                                TrackHelper.statisticNewEventActionP(viewDataEntity.mPositionIdEntity, viewDataEntity.mPositionThi, viewDataEntity.jumpEntity);
                            }
                            viewDataEntity.isShow = isShow;
                        }
                    }
                }
            }
        }
    };
    /**
     * Its result callback is set in initView, and onRequestPermissionsResult hands results to it
     * first.
     */
    private final PermissionComplianceManager permissionManager = new PermissionComplianceManager();
    /**
     * Given to payPopup in showPayDialog. showPayDialog creates payPopup before calling setData,
     * so these callbacks can read payPopup.
     */
    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payPopup != null) {
                payPopup.dismiss();
            }
            // The success dialog's contact button relies on applyResponse and payPartJobId, which
            // showPayDialog stored.
            showPaySuccessDialog();
        }

        @Override
        public void onPayFailure(String code, final String extraCode) {
            ToastUtil.showShortStr("支付失败");
            // The third code is 1 when the popup's state equals its Alipay state, and 2 for any
            // other state.
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1062L, 1102L, 1L);
            } else {
                traceData = new TraceData(1062L, 1102L, 2L);
            }
            Map<String, String> params = new HashMap<>();
            // The failure's extra code goes into the remark as a one-key JSON object under "code".
            params.put("code", extraCode);
            traceData.remark = JSON.toJSONString(params);
            TrackingHelper.INSTANCE.traceExposureEvent(traceData);
        }

        @Override
        public void onPayWaiting() {
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1062L, 1101L, 1L);
            } else {
                traceData = new TraceData(1062L, 1101L, 2L);
            }
            TrackingHelper.INSTANCE.traceExposureEvent(traceData);
        }
    };
    /**
     * Read from the "id" argument and passed to presenter.collect.
     */
    public long workId;
    /**
     * Read through RouteParamParser with a default of 0.
     */
    public int channelId = 0;
    /**
     * Filled by setMultiJobItems. showApplyCheck uses an empty PartJobRecommend while this is
     * still null.
     */
    public PartJobRecommend multiJobRecommend;
    /**
     * The job id of the last payment popup, handed to presenter.jumpToSuccess from the pay-success
     * dialog.
     */
    public long payPartJobId;
    /**
     * Set after a logged-in sign success and consumed once by the next onResume, which asks the
     * host activity to refresh.
     */
    public boolean refreshOnResume;
    /**
     * One-shot flag so the description's pre-draw listener measures lines only on the first draw
     * after setupDescriptionExpand.
     */
    protected boolean pendingDescCheck;
    /**
     * Last value passed to sign(). onActivityResultSelf contacts the employer after the store page
     * only when this is false.
     */
    protected boolean pendingSignClick;
    protected WorkDetailEntity workDetail;
    /**
     * Created in initView with a 500 ms window; sign() ignores clicks inside that window.
     */
    protected ClickThrottle clickThrottle;
    protected long partJobTypeId;
    /**
     * initArguments keeps this non-null. Its newApply() decides whether sign() hands the apply to
     * applyPresenter.
     */
    protected ApplySwitchEntity applySwitch;
    protected String qtsRemark;
    protected String shareTitle;
    protected String shareContent;
    protected String shareUrl = "";
    protected String miniAppShareUrl = "";
    protected String companyLogoUrl = "";
    protected int favoriteId;
    protected float cornerRadius;
    /**
     * Sent with the detail bundle in sign().
     */
    protected String applySourceType = "OTHER";
    protected RewardPopDialog coinDialog;
    protected AlertDialog paySuccessDialog;
    protected PayPopupWindow payPopup;
    protected ApplyResponseEntity applyResponse;
    /**
     * Key → tracked view with its track position and jump data. The scroll scan reads it, hideView
     * resets it, and the recommend adapter receives the same map through setComputerMap.
     */
    protected Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    protected LinearLayout.LayoutParams logoLayoutParams;
    protected ApplyResponseParam applyResponseParam;
    protected QTSimpleDialog complaintDialog;
    protected ConfirmPopInfo confirmPopInfo;
    /**
     * Template id of the current job as a string. It is the lookup key in the confirm-popup map
     * and is tested against confirmSignPop.
     */
    protected String templateId;
    /**
     * Loaded in initView. If it contains templateId, shouldShowMultiJobs returns false.
     */
    protected String confirmSignPop;
    /**
     * Set in onCreateView. initView looks up every view in it, so initView must run after
     * onCreateView.
     */
    protected View rootView;
    protected NestedScrollView scrollContainer;
    /**
     * Assigned the host activity in initView, before subscribeSignEvent and initArguments, which
     * both use it.
     */
    protected Context context;
    protected ImageView backIcon;
    /**
     * Created once in showJobInfoDialog and reused. onPause dismisses it and marks it for
     * redisplay, and onResume shows it again at popupAnchorView.
     */
    protected ConfirmJobPopup jobInfoPopup;
    protected TextView titleText, educationText, salaryText, salaryUnitText, peopleNumText;
    protected TextView workDateText, workDateDescText, workTimeText, workTimeDescText;
    protected TextView clearingUnitText, workBonusText, workBonusDescText, workExtraText, workExtraDescText;
    protected TextView workNameText, checkMoreText, detailsText, distanceText, locationText, interviewTimeText, interviewAddressText;
    protected TextView sexText, heightText, healthText, entryCountText, companyNameText, loadMoreText, recommendTitle, userAgreementText, disagreeText, tipsText,remarkText;
    protected TagMuliteLayout tagLayout;
    protected ImageView companyLogo, collectIcon, workProcessIcon;
    protected LinearLayout notificationLayout, couponLayout, interviewLayout, demandLayout, sexHeightLayout, signUserLayout;
    protected RelativeLayout collectLayout;
    protected View locationItem, companyItem, companyAuthView, authIcon;
    protected RelativeLayout agreementLayout;
    protected ConstraintLayout tipsLayout;
    protected TextView signButton;
    protected LinearLayout agreementTipsLayout;
    protected View entryCountLayout;
    protected LinearLayout requirementLayout;
    protected TextView couponTipText;
    protected RecommendAdapter recommendAdapter;
    protected RecyclerView recommendList;
    protected RelativeLayout workRootLayout;
    protected WorkEntity selectedWork;
    protected CommonJobVH selectedVH;
    protected View loadMoreLayout;
    protected Drawable loadMoreUpDrawable, loadMoreDownDrawable;
    /**
     * Created in onCreateView with this fragment as its callback. onDestroyView clears it so a
     * pending countdown message cannot fire afterwards.
     */
    protected Handler handler;
    /**
     * Created in initView. onResume calls it unguarded, which relies on initView having run first.
     */
    protected JobApplyController applyPresenter;
    /**
     * Single subscription to SignSuccessEvent. The null/disposed check in subscribeSignEvent
     * prevents a second one.
     */
    protected Disposable signDisposable;
    /**
     * Phone number kept for the permission result callback, which dials it or copies it once the
     * user answers.
     */
    protected String contactNumber;
    protected SignInProtocolEntity protocolEntity;
    protected ContactHelper contactHelper;
    protected long activityId;
    /**
     * The NestedScrollView passed to addTrackerScrollListener. Visibility checks are measured
     * against it, and reShow does nothing while it is null.
     */
    private View scrollView;
    /**
     * Scroll position recorded when the description is expanded and restored when it is collapsed.
     */
    private int savedScrollY;
    /**
     * Anchor of the last confirm popup, reused by onResume to show the popup again.
     */
    private View popupAnchorView;


    /**
     * Picks a contact action from workDetail.getContactWay(). For 1 it fetches the QQ answer
     * through contactHelper, copies it, opens QQ and reports the contact. For 2 to 4 it copies
     * getContactNo() and opens QQ or WeChat. For 5 it dials, subject to the call permission. Any
     * other value does nothing. Only the contactWay 1 branch calls uploadContacted.
     */
    private void handleContact() {
        if (workDetail == null) return;
        int contactWay = workDetail.getContactWay();
        String contactValue = workDetail.getContactNo();
        if (contactWay == 1) {//qq号
            if (contactHelper != null) {
                // The callback runs after contactHelper returns an answer. With no helper, this
                // branch does nothing.
                contactHelper.getQQContact(workDetail.getPartJobId(), workDetail.getPartJobApplyId(), workDetail.getContactWay(), new ContactHelper.ContactCallback() {
                    @Override
                    public void onContact(String answer) {//回调
                        KeyboardUtil.copyToCutBoard(getContext(), answer);
                        ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                        AppUtil.launchQQ(getContext());
                        uploadContacted(workDetail.getPartJobApplyId());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

        } else if (contactWay == 2) {//微信号
            KeyboardUtil.copyToCutBoard(getContext(), contactValue);
            ToastUtil.showShortStr("微信号复制成功，即将打开微信");
            AppUtil.launchWeixin(getContext());
        } else if (contactWay == 3) {//qq群
            KeyboardUtil.copyToCutBoard(getContext(), contactValue);
            ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ");
            AppUtil.launchQQ(getContext());
        } else if (contactWay == 4) {//微信公众号
            KeyboardUtil.copyToCutBoard(getContext(), contactValue);
            ToastUtil.showShortStr("公众号复制成功，即将打开微信");
            AppUtil.launchWeixin(getContext());
        } else if (contactWay == 5) {//拨打电话
            // Saved before any permission request because the answer arrives later in the callback
            // set in initView.
            contactNumber = contactValue;
            // Before API 23 the permission is granted at install time, so the dialer opens
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasCallPermission()) {//直接调出拨打电话界面，如果用户点击拨打，默认不复制
                    AppUtil.launchPhone(getContext(), contactValue);
                } else {
                    // If the permission was already denied or asked for, the user is not prompted
                    // again; the number is copied instead.
                    if (hasCallPermissionRequested()) {
                        KeyboardUtil.copyToCutBoard(getContext(), contactValue);
                        ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                    } else {
                        permissionManager.requestPermissions(getActivity(), PermissionComplianceManager.Companion.getCODE_CALL(), Manifest.permission.CALL_PHONE, "为了给应聘商家拨打电话，需要拨号权限，请开启相应权限", REQUEST_CALL_PERMISSION);
                    }
                }
            } else {
                AppUtil.launchPhone(getContext(), contactValue);
            }
        }
    }

    /**
     * Asks PermissionHelper for CALL_PHONE under the compliance manager's call code.
     */
    private boolean hasCallPermission() {
        return PermissionHelper.INSTANCE.isPermissionGranted(getContext(), PermissionComplianceManager.Companion.getCODE_CALL(), Manifest.permission.CALL_PHONE);
    }


    /**
     * Opens the confirm popup anchored at workRootLayout. When the user submits, the popup returns
     * the chosen jobs and a completion map, and these go to checkLocation with the current
     * presenter and the pendingSignClick captured here.
     */
    private void showApplyCheck(boolean pendingSignClick) {
        showJobInfoDialog(workRootLayout, workDetail.getPartJobId(), multiJobRecommend == null ? new PartJobRecommend() : multiJobRecommend, (jobs, completed) -> checkLocation(workDetail, jobs, completed, presenter, pendingSignClick), trackPositionSign, workDetail, confirmPopInfo);
    }

    /**
     * Loads job state from a bundle; initView and refresh both use it. Missing longs read as 0.
     * Missing serializables become new empty entities, so workDetail and applySwitch are never
     * null afterwards. A null bundle keeps the previous objects.
     */
    private void initArguments(Bundle args) {
        if (args != null) {
            partJobTypeId = args.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) args.getSerializable("workDetailBean");
            workId = args.getLong("id");
            qtsRemark = args.getString("qtsRemark", "");
            applySwitch = (ApplySwitchEntity) args.getSerializable("applySwitch");
        }
        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }
        if (applySwitch == null) {
            applySwitch = new ApplySwitchEntity();
        }
        if (workDetail.getTemplate() != null) {
            templateId = String.valueOf(workDetail.getTemplate().getTemplateId());
        }
        // The agreement status is requested only for ordinary jobs with a company and a logged-in
        // user. The answer arrives in onUserAgreementSuccess.
        if (workDetail.specialJobType != 1 && workDetail.getCompany() != null) {
            if (!LoginUtil.isLogout(context))//不用登录时不调用用户协议
                presenter.getUserAgreementStatus(workDetail.getCompany().getOrganizationId());
        }

        // Both values fall back to 0 when the key is absent.
        activityId = RouteParamParser.parse(args, "activityId", 0);
        channelId = RouteParamParser.parse(args, "channelId", 0);
    }

    /**
     * True when the system reports the call permission as denied, or when SPUtil has recorded an
     * earlier request under the call code.
     */
    private boolean hasCallPermissionRequested() {
        return PermissionHelper.INSTANCE.isPermissionDenied(getContext(), PermissionComplianceManager.Companion.getCODE_CALL(), Manifest.permission.CALL_PHONE) || SPUtil.hasRequestCallPermission(getContext(), PermissionComplianceManager.Companion.getCODE_CALL());
    }

    /**
     * Remembers the view for visibility checks and attaches a listener that queues a check on
     * every scroll. A null view is ignored, and reShow then schedules nothing.
     */
    public void addTrackerScrollListener(NestedScrollView scrollView) {
        if (scrollView == null) return;
        this.scrollView = scrollView;
        scrollView.setOnScrollChangeListener(new TrackerScrollListener(CommonWorkDetailFragment.this));
    }

    /**
     * Button state for group-buying jobs. The server's status string is first mapped to a local
     * case: "3"→0 ended, "2"→1 applied, "5"→2 countdown to open, "4"→3 paused, "6"/"7"→4/5 entry
     * countdown. Unknown values, and a null status, map to -1, which leaves the button unchanged.
     */
    private void updateButtonStatus() {
        int status;
        switch (String.valueOf(workDetail.getButtonStatus())) {
            case "2":
                status = 1;
                break;
            case "5":
                status = 2;
                break;
            case "4":
                status = 3;
                break;
            case "6":
                status = 4;
                break;
            case "7":
                status = 5;
                break;
            case "3":
                status = 0;
                break;
            default:
                status = -1;
        }
        switch (status) {
            case 0:
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                break;
            case 1://已经报名
                signButton.setVisibility(View.VISIBLE);
                if (collectLayout != null) collectLayout.setVisibility(View.GONE);
                if (collectIcon != null) collectIcon.setVisibility(View.GONE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                break;
            case 2:
                // Hides the button and posts MSG_APPLY_COUNTDOWN after applyCountdown seconds;
                // handleMessage then asks the host activity to reload. Example: 30 → a 30000 ms
                // delay.
                handler.sendEmptyMessageDelayed(MSG_APPLY_COUNTDOWN, workDetail.getApplyCountdown() * 1000L);
                if (collectLayout != null) collectLayout.setVisibility(View.GONE);
                if (collectIcon != null) collectIcon.setVisibility(View.GONE);
                signButton.setVisibility(View.GONE);
                break;
            case 3://暂停报名
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                break;
            case 4:
            case 5:
                // A second bind (for example through refresh) does not start a second timer while
                // one exists.
                if (entryCountDownTimer != null) return;
                // Counts down entryCountDown seconds with one tick per second; 90 gives a 90000 ms
                // timer with about 90 ticks. Each tick rewrites the builder with the remaining
                // time from TimeFormatUtil.
                entryCountDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {
                    StringBuilder builder = new StringBuilder();

                    @Override
                    public void onTick(long millisUntilFinished) {
                        builder.setLength(0);
                        builder.append(TimeFormatUtil.convertSecond(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        signButton.setVisibility(View.VISIBLE);
                        // Marking the job "3" locally makes later sign() calls take the ended
                        // branch.
                        workDetail.setButtonStatus("3");
                        signButton.setText("已结束");
                        signButton.setBackgroundResource(R.color.grayC);
                    }
                };
                entryCountDownTimer.start();
                if (collectLayout != null) collectLayout.setVisibility(View.GONE);
                if (collectIcon != null) collectIcon.setVisibility(View.GONE);
                signButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancelled in onDestroyView so onFinish cannot touch signButton after the view is gone.
     */
    private CountDownTimer entryCountDownTimer;

    /**
     * Reports a click with a fixed first code, the given event and location codes, the job id and
     * qtsRemark. Jobs with specialJobType 1 get a JSON remark marking that type. Nothing is sent
     * while workDetail is null.
     */
    private void traceClickEvent(long integer, long locCode) {
        if (workDetail != null) {
            TraceData traceData = new TraceData(1062L, integer, locCode);
            traceData.businessId = workDetail.getPartJobId();
            traceData.businessType = DEFAULT_TYPE;
            traceData.setQtsRemark(qtsRemark);
            if (workDetail.specialJobType == 1) {
                traceData.remark = "{\"specialJobType\":1}";
            }
            TrackingHelper.INSTANCE.traceClickEvent(traceData);
        }
    }

    /**
     * Exposure counterpart of traceClickEvent, built the same way.
     */
    private void traceExposureEvent(long eventCode, long locCode) {
        if (workDetail != null) {
            TraceData traceData = new TraceData(1062L, eventCode, locCode);
            traceData.businessId = workDetail.getPartJobId();
            traceData.businessType = DEFAULT_TYPE;
            traceData.setQtsRemark(qtsRemark);
            if (workDetail.specialJobType == 1) {
                traceData.remark = "{\"specialJobType\":1}";
            }
            TrackingHelper.INSTANCE.traceExposureEvent(traceData);
        }
    }

    /**
     * Called from both onCreate and initView. The null/disposed check keeps a single live
     * subscription, which is disposed in onDestroyView and onDestroy.
     */
    private void subscribeSignEvent() {
        if (signDisposable == null || signDisposable.isDisposed()) {
            signDisposable = QEventBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(o -> {
                if (o instanceof SignSuccessEvent) {
                    // Matches an apply that applyPresenter made, usually from a recommended card,
                    // by job id. onSignSuccess(200) then marks the selected card as signed.
                    if (!(applyPresenter.getWorkDetailEntity() == null || applyPresenter.getWorkDetailEntity().getPartJobId() != ((SignSuccessEvent) o).partJobId)) {
                        onSignSuccess(200);//报名成功
                    }
                    if (workDetail.getPartJobId() == ((SignSuccessEvent) o).partJobId) {
                        // presenter is typed as the contract interface, so saveUserProtocol is
                        // reached only after a check of its concrete class.
                        if (presenter instanceof ApplyPresenter6) {
                            ((ApplyPresenter6) presenter).saveUserProtocol();
                        }
                        if (presenter instanceof JobDetailPresenter) {
                            ((JobDetailPresenter) presenter).saveUserProtocol();
                        }

                        // Stops onResume from showing the confirm popup again once this page's job
                        // is signed.
                        ConfirmJobPopup popup = jobInfoPopup;
                        if (popup != null) {
                            popup.needReshow(false);
                        }
                    }
                }

            });
        }
    }

    /**
     * Shows a centred dialog, 269/375 of the screen width and raised by 40 dp, listing ways to
     * earn more apply chances. Example: a 1080 px wide screen gives 1080*269/375 = 774 px. The
     * resume row hides once the resume is complete, and the real-name row hides once the auth
     * status is SUCCESS.
     */
    private void showApplyUseDialog() {
        Dialog dialog = new Dialog(context, R.style.TranslucentDialog);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(context) * 269 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(context).inflate(R.layout.pop_apply_use_out, null);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.y = -DensityUtil.dp2px(context, 40);
            window.setAttributes(attributes);
        }
        dialog.setContentView(v, params);
        TextView title = v.findViewById(R.id.add_chance_title);
        RelativeLayout resumeLayout = v.findViewById(R.id.apply_out_resume_item);
        RelativeLayout authLayout = v.findViewById(R.id.apply_out_auth_item);
        TextView resumeTips = v.findViewById(R.id.apply_out_resume_text);
        TextView authTips = v.findViewById(R.id.apply_out_auth_text);
        TextView go2Resume = v.findViewById(R.id.go_resume_tv);
        TextView go2Auth = v.findViewById(R.id.go_auth_tv);
        TextView sureTv = v.findViewById(R.id.sure_tv);
        // Each count defaults to 2 when no applyResponseParam is set. A count of 0 or less keeps
        // the layout's own text.
        int resume = 2;
        int auth = 2;
        if (applyResponseParam != null) {
            resume = applyResponseParam.getResumrApply();
            auth = applyResponseParam.getAuthApply();
        }


        boolean perfectResume = SPUtil.getPerfectResume(context);
        String authStatus = SPUtil.getAuthStatus(context);

        // Nothing is left to offer, so the title is hidden.
        if (perfectResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            title.setVisibility(View.GONE);
        }

        if (perfectResume)
            resumeLayout.setVisibility(View.GONE);
        else {
            if (resume > 0)
                resumeTips.setText("完善简历 +" + resume + " 次");
            resumeLayout.setVisibility(View.VISIBLE);
        }


        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            authLayout.setVisibility(View.GONE);
        } else {
            if (auth > 0)
                authTips.setText("实名认证 +" + auth + " 次");
            authLayout.setVisibility(View.VISIBLE);
        }


        go2Resume.setOnClickListener(clicked -> {
            // Without a token the user is sent to login and the host activity is finished.
            if (TextUtils.isEmpty(DBUtil.getToken(context))) {
                ArouterNavigator.newInstance("/login/login")
                        .navigation(context);
                getActivity().finish();
            } else {
                ArouterNavigator.newInstance("/me/resume_step_one")
                        .navigation(context);
            }
        });
        go2Auth.setOnClickListener(clicked -> {
            if (TextUtils.isEmpty(DBUtil.getToken(context))) {
                ArouterNavigator.newInstance("/login/login")
                        .navigation(context);
                getActivity().finish();
            } else {
                Bundle mBundle = new Bundle();
                // The auth page URL is the remote "AuthCredit" value with the token appended, and
                // it opens with request code 500.
                mBundle.putString("prdUrl", RemoteConfig.getValue("AuthCredit", Constance.FLAVOR) + DBUtil.getToken(context));
                mBundle.putString("from", "homeme_qtbao");
                ArouterNavigator.newInstance("/common/baseweb")
                        .withBundle(mBundle)
                        .navigation((Activity) context, 500);
            }
        });
        sureTv.setOnClickListener(clicked -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Built once and reused, so click listeners are set only on the first call. An exposure event
     * is recorded on every show.
     */
    private void showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            View successView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = successView.findViewById(R.id.ifClose);
            StyleTextView tvContact = successView.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.INSTANCE.traceClickEvent(new TraceData(1062L, 1106L, 1L));
                    paySuccessDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    presenter.jumpToSuccess(applyResponse, payPartJobId);
                    TrackingHelper.INSTANCE.traceClickEvent(new TraceData(1062L, 1103L, 1L));
                }
            });

            // Not cancelable, so the dialog closes only through its close or contact button.
            paySuccessDialog = new MyDailogBuilder(getContext())
                    .setCustomView(successView)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            paySuccessDialog.show();
        }
        TrackingHelper.INSTANCE.traceExposureEvent(new TraceData(1062L, 1104L, 1L));
    }

    /**
     * Order matters here. Creating ApplyPresenter6 attaches it as `presenter`, and initView()
     * already calls it. initView() also loads the arguments that bindWorkDetail() and the two
     * requests below read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new ApplyPresenter6(this);
        initView();
        bindWorkDetail();
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
        presenter.getConfirmPopInfo();
    }

    public void initView() {
        clickThrottle = new ClickThrottle(500);
        // Only one permission is requested under this code, so grantResults[0] is its result.
        // Returning true tells the manager the result was handled.
        permissionManager.setOnRequestPermissionsResult((requestCode, permissions, grantResults) -> {
            if (requestCode == REQUEST_CALL_PERMISSION) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.launchPhone(getContext(), contactNumber);
                } else {
                    KeyboardUtil.copyToCutBoard(getContext(), contactNumber);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                return true;
            }
            return false;
        });
        scrollContainer = rootView.findViewById(R.id.nsv_container);
        // The same view as scrollContainer, registered for exposure tracking.
        addTrackerScrollListener(rootView.findViewById(R.id.nsv_container));
        context = getActivity();
        subscribeSignEvent();
        int height = DensityUtil.dp2px(context, 136);
        logoLayoutParams = new LinearLayout.LayoutParams(height, height);
        logoLayoutParams.setMargins(DensityUtil.dp2px(context, 12), 0, 0, 0);
        cornerRadius = DensityUtil.dp2px(context, 8);
        backIcon = rootView.findViewById(R.id.iv_back);
        if (backIcon != null) backIcon.setOnClickListener(this);
        titleText = rootView.findViewById(R.id.tv_title);
        if (titleText != null) titleText.setText(R.string.app_name);
        requirementLayout = rootView.findViewById(R.id.ll_work_requirement);
        tagLayout = rootView.findViewById(R.id.tmlMultieTags);
        notificationLayout = rootView.findViewById(R.id.ll_notification);
        workNameText = rootView.findViewById(R.id.work_name);
        // Gives initial focus to the job title.
        workNameText.setFocusableInTouchMode(true);
        workNameText.requestFocus();
        checkMoreText = rootView.findViewById(R.id.tv_check_more);
        if (checkMoreText != null) checkMoreText.setOnClickListener(this);
        locationItem = rootView.findViewById(R.id.work_detail_location_item);
        locationText = rootView.findViewById(R.id.work_detail_location_text);
        distanceText = rootView.findViewById(R.id.work_detail_distance_tv);
        detailsText = rootView.findViewById(R.id.details);
        couponLayout = rootView.findViewById(R.id.work_detail_coupon_item);
        couponTipText = rootView.findViewById(R.id.detail_coupon_tip);
        interviewLayout = rootView.findViewById(R.id.work_detail_interview_item);
        interviewTimeText = rootView.findViewById(R.id.interview_time);
        interviewAddressText = rootView.findViewById(R.id.interview_address);
        demandLayout = rootView.findViewById(R.id.work_detail_demand_item);
        sexHeightLayout = rootView.findViewById(R.id.work_detail_sex_height_item);
        sexText = rootView.findViewById(R.id.tv_sex);
        heightText = rootView.findViewById(R.id.tv_height);
        healthText = rootView.findViewById(R.id.need_health_text);
        entryCountLayout = rootView.findViewById(R.id.layout_entryCount);
        companyItem = rootView.findViewById(R.id.company_item);
        signUserLayout = rootView.findViewById(R.id.hlistview_signuser);
        entryCountText = rootView.findViewById(R.id.tv_entryCount);
        collectIcon = rootView.findViewById(R.id.work_collect_icon);
        if (collectIcon != null) collectIcon.setOnClickListener(this);
        collectLayout = rootView.findViewById(R.id.work_detail_collect_rl);
        signButton = rootView.findViewById(R.id.to_sign);
        educationText = rootView.findViewById(R.id.tv_education);
        salaryText = rootView.findViewById(R.id.tv_work_salary);

        salaryUnitText = rootView.findViewById(R.id.tv_work_salary_unit);
        clearingUnitText = rootView.findViewById(R.id.tv_clearing_unit);
        peopleNumText = rootView.findViewById(R.id.tv_work_people_num);
        workDateText = rootView.findViewById(R.id.tv_work_date);
        workDateDescText = rootView.findViewById(R.id.tv_work_date_desc);
        workTimeText = rootView.findViewById(R.id.tv_work_time);
        workTimeDescText = rootView.findViewById(R.id.tv_work_time_desc);
        workBonusText = rootView.findViewById(R.id.tv_work_bonus);
        workBonusDescText = rootView.findViewById(R.id.tv_work_bonus_desc);
        workExtraText = rootView.findViewById(R.id.tv_work_extra);
        workExtraDescText = rootView.findViewById(R.id.tv_work_extra_desc);

        companyLogo = rootView.findViewById(R.id.iv_company_logo);
        workProcessIcon = rootView.findViewById(R.id.iv_work_process);
        companyNameText = rootView.findViewById(R.id.tv_company_title);
        loadMoreText = rootView.findViewById(R.id.tv_load_more);
        companyAuthView = rootView.findViewById(R.id.tv_company_auth);
        workRootLayout = rootView.findViewById(R.id.lay_work_root);
        recommendTitle = rootView.findViewById(R.id.tvRecommend);
        recommendList = rootView.findViewById(R.id.rvRecommend);
        authIcon = rootView.findViewById(R.id.iv_p_auth);
        loadMoreLayout = rootView.findViewById(R.id.layout_load_more);

        agreementLayout = rootView.findViewById(R.id.cl_agreement);
        agreementTipsLayout = rootView.findViewById(R.id.ll_user_agreement_tips);
        remarkText = rootView.findViewById(R.id.tv_remark);
        userAgreementText = rootView.findViewById(R.id.tv_user_agreement);
        // No null check here, unlike most optional views; the layout must contain
        // tv_user_agreement.
        userAgreementText.setOnClickListener(this);
        disagreeText = rootView.findViewById(R.id.tv_disagree);
        tipsLayout = rootView.findViewById(R.id.cl_tips);
        tipsText = rootView.findViewById(R.id.tv_tips);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recommendList.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView instead of
        // on its own.
        recommendList.setHasFixedSize(true);
        recommendList.setNestedScrollingEnabled(false);
        // Runs after the views are found because it may start the agreement request, whose answer
        // updates the agreement views.
        initArguments(getArguments());
        signButton.setOnClickListener(this);

        presenter.task();
        // Arms the line-count check before bindWorkDetail sets the description text; the
        // measurement happens on the next draw.
        setupDescriptionExpand();
        loadMoreUpDrawable = getResources().getDrawable(R.drawable.load_more_up);
        loadMoreDownDrawable = getResources().getDrawable(R.drawable.load_more_down);
        // setCompoundDrawables draws a drawable only if it has bounds, so the intrinsic size is
        // set here once.
        loadMoreUpDrawable.setBounds(0, 0, loadMoreUpDrawable.getIntrinsicWidth(), loadMoreUpDrawable.getIntrinsicHeight());
        loadMoreDownDrawable.setBounds(0, 0, loadMoreDownDrawable.getIntrinsicWidth(), loadMoreDownDrawable.getIntrinsicHeight());


        // Passes the same first code used by this page's trace events.
        applyPresenter = new JobApplyController(getContext(), workRootLayout, this, 1062L);

        // The controller's protocol validation goes back to the presenter, with true as the first
        // argument.
        applyPresenter.setProtocolValidateListener((pendingSignClick, applyResponseEntity) -> {
            presenter.getApplyValidateState(true, pendingSignClick, applyResponseEntity);
        });


        confirmSignPop = ActivityTypes.getConfirmSignPop(context);
    }

    /**
     * With no templateId it returns true. With a templateId and confirmSignPop loaded, it returns
     * true unless confirmSignPop contains the templateId. If confirmSignPop is null, it returns
     * true unless the job is an education or app-play job. Example: templateId "12" and
     * confirmSignPop "12,15" give false, so sign() checks this single job.
     */
    private boolean shouldShowMultiJobs() {
        return !TextUtils.isEmpty(templateId) ?confirmSignPop!=null? !confirmSignPop.contains(templateId):!(workDetail.isEducation()||workDetail.isAppPlay()):true;
    }

    /**
     * Builds one sign-up avatar. The last slot, when entryCount is non-zero, becomes a "..."
     * bubble. Otherwise an image URL loads as an avatar, with the known default avatar swapped for
     * the fallback. With no URL the view shows the first character of the name, or a fixed
     * character when the name is empty.
     */
    public View createSignUserView(String imageUrl, String userName, boolean isLastItem, int entryCount) {
        View userV = LayoutInflater.from(context)
                .inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView functionImg = userV.findViewById(R.id.img_userface);
        TextView subNameTv = userV.findViewById(R.id.sub_name_tv);
        if (isLastItem && entryCount != 0) {
            subNameTv.setVisibility(View.VISIBLE);
            functionImg.setVisibility(View.GONE);
            subNameTv.setText("...");
            subNameTv.setTextColor(context.getResources().getColor(R.color.gray9));
            subNameTv.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);
        } else if (!StringUtil.isEmpty(imageUrl)) {

            if (CalendarUris.defaultAvatar.equals(imageUrl) || imageUrl.contains("default-avatar20170707.png")) {
                imageUrl = CalendarUris.fallbackAvatar;
            }

            subNameTv.setVisibility(View.GONE);
            functionImg.setVisibility(View.VISIBLE);
            ImageLoaderProvider.getLoader().displayImageWithoutTransition(functionImg, imageUrl);
        } else {
            subNameTv.setVisibility(View.VISIBLE);
            functionImg.setVisibility(View.GONE);
            subNameTv.setText(StringUtil.isEmpty(userName) ? "侠" : userName.substring(0, 1));
        }
        return userV;
    }

    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    /**
     * Lets the text lay out at up to 500 lines. On the first pre-draw after this call, more than 6
     * lines are clamped to 6 and the "check more" link is shown; otherwise the link is hidden. The
     * listener stays attached and returns true so drawing continues; the flag makes later passes
     * no-ops.
     */
    public void setupDescriptionExpand() {//设置超过行数自动收起
        detailsText.setMaxLines(500);
        pendingDescCheck = true;
        detailsText.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (pendingDescCheck) {
                pendingDescCheck = false;
                if (detailsText.getLineCount() > 6) {
                    detailsText.setMaxLines(6);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) detailsText.getLayoutParams();
                    param.bottomMargin = 0;
                    checkMoreText.setVisibility(View.VISIBLE);
                } else {
                    checkMoreText.setVisibility(View.GONE);
                }
            }
            return true;
        });
    }

    /**
     * Copies share data, the favourite state, the button state and the job fields into the views.
     * onActivityCreated and refresh both call it, so each branch sets visibility both ways.
     */
    public void bindWorkDetail() {
        shareTitle = workDetail.getTitle();
        shareContent = "工作日期：" + workDetail.getJobDateDesc() + "\n"
                + "工作时间：" + workDetail.getJobTime() + "\n"
                + "工作地点:" + workDetail.getAddressBuilding();
        // The company logo is used only when the job logo is empty and a company exists. Otherwise
        // the job logo is used, even if empty.
        if (StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            companyLogoUrl = workDetail.getCompany().getLogo();
        } else {
            companyLogoUrl = workDetail.getPartJobLogo();
        }
        if (StringUtil.isEmpty(workDetail.getShareUrl())) {
            // Without a job share URL, a site address is built from AppConfig.domain.
            shareUrl = "http://www." + AppConfig.domain + ".com";
        } else {
            shareUrl = workDetail.getShareUrl();
        }

        if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {
            miniAppShareUrl = workDetail.getMiniAppShare();
        }
        favoriteId = workDetail.getPartJobFavoriteId();
        if (collectIcon != null) {
            // The job counts as favourited only when the flag is set and the favourite id is
            // positive.
            if (workDetail.isHasFavorite() && favoriteId > 0) {
                collectIcon.setImageResource(R.drawable.collect_do);
            } else {
                collectIcon.setImageResource(R.drawable.collect_none);
            }
        }
        // Group-buying jobs use their own status mapping. Other jobs use ApplyDictUtil, except
        // status "6", which starts the presenter's notice timer and may show a custom button text.
        // A null status leaves the visible button's text unchanged.
        if (workDetail.isBuyingPatterns()) {
            updateButtonStatus();
        } else {
            String buttonStatus;
            buttonStatus = workDetail.getButtonStatus();
            signButton.setVisibility(View.VISIBLE);
            if (buttonStatus != null) {
                if (buttonStatus.equals("6")) {
                    presenter.noticeTimer();
                    if (workDetail.getCustomizeApplyProcess() != null && !TextUtils.isEmpty(workDetail.getCustomizeApplyProcess().applyButtonText)) {
                        signButton.setText(workDetail.getCustomizeApplyProcess().applyButtonText);
                    }
                } else {
                    ApplyDictUtil.setWorkDetailSignButtonStatus(buttonStatus, signButton);
                }
            }
        }
        workNameText.setText(workDetail.getTitle());
        if (peopleNumText != null) {
            if (workDetail.specialJobType == 1) {
                peopleNumText.setVisibility(View.GONE);
            } else {
                peopleNumText.setVisibility(View.VISIBLE);
                peopleNumText.setText("招聘人数：" + workDetail.getJobCount() + "人");
            }
        }
        if (workDetail.getSalary() != null) salaryText.setText(workDetail.getSalary());
        if (ListUtil.isNotEmpty(workDetail.labels)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTagDatas(workDetail.labels);
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        if (NullCheckUtil.isNotNull(workDetail.getJobDateDesc())) {
            workDateDescText.setText(workDetail.getJobDateDesc());
            workDateText.setVisibility(View.VISIBLE);
            workDateDescText.setVisibility(View.VISIBLE);
        } else {
            workDateDescText.setVisibility(View.GONE);
            workDateText.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(workDetail.getJobTime())) {
            workTimeText.setVisibility(View.GONE);
            workTimeDescText.setVisibility(View.GONE);
        } else {
            workTimeDescText.setVisibility(View.VISIBLE);
            workTimeText.setVisibility(View.VISIBLE);
            workTimeDescText.setText(workDetail.getJobTime());
        }
        // Special jobs marked offline/online show the address without a distance.
        if (workDetail.specialJobType == 1 && workDetail.isOffOnlineJob()) {
            distanceText.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(workDetail.getAddressDetail())) {
                locationText.setText(workDetail.getAddressDetail());
                locationItem.setVisibility(View.VISIBLE);
            } else {
                locationItem.setVisibility(View.GONE);
            }
        } else {
            if (StringUtil.isEmpty(workDetail.getAddressDetail())) {
                locationItem.setVisibility(View.GONE);
            } else {
                locationItem.setVisibility(View.VISIBLE);
                locationText.setText(workDetail.getAddressDetail());
            }

            // The distance appears only when the server sends one, and that display is counted by
            // a statistics event.
            if (workDetail.getDistance() != null && !TextUtils.isEmpty(workDetail.getDistance().getDistance())) {
                distanceText.setText(workDetail.getDistance().getDistance());
                distanceText.setVisibility(View.VISIBLE);
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "P0070003", workDetail.getPartJobId());
            }
        }

        String jobDesc = workDetail.getJobDesc();
        if (!TextUtils.isEmpty(jobDesc) && getContext() != null) {
            // A fixed platform name inside the description is replaced with this app's name before
            // display.
            jobDesc = jobDesc.replace("示例平台", getContext().getString(R.string.app_name));
            detailsText.setText(jobDesc);
        }
        List<SignUserEntity> users = workDetail.getUsers();
        if (entryCountLayout != null) {
            if (!ListUtil.isEmpty(users) && workDetail.specialJobType != 1) {
                entryCountText.setText(workDetail.getEntryCount() + "人已报名");
                entryCountLayout.setVisibility(View.VISIBLE);
                // Number of 38 dp avatar slots that fit after 24 dp of padding. Example at density
                // 3 on a 1080 px screen: (1080-72)/114 = 8.
                int limitCount = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24)) / DensityUtil.dp2px(context, 38);
                int entryCount = 0;
                // With fewer users than slots, every user is shown and entryCount stays 0, so no
                // "..." slot appears. Otherwise the last slot becomes "...", with entryCount =
                // total - slots + 1. Example: 20 sign-ups and 8 slots give 13.
                if (users.size() < limitCount) {
                    limitCount = users.size();
                } else {
                    entryCount = workDetail.getEntryCount() - limitCount + 1;
                }
                // Cleared first so a second bind does not add the avatars twice.
                signUserLayout.removeAllViews();
                for (int i = 0; i < limitCount; i++) {
                    signUserLayout.addView(createSignUserView(users.get(i).getLogo(), users.get(i).getName(), i == limitCount - 1, entryCount));
                }
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "P0240002", workDetail.getPartJobId());
            } else {
                entryCountLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Runs for messages posted to handler. The countdown message asks the host activity, which
     * must implement BrowserContract.BrowserView, to fetch data again. Returning false also lets
     * the Handler's own handleMessage run.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == MSG_APPLY_COUNTDOWN) {
            BrowserContract.BrowserView browserView = (BrowserContract.BrowserView) getActivity();
            browserView.getData();
        }
        return false;
    }


    /**
     * When the sex text is visible, a separator is put before the tip so both read on one line.
     */
    public void showInterviewTip(int id) {
        educationText.setVisibility(View.VISIBLE);
        if (sexText.getVisibility() == View.VISIBLE) {
            educationText.setText(" | " + getString(id));
        } else {
            educationText.setText(getString(id));
        }
    }

    /**
     * Routes clicks by view id. The sign button always calls sign(true); the description and date
     * links toggle between 6 and 500 lines.
     */
    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_back) {//返回
            getActivity().onBackPressed();
        } else if (i == R.id.work_detail_collect_rl || i == R.id.work_collect_icon) {
            collect();
        } else if (i == R.id.to_sign) {
            sign(true);
        } else if (i == R.id.layout_load_more) {
            // The view's tag must hold a Boolean. true means the next click expands the text, and
            // the tag is flipped after each click.
            boolean status = (boolean) v.getTag();
            if (status) {
                workDateDescText.setMaxLines(500);
                loadMoreText.setText("点击收起");
                loadMoreText.setCompoundDrawables(null, null, loadMoreUpDrawable, null);
            } else {
                workDateDescText.setMaxLines(6);
                loadMoreText.setText("点击展开");
                loadMoreText.setCompoundDrawables(null, null, loadMoreDownDrawable, null);
            }
            loadMoreText.setCompoundDrawablePadding(DensityUtil.dp2px(context, 8));
            v.setTag(!status);
        } else if (i == R.id.tv_user_agreement) {
            if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getProtocolLink()))
                ArouterNavigator.newInstance("/common/baseweb")
                        .withString("prdUrl", protocolEntity.getProtocolLink())
                        .withString("title", protocolEntity.getTitle())
                        .navigation(context);
        } else if (i == R.id.tv_check_more) {
            // 6 lines means setupDescriptionExpand or an earlier click collapsed the text.
            if (detailsText.getMaxLines() == 6) {
                detailsText.setMaxLines(500);
                checkMoreText.setText("点击收起");
                savedScrollY = scrollContainer.getScrollY(); // 保存点击展开按钮时的滚动位置
            } else {
                detailsText.setMaxLines(6);
                checkMoreText.setText("查看更多");
                // 恢复到之前保存的滚动位置，而不是顶部
                scrollContainer.scrollTo(0, savedScrollY);

            }
        }
    }

    /**
     * Reports exposure and click under location 1001 when adding a favourite and 1002 when
     * removing one. The presenter then toggles the favourite, and the result comes back through
     * setCollection.
     */
    public void collect() {
        if (!workDetail.isHasFavorite()) {//添加到收藏
            traceExposureEvent(1003L, 1001L);
            traceClickEvent(1003L, 1001L);
        } else {
            traceExposureEvent(1003L, 1002L);
            traceClickEvent(1003L, 1002L);
        }

        presenter.collect(workDetail, workId);
    }

    /**
     * Entry point of the apply flow, throttled to one call per 500 ms. Group-buying jobs with
     * status "2", "3" or "4" stop early, as do other jobs with status "2". The remaining cases go
     * to store choice, an ended or paused toast, login, or the full check chain that leads to an
     * apply.
     */
    public void sign(boolean pendingSignClick) {
        if (clickThrottle.inThreshold()) return;
        clickThrottle.onClick();
        // Recorded before the null check so onActivityResultSelf sees the latest value.
        this.pendingSignClick = pendingSignClick;
        if (workDetail == null) return;

        if (workDetail.isBuyingPatterns()) {
            int status;
            switch (String.valueOf(workDetail.getButtonStatus())) {
                case "3":
                    status = 1;
                    break;
                case "4":
                    status = 2;
                    break;
                case "2":
                    status = 0;
                    break;
                default:
                    status = -1;
            }
            switch (status) {
                case 0:
                    // Already applied in group-buying mode: opens the sign-success page directly
                    // with the share data and company fields.
                    Bundle bundle = new Bundle();
                    ApplyResponseParam param = new ApplyResponseParam();
                    param.setAnnouncedTime(workDetail.getAnnouncedTime());
                    param.setShareDesc(workDetail.getShareDesc());
                    param.setShareToast(workDetail.getShareToast());
                    bundle.putSerializable("hotWorkSign", param);
                    bundle.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());

                    bundle.putLong("mainPartJobId", workDetail.getPartJobId());
                    bundle.putInt("jobLineType", workDetail.getJobLineType());
                    bundle.putInt("classId", workDetail.getClassId());
                    bundle.putString("title", shareTitle);
                    bundle.putString("jobContent", shareContent);
                    bundle.putString("targetUrl", shareUrl);
                    bundle.putString("miniAppShare", miniAppShareUrl);
                    bundle.putString("iconUrl", companyLogoUrl);
                    bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                    bundle.putString("sharePicture", workDetail.getShareImgAfter());
                    if (workDetail.getCompany() != null) {
                        bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        bundle.putString("companyName", workDetail.getCompany().getName());
                        bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                    }

                    TrackUtil.uploadSignSuccessEvent(workDetail);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    SignSuccessRouter.INSTANCE.jumpToSignSuccessActivity((Activity) context, intent);
                    return;
                case 1:
                    showToast("该岗位已结束，看看其他岗位吧");
                    return;
                case 2:
                    showToast("该岗位已暂停，看看其他岗位吧");
                    return;
            }
        } else {
            // Already applied to an ordinary job: opens the sign detail page for this application.
            if ("2".equals(workDetail.getButtonStatus())) {
                Bundle bundle = new Bundle();
                bundle.putString("title", shareTitle);
                bundle.putString("jobContent", shareContent);
                bundle.putString("targetUrl", shareUrl);
                bundle.putString("miniAppShare", miniAppShareUrl);
                bundle.putString("iconUrl", companyLogoUrl);
                bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                ArouterNavigator.newInstance("/jobs/sign_detail")
                        .withBundle(bundle)
                        .navigation(context);
                return;
            }

        }
        // The route's activityId is attached to the entity before it is put into the bundle.
        workDetail.setActivityId(activityId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", workDetail);
        bundle.putString("applySourceType", applySourceType);
        if ("1".equals(workDetail.getButtonStatus())) {
            // Store choice: a logged-out user is sent to login; otherwise the store page opens
            // with request code 100, and onActivityResultSelf handles its result.
            showLoadingDialog();
            if (StringUtil.isEmpty(DBUtil.getToken(context))) {
                ArouterNavigator.newInstance("/login/login").navigation(context);
            } else {
                bundle.putLong("partJobTypeId", partJobTypeId);
                ArouterNavigator.newInstance("/jobs/choose_store")
                        .withLong("partJobTypeId", partJobTypeId)
                        .navigation((Activity) context, 100);
            }
            dismissLoadingDialog();
        } else if ("3".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已结束，看看其他岗位吧");
        } else if ("4".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已暂停，看看其他岗位吧");
        } else if (StringUtil.isEmpty(DBUtil.getToken(context))) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                ArouterNavigator.newInstance("/login/login")
                        .navigation(getActivity(), 1);
            }
            traceClickEvent(1001L, 1001L);
        } else {
            // The progress indicator is hidden by each failure callback of the virtual-job and
            // location checks.
            showProgress();

            VirtualJobHandler.INSTANCE.handleVirtualWork(context, workDetail, () -> {
                        ApplyLocationCheckKt.checkLocation(context, workDetail, () -> {
                                    // Three apply routes: the controller's new apply; a direct
                                    // check of this job alone, stored at key 0; or a request for
                                    // the job's multi-job items.
                                    if (applySwitch.newApply()) {
                                        applyPresenter.apply(workDetail, applySwitch);
                                    } else if (!shouldShowMultiJobs()) {
                                        SparseArray<String> jobs = new SparseArray<>();
                                        jobs.put(0, String.valueOf(workDetail.getPartJobId()));
                                        checkLocation(workDetail, jobs, null, presenter, pendingSignClick);
                                    } else {
                                        presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()), pendingSignClick);
                                    }

                                    // These callbacks are Kotlin functions that must return a
                                    // value to Java; null is returned because they produce
                                    // nothing.
                                    return null;
                                },
                                () -> {
                                    hideProgress();
                                    return null;
                                });
                        return null;
                    }
                    , () -> {
                        hideProgress();
                        return null;
                    });


            // The apply click is traced both in the logged-out branch and here.
            traceClickEvent(1001L, 1001L);
        }
    }

    /**
     * Checks only the login state. A logged-out user goes to the login page and no request is
     * made; otherwise the given presenter validates the selected jobs with a null fourth argument.
     */
    public void checkLocation(final WorkDetailEntity workDetail, SparseArray<String> jobs, Map<String, Boolean> completed, final MultiJobContract.MultiJobPresenter presenter, boolean pendingSignClick) {
        if (LoginUtil.isLogout(getContext())) {
            ArouterNavigator.newInstance("/login/login").navigation(getContext());
            return;
        }
        presenter.getApplyValidateState(jobs, completed, workDetail, null, pendingSignClick);
    }


    /**
     * Keeps entries dated today or later, compared as strings. This works because yyyy-MM-dd text
     * sorts in date order. Spaces are removed first. Each kept entry is shortened to its MM.dd
     * part, and entries are joined with "、". An empty array, or no future dates, gives "".
     */
    public static String getSimpleDate(String[] dateArray) {
        String date = TimeFormatUtil.formatDate("yyyy-MM-dd", new Date());
        List<String> datelist = new ArrayList<>();
        final StringBuilder shortStr = new StringBuilder();
        for (int i = 0; i < dateArray.length; i++) {
            String actualDate = dateArray[i].replace(" ", "");
            if (actualDate.compareTo(date) >= 0) {
                datelist.add(actualDate);
                actualDate = actualDate.replaceAll("-", ".");
                // substring(5) drops the "yyyy." prefix, so every kept entry must be at least 5
                // characters long.
                shortStr.append(actualDate.substring(5, actualDate.length()));
                shortStr.append("、");
            }
        }
        String simpleDate = shortStr.toString();
        // Removes the trailing separator left by the loop.
        if (simpleDate.length() > 1) {
            simpleDate = simpleDate.substring(0, simpleDate.length() - 1);
        }
        return simpleDate;
    }

    /**
     * Called by the presenter after collect; updates only the icon, not workDetail.
     */
    @Override
    public void setCollection(boolean isCollected) {

        if (isCollected) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    /**
     * The dialog is built once with a single button; each call replaces its message before showing
     * it.
     */
    @Override
    public void showOnComplaint(String msg) {
        if (complaintDialog == null) {
            complaintDialog = new QTSimpleDialog(getContext());
            complaintDialog.setPositiveText("知道了");
            complaintDialog.setTitle("提示");
            complaintDialog.hideCancel();
        }
        complaintDialog.setMsg(msg);
        complaintDialog.show();
    }

    /**
     * After a logged-in sign success it contacts the employer and asks onResume to refresh the
     * host. Result code 102 is set on the host activity in either case.
     */
    @Override
    public void onSignSuccess(boolean isLogout) {
        if (!isLogout) {
            handleContact();
            refreshOnResume = true;
        }

        if (getActivity() != null) {
            getActivity().setResult(102);
        }
    }

    /**
     * The host activity forwards its results here. Code 103 with data is a paid apply: the
     * selected card is marked signed and the payment popup opens. From the store page (request
     * 100), code 102 contacts the employer when no sign click is pending. RESULT_OK leads to the
     * branch chosen by the returned flags.
     */
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103 && data != null) {
            WorkDetailEntity detail = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(200);//报名成功

            showPayDialog(detail, jobApplyId, applyResponse);
        }

        if (requestCode == 100 && !pendingSignClick && resultCode == 102) {
            handleContact();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Bundle args = data.getExtras();
            if (args != null) {
                boolean whiteUser = args.getBoolean("blocked", false);
                boolean sexApply = args.getBoolean("sexualLimited", false);
                boolean showChangeInfoApply = args.getBoolean("userInfoNotFilled", false);
                applyResponseParam = (ApplyResponseParam) args.getSerializable("param");

                // The flags are checked in priority order: blocked user, sex limit, apply-chance
                // info, missing user info, and otherwise the sign-success page.
                if (whiteUser) {
                    String msg = args.getString("message", "报名受限");
                    showOnComplaint(msg);
                } else if (sexApply) {
                    String message = args.getString("message");
                    ToastUtil.showCustomizeToast(context, message);
                } else if (applyResponseParam != null) {
                    showApplyUseDialog();
                } else if (showChangeInfoApply) {
                    Bundle mBundle = new Bundle();
                    ApplyResponseParam info = new ApplyResponseParam();
                    info.setName(DBUtil.getName(context));
                    mBundle.putSerializable("info", info);
                    mBundle.putSerializable("detail", workDetail);
                    ArouterNavigator.newInstance("/jobs/register_edit")
                            .withBundle(mBundle)
                            .navigation(context);
                } else {

                    args.putString("title", shareTitle);
                    args.putString("jobContent", shareContent);
                    args.putString("targetUrl", shareUrl);
                    args.putString("miniAppShare", miniAppShareUrl);
                    args.putString("iconUrl", companyLogoUrl);
                    if (workDetail != null) {
                        args.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());

                        // Status "5" shares the before image; every other status shares the after
                        // image.
                        switch (String.valueOf(workDetail.getButtonStatus())) {
                            case "5":
                                args.putString("sharePicture", workDetail.getShareImgBefore());
                                break;
                            default:
                                args.putString("sharePicture", workDetail.getShareImgAfter());
                        }
                        args.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        if (workDetail.getCompany() != null) {
                            args.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        }
                    }

                    // These lines dereference workDetail outside the null check above.
                    // initArguments() keeps it non-null. The ids of an apply the store page made come first.
                    args.putLong("mainPartJobApplyId", args.getLong("mainPartJobApplyId", workDetail.getPartJobApplyId()));
                    args.putLong("mainPartJobId", args.getLong("mainPartJobId", workDetail.getPartJobId()));
                    args.putInt("jobLineType", workDetail.getJobLineType());
                    args.putInt("classId", workDetail.getClassId());
                    if (workDetail.getCompany() != null) {
                        args.putString("companyName", workDetail.getCompany().getName());
                        args.putString("companyLogo", workDetail.getCompany().getLogo());
                    }

                    TrackUtil.uploadSignSuccessEvent(workDetail);
                    Intent intent = new Intent();

                    intent.putExtras(args);
                    SignSuccessRouter.INSTANCE.jumpToSignSuccessActivity((Activity) context, intent);
                }


            }
        }

    }

    @Override
    public void showToast(String tvToast) {
        ToastUtil.showShortStr(tvToast);
    }

    /**
     * Same binding order as onActivityCreated but with a new bundle; the views found in initView
     * are reused.
     */
    public void refresh(Bundle data) {
        initArguments(data);
        bindWorkDetail();

        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
        presenter.getConfirmPopInfo();
    }

    /**
     * The controller receives the whole map, and this page keeps only the entry for its own
     * template. Without a templateId the previous confirmPopInfo stays.
     */
    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> confirmPopInfo) {
        applyPresenter.setConfirmPopInfoMap(confirmPopInfo);
        if (!TextUtils.isEmpty(templateId)) {
            this.confirmPopInfo = confirmPopInfo.get(templateId);
        }
    }

    /**
     * Registers the list in viewDataMap under a key made from the recommend position ids plus
     * "1001", carrying the first item's job data, so the scroll scan reports the list once it
     * scrolls into view. The adapter receives the same map and track position.
     */
    @Override
    public void showRecommendJob(List<WorkEntity> partJobRecommendList) {
        if (!ListUtil.isEmpty(partJobRecommendList)) {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            if (viewDataMap != null) {
                JumpEntity jumpEntity = new JumpEntity();
                jumpEntity.businessType = DEFAULT_TYPE;
                if (partJobRecommendList.size() > 0) {
                    WorkEntity workEntity = partJobRecommendList.get(0);
                    jumpEntity.businessId = workEntity.getPartJobId();
                    jumpEntity.distance = workEntity.getDistance();
                    jumpEntity.qtsRemark = workEntity.qtsRemark;
                    jumpEntity.algorithmStrategyId = workEntity.algorithmStrategyId;
                }

                String key = String.valueOf(trackPositionRecommend.positionFir) + trackPositionRecommend.positionSec + "1001";
                viewDataMap.put(key, new ViewAndDataEntity(trackPositionRecommend, 1L, recommendList, jumpEntity));
            }
            recommendAdapter = new RecommendAdapter(context, partJobRecommendList, trackPositionRecommend);
            recommendAdapter.setComputerMap(viewDataMap);
            recommendAdapter.setOnSignClickListener(new JobClickListener() {
                @Override
                public void onClick(WorkEntity entity, CommonJobVH holder) {
                    // Kept so that onSignSuccess(200) can mark this card signed and refresh its
                    // button.
                    selectedWork = entity;
                    selectedVH = holder;
                    if (LoginUtil.isLogout(getContext())) {
                        ArouterNavigator.newInstance("/login/login")
                                .navigation();
                        return;
                    }

                    // Cleared so a response from an earlier payment is not reused for this card's
                    // apply.
                    applyResponse = null;
                    applyPresenter.getBossAccountIdId(String.valueOf(entity.getPartJobId()), 200);
                }
            });
            recommendList.setAdapter(recommendAdapter);
        } else {
            recommendTitle.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }

    }

    @Override
    public void setMultiJobItems(PartJobRecommend partJobRecommend) {
        // The object is kept, but its own recommend list is emptied in place.
        multiJobRecommend = partJobRecommend;

        if (partJobRecommend != null && partJobRecommend.partJobRecommendList != null) {
            partJobRecommend.partJobRecommendList.clear();
        }
    }

    /**
     * Presenter callback that opens the confirm popup for the current job.
     */
    @Override
    public void checkApplyStatus(boolean pendingSignClick) {
        showApplyCheck(pendingSignClick);
    }

    @Override
    public void setDialogEnabled(String msg, boolean btnEanbel) {
        setMultiDialogEnabled(msg, btnEanbel);
    }

    /**
     * If the popup is showing, the message and enabled state go to its button. Otherwise only a
     * non-empty message is shown as a toast.
     */
    public void setMultiDialogEnabled(String msg, boolean btnEanbel) {
        if (jobInfoPopup != null && jobInfoPopup.isShowing()) {
            jobInfoPopup.setBtnEnabled(msg, btnEanbel);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showShortStr(msg);
            }
        }
    }

    @Override
    public void setDialogDismiss() {
        if (jobInfoPopup != null) {
            jobInfoPopup.dismiss();
        }
    }

    /**
     * Result 2 shows the agreement link and a disagree option that can lead back to sign(). Result
     * 1 shows only the remark. Any other result hides both. The entity is kept for the link click
     * and the coin dialog.
     */
    @Override
    public void onUserAgreementSuccess(SignInProtocolEntity protocolEntity) {
        this.protocolEntity = protocolEntity;
        if (protocolEntity.getResult() == 2) {
            agreementTipsLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
            remarkText.setText(protocolEntity.getRemark());
            userAgreementText.setText("《" + protocolEntity.getTitle() + "》");
            disagreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                    confirmDialog.initDataOnce("不同意将失去免费课程机会", "", "仍不同意", "同意并报名", new CommonNormalDialog.PositiveBtnListener() {
                        @Override
                        public void onPositiveBtnShow(CommonNormalDialog dialog) {

                        }

                        @Override
                        public void onPositiveBtnClick(CommonNormalDialog dialog) {
                            dialog.dismiss();
                            // Re-enters sign(true), so the 500 ms throttle still applies.
                            sign(true);
                        }
                    });
                    confirmDialog.show();
                }
            });
        } else if (protocolEntity.getResult() == 1) {
            agreementLayout.setVisibility(View.GONE);
            agreementTipsLayout.setVisibility(View.VISIBLE);
            remarkText.setText(protocolEntity.getRemark());
        } else {
            agreementLayout.setVisibility(View.GONE);
            agreementTipsLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Restores what onPause dismissed, schedules a visibility scan, resumes the controller,
     * refreshes the host after a sign success and reports page and favourite exposure.
     */
    @Override
    public void onResume() {
        super.onResume();

        ConfirmJobPopup popup = jobInfoPopup;
        if (popup != null && popupAnchorView != null) {
            popup.reShow(popupAnchorView);
        }
        reShow();
        applyPresenter.onPageResume();
        if (refreshOnResume) {
            dismissLoadingDialog();
            if (getActivity() instanceof WorkDetailContainerNewActivity) {
                ((WorkDetailContainerNewActivity) getActivity()).refresh();
            }
        }
        // Cleared on every resume, so a refresh happens at most once per sign success.
        refreshOnResume = false;

        if (workDetail != null) {
            traceExposureEvent(1001L, 1001L);

            if (workDetail.isHasFavorite() && favoriteId > 0) {
                traceExposureEvent(1003L, 1002L);
            } else {
                traceExposureEvent(1003L, 1001L);
            }
        }
    }

    public void reShow() {
        if (scrollView != null && scrollHandler != null) {
            // The scan runs 300 ms later. Calls are not merged, so fast scrolling queues several
            // scans; each reports only views that newly became visible.
            scheduleScrollCheck();
        }
    }

    private void scheduleScrollCheck() {
        scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_CHECK, 300);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (jobInfoPopup != null && jobInfoPopup.isShowing()) {
            jobInfoPopup.dismiss();
            // Marked so onResume shows the popup again at the saved anchor.
            jobInfoPopup.needReshow(true);
        }
        // Resetting the flags means views still on screen are reported again after the page
        // returns.
        hideView();
    }

    /**
     * Sets every tracked view's shown flag to false on an io thread. The emitter sends nothing;
     * the work is only the flag reset.
     */
    public void hideView() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (viewDataMap != null && viewDataMap.size() > 0) {
                for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                    ViewAndDataEntity viewDataEntity = entry.getValue();
                    viewDataEntity.isShow = false;
                }
            }

        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Shown at most once per fragment, only with an activity, a salary and button status "6" or
     * "7". Its sign button goes through sign(true).
     */
    public void showCoinDialog(Activity activity, NewerWelfareRewardBean detail) {
        if (activity == null || getWorkDetail() == null || getWorkDetail().getSalary() == null)
            return;
        if (!("6".equals(getWorkDetail().getButtonStatus()) || "7".equals(getWorkDetail().getButtonStatus())))
            return;
        if (coinDialog != null)
            return;
        if (NullCheckUtil.isNotNull(getWorkDetail().getSalary())) {
            coinDialog = new RewardPopDialog(activity);
            coinDialog.setValues(detail, getWorkDetail().getSalary(), 0L, getWorkDetail(), protocolEntity);
            coinDialog.show();
            coinDialog.setMClickCoinListener(new RewardPopDialog.OnSignClickListener() {
                @Override
                public void onSignClick() {
                    CommonWorkDetailFragment.this.sign(true);
                }
            });
        }
    }

    /**
     * The popup is created on the first call with this submit listener and track position. Later
     * calls update only its job info and job list and keep the first listener. The anchor is saved
     * for onResume.
     */
    public void showJobInfoDialog(View view, long partJobId, PartJobRecommend partJobRecommendEntity, ConfirmJobPopup.SubmitListener submitListener, TrackPositionIdEntity sign2, WorkDetailEntity workDetail, ConfirmPopInfo confirmPopInfo) {
        popupAnchorView = view;
        if (jobInfoPopup == null) {
            jobInfoPopup = new ConfirmJobPopup(getContext(), partJobId, partJobRecommendEntity, submitListener, sign2, workDetail, confirmPopInfo);
        } else {
            jobInfoPopup.setConfirmPopInfo(workDetail, confirmPopInfo);
            jobInfoPopup.setMultiJobs(partJobRecommendEntity);
        }
        jobInfoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The popup is created even when the job has no fee info, but it is shown only when jobFeeVO
     * exists. A null price is passed as "". The response and job id are saved for the success
     * dialog.
     */
    @Override
    public void showPayDialog(WorkDetailEntity detail, String jobApplyId, ApplyResponseEntity applyResponse) {
        if (payPopup == null) {
            payPopup = new PayPopupWindow(context, getActivity().getWindow());
        }
        if (detail.jobFeeVO == null) return;
        this.applyResponse = applyResponse;
        payPartJobId = detail.getPartJobId();
        payPopup.setData(detail.jobFeeVO.getFeeRushPrice() == null ? "" : detail.jobFeeVO.getFeeRushPrice(), jobApplyId, payCallback, 1062L);
        payPopup.showAtLocation(workRootLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Reports that the user contacted the employer for this application; handleContact calls it
     * after the QQ answer arrives.
     */
    public void uploadContacted(long partJobApplyId) {
        new CommonApiPresenter(context).uploadUserContacted(String.valueOf(partJobApplyId));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The compliance manager handles call-permission results first; any result it rejects goes
        // to the default handling.
        if (!permissionManager.setupRequestPermissionsResult(PermissionComplianceManager.Companion.getCODE_CALL(), requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // handler exists only from here on, so anything that posts to it must run after
        // onCreateView.
        handler = new Handler(this);
        return rootView;
    }

    /**
     * Layout resource that subclasses inflate in onCreateView.
     */
    public abstract int getLayoutId();

    @Override
    public void onSignSuccess(int statusCode) {
        // Only 200 is handled: the selected recommended card is marked signed locally and its
        // button redrawn.
        switch (statusCode) {
            case 200:
                if (selectedWork != null && selectedVH != null) {
                    selectedWork.client_local_jobSigned = true;
                    selectedVH.setupBtState(selectedWork);
                }
                break;
        }
    }

    /**
     * Stops the sign subscription, the presenter, the entry timer and pending handler messages
     * before the views go away.
     */
    @Override
    public void onDestroyView() {
        if (signDisposable != null) {
            signDisposable.dispose();
        }
        presenter.destroy();
        if (entryCountDownTimer != null) {
            entryCountDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes again in case onDestroyView did not run; disposing an already disposed
        // Disposable has no effect.
        if (signDisposable != null) {
            signDisposable.dispose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactHelper = new ContactHelper(getContext());
        // The track positions are made here, before any view exists, because showApplyCheck and
        // showRecommendJob read them later.
        trackPositionRecommend = new TrackPositionIdEntity(1062L, 1002L);
        trackPositionSign = new TrackPositionIdEntity(1062L, 1004L);
        // The subscription starts in onCreate; initView's call finds it still live and adds
        // nothing.
        subscribeSignEvent();
    }

    protected TrackPositionIdEntity trackPositionRecommend, trackPositionSign;

    /**
     * Inner class, so an enclosing fragment is needed to create it. Every scroll change queues a
     * visibility scan.
     */
    public class OnCustomScrollViewListener implements NestedScrollView.OnScrollChangeListener {

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            String logStr = " onScrollChange = scrollY" + scrollY + "\n" +
                    "oldScrollY" + oldScrollY;
            // re-check which tracked views became visible after scrolling
            scheduleScrollCheck();
        }
    }
}
