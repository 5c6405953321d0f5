/*
 * Shows the page that follows a successful job application. It either builds a contact panel,
 * follow-up prompts and a list of recommended jobs, or hides its content and opens an online chat
 * with the employer. initView reads the route extras and picks one of these two paths. showButton
 * then sets up a contact action from the first job in the apply response and chains into the
 * contract dialog, the WeChat QR dialogs and the follow-service button through their close
 * callbacks. Views registered in viewDataMap are checked for exposure by the handler on scroll and
 * resume, and reset on pause. Payment for a recommended job runs through onActivityResult,
 * showPayDialog and payCallback.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.SignSuccessRecommendAdapter;
import com.obdatix.customer.jobs.job.component.MultiEmployerSheet;
import com.obdatix.customer.jobs.job.dialog.SignSuccessDialog;
import com.obdatix.customer.jobs.job.dialog.WechatQrCodeDialog;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.entity.FollowServiceConfigEntity;
import com.obdatix.customer.jobs.job.entity.JobIdBean;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.AppConfig;
import base.core.common.abtest.AbTestUtil;
import app.core.common.config.ActivityTypes;
import app.pay.presenter.ImChatStarter;
import app.trace.util.TrackingHelper;
import app.util.ContactConfigUtil;
import app.util.DensityUtil;
import app.util.KeyboardUtil;
import app.util.LoginUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.ViewUtil;
import jobs.follow.config.FollowServiceConfigHolder;
import app.job.contract.ApplySuccessContract;
import app.ad.feed2.JobApplyController;
import shared.app.customer.jobs.job.listener.OnSignClickListener;
import app.jobs.presenter.ApplyPresenter5;
import app.router.ArouterNavigator;
import shared.app.lib.route.core.util.MiniProgramJumper;
import app.main.lib.router.core.param.RouteParamParser;
import app.log.LogUtil;
import app.core.pay.PayCallback;
import app.eventbus.QEventBus;
import app.imageloader.ImageLoaderProvider;
import analytics.click.EventTracker;
import config.remote.RemoteConfig;
import flutter.bridge.json.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract page base whose layout must provide every view id looked up in initView. Remote results
 * from the viewCache requests come back through the ApplySuccessView callbacks below, such as
 * showRecommend, showPayDialog, applySuccess and applyFailed.
 */
public abstract class CommonSignSuccessActivity extends AbsBackActivity<ApplySuccessContract.ApplySuccessPresenter> implements ApplySuccessContract.ApplySuccessView {

    /**
     * Links the requestPermissions call in the phone contact click to the matching case in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_CALL_PERMISSION = 1001;
    /**
     * Passed to the recommend adapter, which uses it for the recommendation cards' tracking
     * positions.
     */
    public TrackPositionIdEntity recommendTrackPosition = new TrackPositionIdEntity(1083L,1001L);
    /**
     * Used for every contact button and for the follow-service button. The third tracking value
     * (x) tells them apart, for example 1 for QQ, 5 for phone and 17 for follow service.
     */
    public TrackPositionIdEntity contactTrackPosition = new TrackPositionIdEntity(1083L,1002L);
    public LinearLayout recommendItem;
    public RecyclerView recommendList;
    /**
     * Holds the latest list given to showRecommend; it may be null or empty, and then the
     * recommend section is left unchanged.
     */
    public List<WorkEntity> recommendWorks;
    public SignSuccessRecommendAdapter recommendAdapter;
    public RelativeLayout containerLayout;
    /**
     * Parsed from the route extras in initView and left at 0 when missing. startOnlineChat refuses
     * to open a chat while this or partJobApplyId is 0.
     */
    public long partJobId;
    public long partJobApplyId;
    /**
     * Read together with classId only by isSingleEmployerLine to decide whether the contract
     * dialog path is used.
     */
    public int jobLineType;
    public int classId;
    /**
     * Filled in initView with one entry per job in the apply response, in list order. Only the
     * first entry's partJobId is used for the page-info requests.
     */
    public List<JobIdBean> jobIdBeans = new ArrayList<>();
    /**
     * Assigned near the end of initView on both paths. The sign-success subscription and the
     * recommend click both read it.
     */
    public JobApplyController protocolPresenter;
    public String companyLogo;
    public String companyName;
    /**
     * Non-null once a QR dialog has been built. showButton reads it, together with contractDialog,
     * to decide whether to show the follow-service button directly.
     */
    public WechatQrCodeDialog qrCodeDialog;
    /**
     * Non-null once showContractDialog has built it. showWechatQrCodeDialog then declines to open
     * a second dialog.
     */
    public SignSuccessDialog contractDialog;
    public NestedScrollView scrollContainer;
    public ImageView followServiceIcon;
    public FrameLayout followServiceLayout;
    public TextView footerTextView;
    public TextView extraTextView;
    public View contactLayout;
    public TextView tipsView;
    public TextView titleView;
    public TextView contentView;
    public Button contactButton;
    public TextView contactTextView;
    public View contactTipsLayout;
    public ImageView closeIcon;
    /**
     * Kept as a field so onRequestPermissionsResult can still dial or copy the number after the
     * permission prompt returns.
     */
    public String contactNo;
    /**
     * Built on the first payment success and reused on later ones.
     */
    public AlertDialog successDialog;
    /**
     * Set when a pay popup is shown or a pay result arrives, and cleared on each new recommend
     * click. The success dialog's contact button passes it, with payPartJobId, to jumpToSuccess.
     */
    public ApplyResponseEntity payApplyResponse;
    public long payPartJobId;
    public PayPopupWindow payPopup;
    /**
     * Created on the first multi-employer contact click and reused. reShow also forwards to it.
     */
    public MultiEmployerSheet employerSheet;
    public static final int REQUEST_CODE_PAY = 10001;
    /**
     * Deserialized from the extras. Most display methods dereference it, so they must only run
     * after initView has set it.
     */
    public ApplyResponseEntity applyResponse;
    /**
     * A single instance reused for every exposure event; each event overwrites its position, jump
     * and strategy fields before it is sent.
     */
    public TraceData traceData = new TraceData();
    public Disposable signEventDisposable;

    /**
     * Consulted only on API 23 and above, where CALL_PHONE is granted at runtime.
     */
    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean shouldShowCallRationale() {
        // This returns true when the system would show a rationale, which happens after the user
        // denied once without picking "don't ask again". In that case the click handler copies
        // the number instead of asking.
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
    }

    /**
     * Returns true for jobLineType 1 whatever the classId, and for jobLineType 0 only when classId
     * is 10139. For example, jobLineType 0 with classId 5 gives false, and any other line type
     * gives false.
     */
    private boolean isSingleEmployerLine() {
        boolean isSingleEmployer = false;
        if (jobLineType == 0) {
            if (classId == 10139) {
                isSingleEmployer = true;
            }
        } else if (jobLineType == 1) {
            isSingleEmployer = true;
        }
        return isSingleEmployer;
    }

    /**
     * Maps a tracking key to a view and its tracking data. The map is concurrent because the main
     * thread adds entries while hideView walks it on an io thread. It is also handed to the
     * recommend adapter. Registering the same position and x again replaces the earlier entry.
     */
    public Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();

    /**
     * Sends a click event keyed the same way as registerViewTrack: the first and second position
     * ids, then x + 1000, joined as text. For contactTrackPosition with x = 5 this gives "1083" +
     * "1002" + "1005" = "108310021005".
     */
    private void statisticNewEvent(TrackPositionIdEntity trackPositionIdEntity, long x) {
        TrackHelper.statisticNewEventAction(partJobId, 1, String.valueOf(trackPositionIdEntity.positionFir) + trackPositionIdEntity.positionSec + String.valueOf(x + 1000), 2, "");
    }

    /**
     * Registers a view for exposure tracking under the same key that statisticNewEvent uses for
     * clicks, so a view's exposure and its clicks share one key. The jump data marks the business
     * as type 1 with this page's partJobId.
     */
    private void registerViewTrack(TrackPositionIdEntity trackPositionIdEntity, long x, View view) {
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessType = 1;
        jumpEntity.businessId = partJobId;
        String key = String.valueOf(trackPositionIdEntity.positionFir) + trackPositionIdEntity.positionSec + String.valueOf(x + 1000);
        viewDataMap.put(key, new ViewAndDataEntity(trackPositionIdEntity, x, view, jumpEntity));
    }

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main
     * Looper. Only MSG_CHECK_EXPOSURE is handled; reShow posts it with a delay and each scroll
     * posts it at once.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_EXPOSURE:
                    if (viewDataMap != null && viewDataMap.size() > 0) {
                        for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                ViewAndDataEntity value = entry.getValue();
                                boolean currentShow = ViewUtil.isInView(value.view, scrollContainer);
                                // An exposure fires only on a change from hidden to visible. A
                                // view that stays on screen across many scroll checks is reported
                                // once until hideView resets its flag.
                                if (value.isShow == currentShow) {
                                    continue;
                                }
                                if (currentShow) {
                                    traceData.setTracePositon(value.mPositionIdEntity, value.mPositionThi);
                                    traceData.setJumpTrace(value.jumpEntity);
                                    // The strategy id is copied separately from the jump entity
                                    // onto the reused traceData.
                                    traceData.algorithmStrategyId = value.jumpEntity.algorithmStrategyId;
                                    TrackingHelper.traceExposureEvent(traceData);
                                }
                                value.isShow = currentShow;
                            }
                        }
                    }
                    break;
            }

        }
    };

    private void subscribeSignSuccessEvent() {
        // Guards against a second subscription if this runs again while the first is still active.
        // onDestroy disposes it.
        if (signEventDisposable == null || signEventDisposable.isDisposed()) {
            signEventDisposable = QEventBus.getInstance().toObservable(this, SignSuccessEvent.class)
                    .subscribe(event -> {
                        if (protocolPresenter.getWorkDetailEntity() != null) {
                            if (event instanceof SignSuccessEvent) {
                                // Only reacts when the event's partJobId matches the job held by
                                // protocolPresenter. onSignSuccess(200) then marks the tapped
                                // recommended job as signed.
                                if (protocolPresenter.getWorkDetailEntity().getPartJobId() == ((SignSuccessEvent) event).partJobId) {
                                    onSignSuccess(200);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * @param jobType 联系方式(1:QQ,2:微信,3:QQ群,4:微信公众号,5:电话)
     * @param contactNo 联系号码
     */
    private void showContactByType(int jobType, String contactNo) {

        // For WeChat, a job QR icon takes priority and opens the QR dialog. Without an icon,
        // single-employer lines get the contract dialog. Other contact ways go straight to the
        // single-employer check. For example, jobType 5 with jobLineType 1 opens the contract
        // dialog and returns.
        if (jobType == 2) {
            if (!TextUtils.isEmpty(applyResponse.getJobWeChatIcon())) {
                showWechatQrCodeDialog(contactNo);
                return;
            }

            if (isSingleEmployerLine()) {
                showContractDialog(jobType);
                return;
            }

        } else {
            if (isSingleEmployerLine()) {
                showContractDialog(jobType);
                return;
            }
        }

        // Reached only when no dialog branch returned; the follow-service QR is then shown if the
        // activity-type config allows it.
        boolean follow_service_show = ActivityTypes.isShowSignSuccessFollowService(this);
        if (!follow_service_show) {
            return;
        }
        showFollowServiceQrCode();
    }

    /**
     * Shows the floating follow-service button at most once, because later calls see it already
     * visible and do nothing. The config comes from the holder's cached value or, failing that, is
     * parsed from the remote "follow_service_config" string and then cached. An empty remote
     * string or a failed parse shows nothing.
     */
    private void showFollowService() {
        boolean follow_service_show = ActivityTypes.isShowSignSuccessFollowService(this);
        if (!follow_service_show) {
            return;
        }
        // The AB value "0" turns the follow-up feature off for this user.
        String ab = AbTestUtil.getSignSuccessFollowDServiceAbTest(this);
        if (ab.equals("0")) {//不跟进AB
            return;
        }

        FollowServiceConfigEntity config = FollowServiceConfigHolder.Companion.getFollowServiceConfigData();
        if (config == null) {
            String configData = RemoteConfig.getValue("follow_service_config", "");
            if (!TextUtils.isEmpty(configData)) {
                FollowServiceConfigEntity followServiceConfigEntity = GsonUtils.GsonToBean(configData, FollowServiceConfigEntity.class);
                if (followServiceConfigEntity == null) {
                    return;
                }
                FollowServiceConfigHolder.Companion.setFollowServiceConfigData(followServiceConfigEntity);

                // Without a link there is nothing to open, so the button stays hidden.
                if (!TextUtils.isEmpty(followServiceConfigEntity.getLink())) {
                    //尚未展示时
                    if (followServiceLayout.getVisibility() != View.VISIBLE) {
                        if (!TextUtils.isEmpty(followServiceConfigEntity.getGuideButton())) {
                            ImageLoaderProvider.getLoader().displayImage(followServiceIcon, followServiceConfigEntity.getGuideButton());
                        }
                        // The view is made visible before it is registered and reShow is called,
                        // so the delayed exposure check sees it on screen.
                        followServiceLayout.setVisibility(View.VISIBLE);
                        registerViewTrack(contactTrackPosition, 17, followServiceLayout);
                        reShow();
                        followServiceLayout.setOnClickListener(view -> {
                            statisticNewEvent(contactTrackPosition, 17);
                            if (AppUtil.isWeChatAppInstalled(CommonSignSuccessActivity.this)) {
                                try {
                                    // The config link is URL-encoded because it is passed as the
                                    // targetUrl query parameter of the mini-program page path.
                                    // UTF-8 is always supported by Java, so the catch is not
                                    // expected to run.
                                    MiniProgramJumper.jumpToWXMini(CommonSignSuccessActivity.this, "WX_MINI_PROGRAM_ID_PLACEHOLDER", "pages/webview/webview?targetUrl=" + URLEncoder.encode(followServiceConfigEntity.getLink(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Without WeChat the mini program cannot open, so only a toast is
                                // shown.
                                ToastUtil.showShortStr("请先安装微信哦~");
                            }
                        });
                    }

                }
            }
        } else {
            // Same steps as the branch above, but using the config already cached in the holder
            // instead of parsing the remote value.
            if (!TextUtils.isEmpty(config.getLink())) {
                //尚未展示时
                if (followServiceLayout.getVisibility() != View.VISIBLE) {
                    if (!TextUtils.isEmpty(config.getGuideButton())) {
                        ImageLoaderProvider.getLoader().displayImage(followServiceIcon, config.getGuideButton());
                    }
                    followServiceLayout.setVisibility(View.VISIBLE);
                    registerViewTrack(contactTrackPosition, 17, followServiceLayout);
                    reShow();
                    followServiceLayout.setOnClickListener(view -> {
                        statisticNewEvent(contactTrackPosition, 17);
                        if (AppUtil.isWeChatAppInstalled(CommonSignSuccessActivity.this)) {
                            try {
                                MiniProgramJumper.jumpToWXMini(CommonSignSuccessActivity.this, "WX_MINI_PROGRAM_ID_PLACEHOLDER", "pages/webview/webview?targetUrl=" + URLEncoder.encode(config.getLink(), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showShortStr("请先安装微信哦~");
                        }
                    });
                }

            }
        }
    }

    /**
     * Opens the generic follow-service QR dialog: an empty contact string and type 2, where the
     * merchant variant uses the contact number and type 1. Closing it falls through to
     * showFollowService so the floating button can still appear.
     */
    private void showFollowServiceQrCode() {
        String ab = AbTestUtil.getSignSuccessFollowDServiceAbTest(this);
        if (ab.equals("0")) {//不跟进AB
            return;
        }
        qrCodeDialog = new WechatQrCodeDialog(this);
        qrCodeDialog.setCallback(() -> {
            //弹窗关闭
            showFollowService();
        });
        qrCodeDialog.setQrCodeAndShow("", partJobId, 2);
    }

    /**
     * 展现支付成功的弹窗
     */
    private void showPaySuccessDialog() {
        if (successDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView close = view.findViewById(R.id.ifClose);
            StyleTextView contact = view.findViewById(R.id.tv_contact);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.traceClickEvent(new TraceData(1083L, 1106L, 1L));
                    successDialog.dismiss();
                }
            });
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    successDialog.dismiss();
                    // Dismisses first, then opens the success page for the job that was just paid
                    // for, using the response and job id saved in the pay fields.
                    viewCache.jumpToSuccess(payApplyResponse, payPartJobId);

                    TrackingHelper.traceClickEvent(new TraceData(1083L, 1103L, 1L));
                }
            });
            successDialog = new MyDailogBuilder(this).setCustomView(view).setWidth(0.83f).setCancelable(false).create().show();

        } else {
            successDialog.show();
        }

        TrackingHelper.traceExposureEvent(new TraceData(1083L, 1104L, 1L));
    }

    /**
     * 报名后推荐弹窗
     */
    private void showRecommendDialog() {
        if (successResponse == null || successResponse.getId() == 0) {
            return;
        }
        needRecommendDialog = false;
        SPUtil.setTodayHasShowSignSuccessRecommendDialog(this);
        View inflate = LayoutInflater.from(this).inflate(com.obdatix.customer.jobs.R.layout.job_dialog_recommend_work_layout, null);
        final AlertDialog recommendDialog = new AlertDialog.Builder(this).setView(inflate).create();
        inflate.findViewById(com.obdatix.customer.jobs.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                recommendDialog.dismiss();
                TrackPositionIdEntity trackPositionIdEntity = new TrackPositionIdEntity(1083L, 1007L);
                TrackHelper.statisticNewEventActionC(trackPositionIdEntity, 2L, new JumpEntity());
            }
        });
        inflate.findViewById(com.obdatix.customer.jobs.R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // Opens the recommended job's detail page and then finishes this activity, so back
                // from the detail page does not return here.
                ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", successResponse.getId()).navigation(CommonSignSuccessActivity.this);
                recommendDialog.dismiss();
                TrackPositionIdEntity trackPositionIdEntity = new TrackPositionIdEntity(1083L, 1007L);
                TrackHelper.statisticNewEventActionC(trackPositionIdEntity, 1L, new JumpEntity());
                finish();
            }
        });
        TextView titleTv = inflate.findViewById(com.obdatix.customer.jobs.R.id.tv_title);
        TextView workInfo = inflate.findViewById(com.obdatix.customer.jobs.R.id.tv_work_info);
        String title = successResponse.getSubTitle();
        if (!TextUtils.isEmpty(title)) {
            // Colors the subtitle up to and including its first '%'. For "95% matched", p = 2, so
            // "95%" is orange and " matched" is plain. A '%' at index 0, or no '%' at all, leaves
            // the whole title plain.
            int p = title.indexOf("%");
            if (p > 0) {
                String text0 = title.substring(0, p + 1);
                String text1 = title.substring(p + 1);
                titleTv.setText(new SpanUtils().append(text0).setForegroundColor(Color.parseColor("#FFFF8000")).append(text1).create());
            } else {
                titleTv.setText(title);
            }

        }
        // Null title or salary becomes an empty string so the span builder always gets text.
        String workName = successResponse.getTitle() == null ? "" : successResponse.getTitle();
        String salary = successResponse.getSalary() == null ? "" : successResponse.getSalary();
        workInfo.setText(new SpanUtils().append(workName).append("  ").append(salary).setForegroundColor(Color.parseColor("#FFFF8000")).create());
        ArrayList<LabelStyle> labels = successResponse.getLabels();
        if (labels != null && labels.size() > 0) {
            TagSingleLayout tagSingleLayout = inflate.findViewById(com.obdatix.customer.jobs.R.id.tslTags);
            tagSingleLayout.setVisibility(View.VISIBLE);
            tagSingleLayout.setTagDatas(labels);
        }
        // The window is adjusted after show(). The transparent background lets the layout's own
        // shape show, and the width is the screen width minus 64dp; a 1080px-wide screen at
        // density 3 gives 1080 − 192 = 888px.
        recommendDialog.show();
        Window window = recommendDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 64);
            window.setAttributes(params);
        }
        TrackPositionIdEntity trackPositionIdEntity = new TrackPositionIdEntity(1083L, 1007L);
        TrackHelper.statisticNewEventActionP(trackPositionIdEntity, 1L, new JumpEntity());
    }

    /**
     * Decided in initView from the exit-dialog config and the stored shown-today flag. It is
     * cleared by showRecommendDialog and applyFailed.
     */
    public boolean needRecommendDialog;
    /**
     * Null means no applySuccess result has arrived yet; an id of 0 means there is nothing to
     * recommend, and back exits.
     */
    public ApplySuccessResponse successResponse;

    /**
     * Builds the contract dialog only when the config allows it, the first job entry exists and
     * the contact way is 1 to 5. Both dialog callbacks then show the follow-service button, and
     * the contact callback also marks the first job as contacted.
     */
    private void showContractDialog(int contractType) {
        boolean show = ActivityTypes.isShowSignSuccessContract(this);
        if (!show) {
            return;
        }
        if (applyResponse.getPartJobList().size() != 0) {
            if (applyResponse.getPartJobList().get(0) != null) {
                if (contractType <= 5 && contractType >= 1) {
                    contractDialog = new SignSuccessDialog(this);
                    contractDialog.initButton(applyResponse, partJobId, partJobApplyId);
                    contractDialog.setCallback(new SignSuccessDialog.SignSuccessCallback() {
                        @Override
                        public void closeBtnClick() {
                            showFollowService();
                        }

                        @Override
                        public void contactBtnClick() {
                            applyResponse.getPartJobList().get(0).isClick = true;
                            showFollowService();
                        }
                    });
                }
            }
        }

    }

    private void showWechatQrCodeDialog(String contactNo) {
        // A separate AB value from the follow-service one; "0" turns the merchant QR off.
        String ab = ActivityTypes.getContractWechat(this);
        if (ab.equals("0")) { //不跟进AB
            return;
        }
        if (TextUtils.isEmpty(applyResponse.getJobWeChatIcon())) {
            return;
        }
        // Opens at most one of the contract and QR dialogs: if a contract dialog was already
        // built, no QR is shown.
        if (contractDialog != null) {
            return;
        }
        qrCodeDialog = new WechatQrCodeDialog(this);
        qrCodeDialog.setCallback(() -> {
            //弹窗关闭
            showFollowService();
        });
        qrCodeDialog.setQrCodeAndShow(contactNo, partJobId, 1);
    }

    /**
     * Reports this application id as contacted. Every contact-button click that runs it does so
     * before the follow-service step.
     */
    public void uploadContacted() {
        new CommonApiPresenter(this).uploadUserContacted(String.valueOf(partJobApplyId));
    }

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    /**
     * The only message the handler processes: a pass over viewDataMap for exposure changes.
     */
    public static final int MSG_CHECK_EXPOSURE = 1000;

    @Override
    public void showState() {
        if (applyResponse != null) {
            if (!TextUtils.isEmpty(applyResponse.getTips())) {
                refreshTips();
            }
            if (applyResponse.getQueueCount() > 0) {
                contentView.setText(getString(R.string.queue_tips, applyResponse.getQueueCount()));
            } else if (applyResponse.getSuccessCount() > 1) {
                contentView.setText("主动联系商家，更有机会被录用哦");
            }

        }
    }

    @Override
    public void showButton() {
        if (applyResponse == null) {
            return;
        }

        contactLayout.setVisibility(View.VISIBLE);

        // With more than one successful application, one button opens a sheet listing every
        // employer. The method returns early, so the per-type dialogs and the follow-service step
        // do not run on this path.
        if (applyResponse.getSuccessCount() > 1) {//多报名单独处理
            contactTextView.setText("联系商家");
            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    if (employerSheet == null) {
                        employerSheet = new MultiEmployerSheet(v.getContext(), applyResponse.getPartJobList());
                    }
                    employerSheet.show();
                    statisticNewEvent(contactTrackPosition, 8);

                }
            });
            registerViewTrack(contactTrackPosition, 8, contactButton);
            return;
        }
        // A queued application hides the contact area and shows only the queue text.
        if (this.applyResponse.getQueueCount() > 0) {
            contentView.setText(getString(R.string.queue_tips, this.applyResponse.getQueueCount()));
            contactLayout.setVisibility(View.GONE);
        } else if (applyResponse.getPartJobList().size() > 0) {
            if (applyResponse.getPartJobList().get(0) == null) {
                contactLayout.setVisibility(View.GONE);
                return;
            }
            // Only the first job in the list drives the single-employer contact, and its number is
            // kept in contactNo for the permission callback.
            ApplyResponseEntity.PartJobList partJob = applyResponse.getPartJobList().get(0);
            final int jobType = partJob.getContactWay();
            contactNo = partJob.getContactNo();
            boolean isWhiteCompany = partJob.isWhiteCompany();
            // Each contact way copies the number to the clipboard and opens the matching app if it
            // is installed. The click is tracked with its own x value: QQ 1, WeChat 2, official
            // account 3, QQ group 4, phone 5.
            if (jobType == 1) {//qq
                String title = getString(R.string.contact_add_tips, "QQ");
                String buttonContent = "复制QQ号：" + contactNo;
                contentView.setText(title);
                contactTextView.setText(buttonContent);
                final View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        // Marks this job entry as contacted as soon as the button is tapped.
                        partJob.isClick = true;
                        KeyboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        if (AppUtil.isQQClientInstalled(v.getContext())) {
                            ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                            AppUtil.launchQQ(v.getContext());
                        } else {
                            ToastUtil.showShortStr("已复制，请打开QQ联系商家");
                        }
                        statisticNewEvent(contactTrackPosition, 1);
                        // After the click is tracked, the contact is reported to the server and
                        // the follow-service button is offered.
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactButton.setOnClickListener(click);
                registerViewTrack(contactTrackPosition, 1, contactButton);
            } else if (jobType == 2) {//wx
                String title = getString(R.string.contact_add_tips, "微信");
                String buttonContent = "复制微信号：" + contactNo;
                contentView.setText(title);
                contactTextView.setText(buttonContent);
                final View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        partJob.isClick = true;
                        KeyboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        if (AppUtil.isWeChatAppInstalled(v.getContext())) {
                            ToastUtil.showShortStr("微信号复制成功，即将打开微信");
                            AppUtil.launchWeixin(v.getContext());
                        } else {
                            ToastUtil.showShortStr("已复制，请打开微信联系商家");
                        }
                        statisticNewEvent(contactTrackPosition, 2);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactButton.setOnClickListener(click);
                registerViewTrack(contactTrackPosition, 2, contactButton);
            } else if (jobType == 3) {
                String title = getString(R.string.contact_add_tips, "QQ群");
                String buttonContent = "复制QQ群号：" + contactNo;
                contentView.setText(title);
                contactTextView.setText(buttonContent);
                final View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        partJob.isClick = true;
                        KeyboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        if (AppUtil.isQQClientInstalled(v.getContext())) {
                            ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ");
                            AppUtil.launchQQ(v.getContext());
                        } else {
                            ToastUtil.showShortStr("已复制，请打开QQ联系商家");
                        }
                        // The QQ group uses tracking value 4 although its contact way is 3; the
                        // official account below uses 3 although its way is 4.
                        statisticNewEvent(contactTrackPosition, 4);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactButton.setOnClickListener(click);
                registerViewTrack(contactTrackPosition, 4, contactButton);
            } else if (jobType == 4) {
                String buttonContent = "复制公众号：" + contactNo;
                contentView.setText("请关注商家微信公众号");
                contactTextView.setText(buttonContent);
                final View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        partJob.isClick = true;
                        KeyboardUtil.copyToCutBoard(v.getContext(), contactNo);
                        if (AppUtil.isWeChatAppInstalled(v.getContext())) {
                            // With no mini-program link the account name is only copied and WeChat
                            // opened; with a link, the encoded link is opened as a web page in the
                            // app's own mini program.
                            if (StringUtil.isEmpty(partJob.getWechatLink())) {
                                ToastUtil.showShortStr("公众号复制成功，即将打开微信");
                                AppUtil.launchWeixin(v.getContext());
                            } else {
                                String linkUrl = URLEncoder.encode(partJob.getWechatLink());
                                MiniProgramJumper.jumpToWXMini(v.getContext(), AppConfig.MINI_PROGRAM_ID, "/pages/webview/webview?targetUrl=" + linkUrl);
                                ToastUtil.showShortStr("公众号复制成功，即将打开小程序");
                            }
                        } else {
                            ToastUtil.showShortStr("已复制，请打开微信联系商家");
                        }
                        statisticNewEvent(contactTrackPosition, 3);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactButton.setOnClickListener(click);
                registerViewTrack(contactTrackPosition, 3, contactButton);
            } else if (!isWhiteCompany && jobType == 5) {
                String title = "主动联系商家，更有机会被录用哦";
                String buttonContent = "电话联系商家";
                contentView.setText(title);
                contactTextView.setText(buttonContent);
                final View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        partJob.isClick = true;
                        // Below API 23 the permission is granted at install, so the call starts
                        // directly.
                        if (Build.VERSION.SDK_INT < 23) {
                            AppUtil.launchPhone(v.getContext(), contactNo);
                        } else {
                            //  6.0+ 需要运行时权限
                            if (hasCallPermission()) {
                                AppUtil.launchPhone(v.getContext(), contactNo);
                            } else {
                                // After an earlier denial the number is copied instead of asking
                                // again. Otherwise the system prompt is shown, and
                                // onRequestPermissionsResult dials or copies.
                                if (shouldShowCallRationale()) {
                                    KeyboardUtil.copyToCutBoard(v.getContext(), contactNo);
                                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                                } else {
                                    ActivityCompat.requestPermissions(CommonSignSuccessActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PERMISSION);
                                }
                            }
                        }
                        // Tracking, the contacted report and the follow-service step run whether
                        // or not a call was actually started.
                        statisticNewEvent(contactTrackPosition, 5);
                        uploadContacted();
                        showFollowService();
                    }
                };
                contactButton.setOnClickListener(click);
                registerViewTrack(contactTrackPosition, 5, contactButton);
            } else {
                partJob.isClick = true;
                String title = "商家将在一周内联系你，注意接听电话消息哦";
                contentView.setText(title);
                contactLayout.setVisibility(View.GONE);
                registerViewTrack(contactTrackPosition, 5, contactButton);
            }
            // Runs after the listener is set up, so any dialog it opens sits above a working
            // contact button. If no dialog was built, the follow-service button is shown directly
            // instead.
            showContactByType(jobType, contactNo);
            if (contractDialog == null && qrCodeDialog == null) {
                showFollowService();
            }
        } else {
            contactLayout.setVisibility(View.GONE);
        }
    }

    public boolean viewsHidden = false;

    /**
     * Clears every view's shown flag on an io thread. The first check after reShow then reports
     * all visible views again as new exposures.
     */
    public void hideView() {
        viewsHidden = true;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (viewDataMap != null && viewDataMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                        ViewAndDataEntity value = entry.getValue();
                        value.isShow = false;
                    }
                }

            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The 600 ms delay lets layout settle before visibility is measured. scrollContainer is found
     * only on the full-page path of initView, so on the chat path no check is ever posted.
     */
    public void reShow() {
        if (scrollContainer != null && handler != null) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_EXPOSURE, 600);
            if (employerSheet != null) {
                employerSheet.onReshow();
            }
        }
    }

    /**
     * Assumes applyResponse is set; showState calls it only when the tips text is non-empty.
     */
    public void refreshTips() {
        titleView.setText(applyResponse.getTips());
    }


    /**
     * Records the sign success and subscribes to sign events before reading the extras. Any parse
     * error shows a toast and finishes. The contact way defaults to -1 when there is no first job
     * entry.
     */
    @Override
    public void initView() {

        SPUtil.signSuccess(this);
        subscribeSignSuccessEvent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                partJobId = RouteParamParser.parse(bundle, "mainPartJobId", 0);
                partJobApplyId = RouteParamParser.parse(bundle, "mainPartJobApplyId", 0);
                jobLineType = RouteParamParser.parse(bundle, "jobLineType", 0);
                classId = RouteParamParser.parse(bundle, "classId", 0);
                applyResponse = (ApplyResponseEntity) bundle.getSerializable("applyResponse");
                companyLogo = RouteParamParser.parse(bundle, "companyLogo", "");
                companyName = RouteParamParser.parse(bundle, "companyName", "");
            } catch (Exception e) {
                ToastUtil.showShortStr(getString(R.string.extras_error));
                finish();
                return;
            }
            containerLayout = findViewById(R.id.layContainerParent);
            int contactType = -1;
            if (applyResponse != null) {
                if (applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
                    if (applyResponse.getPartJobList().get(0) != null) {
                        contactType = applyResponse.getPartJobList().get(0).getContactWay();
                    }
                }
            }
            JumpEntity trace = new JumpEntity();
            trace.businessType = 1;
            trace.businessId = partJobId;
            // The full page is used when the contact way is not 0, the jump-to-success config or a
            // queue applies, and contact is allowed. Otherwise the page goes to online chat; for
            // example, contact way 0 always opens the chat. A contact way of -1 passes this check
            // but finishes below because the list is empty.
            if (contactType != 0 && (ActivityTypes.isSignInJumpToSuccess(this) || (applyResponse != null && applyResponse.getQueueCount() > 0)) && !(ContactConfigUtil.isNotContactable())) {
                TrackHelper.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1006L), 1L, trace);

                new ApplyPresenter5(this);
                final StringBuilder applyIds = new StringBuilder();
                StringBuilder partIds = new StringBuilder();
                if (applyResponse == null || applyResponse.getPartJobList() == null || applyResponse.getPartJobList().size() == 0) {
                    finish();
                    return;
                }
                // Builds a JobIdBean for every job entry in list order and joins the apply ids for
                // logging.
                for (ApplyResponseEntity.PartJobList list : applyResponse.getPartJobList()) {
                    JobIdBean jobIdBean = new JobIdBean();
                    jobIdBean.setPartJobId(list.getPartJobId());
                    jobIdBean.setPartJobApplyId(list.getPartJobApplyId());
                    jobIdBeans.add(jobIdBean);
                    applyIds.append(list.getPartJobApplyId()).append(",");
                    partIds.append(jobIdBean.getPartJobId());
                }
                if (applyIds.length() > 0) {
                    applyIds.deleteCharAt(applyIds.length() - 1);
                }
                LogUtil.d(applyIds.toString());
                if (applyIds.length() > 0) {
                    applyIds.deleteCharAt(applyIds.length() - 1);
                }

                // These views must be found before showState and showButton, which write to them.
                scrollContainer = findViewById(R.id.sv_container);
                contactButton = findViewById(R.id.btn_contact);
                contactLayout = findViewById(R.id.contact_layout);
                contactTextView = findViewById(R.id.tv_contact);
                titleView = findViewById(R.id.sign_success_title);
                contentView = findViewById(R.id.sign_success_content);

                recommendItem = findViewById(R.id.recommend_item);
                recommendList = findViewById(R.id.recommend_jianzhi_list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                linearLayoutManager.setAutoMeasureEnabled(true);
                recommendList.setLayoutManager(linearLayoutManager);
                recommendList.setHasFixedSize(true);
                recommendList.setNestedScrollingEnabled(false);
                followServiceLayout = findViewById(R.id.follow_service_btn);
                followServiceIcon = findViewById(R.id.follow_service_iv);
                showState();
                showButton();

                if (jobIdBeans.size() > 0) {
                    viewCache.getChooseDailogInfo(jobIdBeans.get(0).getPartJobId());
                    viewCache.getSuccessPageInfo(jobIdBeans.get(0).getPartJobId());
                }

                // Every scroll change runs an exposure check at once, without the delay reShow
                // uses.
                scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        handler.sendEmptyMessage(MSG_CHECK_EXPOSURE);
                    }
                });

                if (contactButton != null) {
                    // Pulses the contact button from scale 1 to 0.9 and back over 3000 ms. A
                    // repeat count of 1 makes it play twice, six seconds in total.
                    PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1, 0.9f, 1);
                    PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.9f, 1);
                    ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(contactButton, p1, p2);

                    animator.setDuration(3000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(1);
                    animator.start();
                }
                // When a recommend dialog will be needed, its data is requested now with
                // needResponse false, so a later back press can show it without waiting.
                if (ActivityTypes.isShowSignSuccessExitDialog(this)) {
                    needRecommendDialog = !SPUtil.getTodayHasShowSignSuccessRecommendDialog(this);
                } else {
                    needRecommendDialog = false;
                }
                if (needRecommendDialog) {
                    viewCache.applySuccess(partJobId, false);
                }
            } else {
                TrackHelper.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1006L), 2L, trace);
                // An alpha of 0 hides the content while keeping the container in place, because
                // protocolPresenter still attaches to containerLayout below.
                containerLayout.setAlpha(0);
                startOnlineChat();
            }
            // Created on both paths. Its validation callback forwards each result to viewCache.
            protocolPresenter = new JobApplyController(this, containerLayout, this, 1083L);
            protocolPresenter.getConfirmPopInfo();
            protocolPresenter.setProtocolValidateListener((type, entity) -> {
                viewCache.getApplyValidateState(type, entity);
            });
        } else {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
        }
    }

    /**
     * Ends the sign-success subscription so later events no longer reach this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signEventDisposable != null) {
            signEventDisposable.dispose();
        }
    }

    /**
     * Result code 103 with data marks the tapped recommended job as signed and opens the pay
     * popup; the returned jobApplyId is passed as the popup's pay URL argument. Request 200 with
     * result 102 only marks the job as signed. 200 is the request code passed in the recommend
     * click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103) {
            if (data != null) {
                WorkDetailEntity workDetailEntity = (WorkDetailEntity) data.getSerializableExtra("detail");
                String jobApplyId = data.getStringExtra("jobApplyId");
                payApplyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
                onSignSuccess(200);
                showPayDialog(workDetailEntity, jobApplyId, payApplyResponse);
            }
        }
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }

    public WorkEntity signWorkEntity;
    public CommonJobVH signWorkVh;

    /**
     * Works only for request code 200 and only after a recommend click has stored both the job and
     * its card. It sets a local signed flag and redraws the card's button.
     */
    @Override
    public void onSignSuccess(int requestCode) {
        if (requestCode == 200) {
            if (signWorkEntity != null && signWorkVh != null) {
                signWorkEntity.client_local_jobSigned = true;
                signWorkVh.setupBtState(signWorkEntity);
            }
        }
    }

    /**
     * Paired with onPause: hideView clears the shown flags and reShow checks again, so returning
     * to the page reports the visible views once more.
     */
    @Override
    public void onResume() {
        super.onResume();
        reShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideView();
    }

    /**
     * Without a pending recommend dialog, back works normally. With one pending, a missing
     * response is fetched with needResponse true and applySuccess finishes the decision, an id of
     * 0 exits, and otherwise the dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if (needRecommendDialog) {
            if (successResponse == null) {
                viewCache.applySuccess(partJobId, true);
            } else if (successResponse.getId() == 0) {
                super.onBackPressed();
            } else {
                showRecommendDialog();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Used only by the pay popup, and showPayDialog creates that popup before passing this
     * callback, so payPopup is set whenever these methods run.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");

            TraceData trackPositionIdEntity;
            // The third trace value is 1 when the popup's selected state is Alipay and 2
            // otherwise.
            if (payPopup.getState() == payPopup.getALIPAY()) {
                trackPositionIdEntity = new TraceData(1083L, 1101L, 1L);
            } else {
                trackPositionIdEntity = new TraceData(1083L, 1101L, 2L);
            }
            TrackingHelper.traceExposureEvent(trackPositionIdEntity);
        }

        @Override
        public void onPayFailure(String s, String code) {
            ToastUtil.showShortStr("支付失败");

            TraceData trackPositionIdEntity;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                trackPositionIdEntity = new TraceData(1083L, 1102L, 1L);
            } else {
                trackPositionIdEntity = new TraceData(1083L, 1102L, 2L);
            }

            // The failure code is sent as a JSON remark; a code "E1" gives {"code":"E1"}.
            HashMap<String,String> codeData = new HashMap<>();
            codeData.put("code",code);

            trackPositionIdEntity.remark = JSON.toJSONString(codeData);

            TrackingHelper.traceExposureEvent(trackPositionIdEntity);
        }

        // Closes the pay popup before the success dialog appears over the page.
        @Override
        public void onPaySuccess() {
            if (payPopup != null) {
                payPopup.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayWaiting() {

        }
    };

    /**
     * The first non-empty list builds the adapter and shares viewDataMap with it, so the
     * recommended cards take part in the same exposure checks. Later non-empty lists reuse the
     * adapter and call notifyDataSetChanged. In both cases the section is shown and an exposure
     * check is scheduled.
     */
    @Override
    public void showRecommend(List<WorkEntity> list) {
        recommendWorks = list;
        if (recommendWorks != null && recommendWorks.size() > 0) {
            if (recommendAdapter == null) {
                recommendAdapter = new SignSuccessRecommendAdapter(this, recommendWorks, recommendTrackPosition);
                recommendAdapter.setComputerMap(viewDataMap);
                recommendAdapter.setOnSignClickListener(new OnSignClickListener() {
                    @Override
                    public void onClick(WorkEntity entity, CommonJobVH vh) {
                        // The job and its card are saved so onSignSuccess can update that card
                        // when the sign result returns.
                        signWorkEntity = entity;
                        signWorkVh = vh;
                        if (LoginUtil.isLogout(CommonSignSuccessActivity.this)) {
                            ArouterNavigator.newInstance("/login/login").navigation();
                        } else {
                            // Clears any earlier payment response so a new pay flow does not reuse
                            // it. 200 is the request code that onActivityResult and onSignSuccess
                            // test for.
                            payApplyResponse = null;
                            protocolPresenter.getBossAccountIdId(String.valueOf(entity.getPartJobId()), 200);
                        }
                    }
                });
                recommendList.setAdapter(recommendAdapter);
            } else {
                recommendAdapter.notifyDataSetChanged();
            }

            recommendItem.setVisibility(View.VISIBLE);
            reShow();
        }
    }

    @Override
    public void showChooseDialog(List<SignChooseInfoEntity> list) {

    }

    /**
     * The popup is built once and reused. It is shown only when the job has fee data; a null rush
     * price is shown as an empty string. The response and job id are saved for the payment-success
     * dialog.
     */
    @Override
    public void showPayDialog(WorkDetailEntity workDetailEntity, String payUrl, ApplyResponseEntity applyResponse) {
        if (payPopup == null) {
            payPopup = new PayPopupWindow(this, getWindow());
        }
        DetailFeeEntity jobFeeVO = workDetailEntity.jobFeeVO;
        if (jobFeeVO != null) {
            payApplyResponse = applyResponse;
            payPartJobId = workDetailEntity.getPartJobId();
            payPopup.setData(jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice(), payUrl, payCallback, 1083L);
            payPopup.showAtLocation(containerLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Always stores the response. It acts on it only when the call came from a back press;
     * super.onBackPressed skips this class's override, so an empty result exits without asking
     * again.
     */
    @Override
    public void applySuccess(final ApplySuccessResponse response, boolean needResponse) {
        successResponse = response;
        if (needResponse) {
            //需要同步响应才立即处理
            if (response == null || response.getId() == 0) {
                super.onBackPressed();
            } else {
                showRecommendDialog();
            }
        }
    }

    /**
     * With no recommendation available, the next back press leaves the page normally.
     */
    @Override
    public void applyFailed() {
        needRecommendDialog = false;
    }

    public void startOnlineChat() {
        // Chat needs both the job id and the application id. If either is 0, the page shows a
        // toast and closes.
        if (partJobId == 0 || partJobApplyId == 0) {
            ToastUtil.showCustomizeToast(this, "此商家暂时无法进行在线聊天");
            finish();
        } else {
            String hxUserPwd = DBUtil.getHXPassword(this);
            String hxUserId = DBUtil.getHXUsername(this);
            // Missing chat credentials send the user to login and close this page.
            if (StringUtil.isEmpty(hxUserPwd) || StringUtil.isEmpty(hxUserId)) {
                ToastUtil.showCustomizeToast(this, "请重新登录后,再联系商家");
                ArouterNavigator.newInstance("/login/login").navigation(this);
                finish();
                return;
            }
            ImChatStarter imChatStarter = new ImChatStarter(this);
            // The session is started with this page's job and application ids, and the starter is
            // asked to finish this activity.
            imChatStarter.finishActivity(true).startP2PSession(partJobId, partJobApplyId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CALL_PERMISSION:
                // An empty result array, as when the prompt is interrupted, is treated as a
                // denial, so the number is copied instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.launchPhone(this, contactNo);
                } else {
                    KeyboardUtil.copyToCutBoard(this, contactNo);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
