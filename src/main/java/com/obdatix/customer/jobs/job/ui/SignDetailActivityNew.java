/*
 * Shows the detail screen for one job application. initView reads the application id from the
 * launch extras and requests the detail; when updateUI delivers a SignDetailBean, bindDetail fills
 * in the job header, the remark, the application record list, the progress steps, the complaint
 * state and the evaluation. The pair of status and secondStatus decides which step icons are
 * coloured, which bottom buttons appear and what they do, and secondStatus 23 adds a pay button
 * with a countdown that reloads the detail when it ends. Chat, phone and SMS contact go through
 * runtime-permission checks. Activity results, successful payment and successful reminders all
 * call loadDetail again, so the screen is rebuilt from fresh data instead of being patched in
 * place.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ChooseDialogInfoEntity;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.TraceErrorBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.CustomDialogFragment;
import com.obdatix.customer.jobs.job.component.FlexibleRatingBar;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.EvaluationImage;
import com.obdatix.customer.jobs.job.entity.PartJobEvaluationBasic;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.customer.jobs.job.entity.UserApplyOrderV0;
import com.obdatix.customer.jobs.job.entity.WApplyRecordBean;
import com.obdatix.customer.jobs.job.entity.WorkBean;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.qtstim.bean.IMLoginInfoResp;
import com.umeng.analytics.MobclickAgent;

import app.util.DensityUtil;
import app.util.ShareUtil;
import app.util.LoginUtil;
import app.util.StringUtil;
import app.util.NetworkUtil;
import app.util.KeyboardUtil;
import app.util.BroadcastUtil;
import app.util.ToastUtil;
import app.util.PermissionHelper;
import app.util.ListUtil;
import app.client.common.util.push.NotificationHelper;
import app.countdown.CountDownHelper;
import app.trace.util.TrackingHelper;
import app.pay.presenter.ImChatStarter;
import app.main.feature.jobs.job.adapter.ApplyRecordAdapter;
import app.main.feature.jobs.job.contract.SignDetailContract;
import ad.callback.JobContactActions;
import ui.popup.contact.ContactPopup;
import app.main.feature.jobs.job.presenter.SignDetailPresenter;
import app.ad.feed2.ApplyDictUtil;
import app.router.ArouterNavigator;
import app.main.lib.router.core.param.RouteParamParser;
import image.viewer.ImageViewBuilder;
import app.core.pay.PayCallback;
import analytics.click.EventTracker;
import lib.core.tim.chat.LoginManager;
import app.sdk.base.login.callback.LoginCallback;
import app.imageloader.ImageLoaderProvider;

import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The route path lets router navigation open this screen by path; the extras the router passes in
 * are read in initView and again in onNewIntent.
 */
@Route(path = "/jobs/sign_detail")
public class SignDetailActivityNew extends AbsBackActivity<SignDetailContract.SignDetailPresenter> implements View.OnClickListener, SignDetailContract.SignDetailView, JobContactActions {
    /**
     * Header views for the job (logo, title, salary, working time, address), filled in by
     * bindDetail from the bean's WorkBean.
     */
    public ImageView bmImg;
    public TextView bmName;
    public TextView saleText;
    public TextView dateTimeText;
    public TextView addressText;

    /**
     * Bottom action buttons. Their text, visibility and click listener are reassigned for each
     * status in updateStepStatus, and a listener set by an earlier bind stays attached unless the
     * new status sets another.
     */
    public TextView firstButton;
    public TextView secButton;
    public TextView remarkTv;
    public TextView contactCompanyTv;
    /**
     * Copied from the job in bindDetail; the title and logo are also pushed into chooseDialogInfo.
     */
    public String partJobLogo;
    public String partJobTitle;
    /**
     * Status explanation line, written first by showStatusExplain and then overwritten with fixed
     * text by statuses 5, 100 and 110.
     */
    public TextView controlTv;
    public QTSimpleDialog simpleDialog;
    /**
     * Three-step indicator: three icons joined by two progress lines, with three labels.
     * updateStepStatus colours reached icons with the theme colour and sets line progress to 100
     * for a full segment or 50 for half.
     */
    public IconFontTextView step0Icon;
    public IconFontTextView step1Icon;
    public IconFontTextView step2Icon;
    public ProgressBar step0LineProgress;
    public ProgressBar step1LineProgress;
    public TextView step0Text;
    public TextView step1Text;
    public TextView step2Text;
    public LinearLayout evaluatePhotosLayout;

    // 进度布局切换
    public View advancingLayout;
    /**
     * advancingLayout and stateDesLayout are alternatives: resetStateViews shows the state
     * description, and showQueueText swaps in the queue text written here.
     */
    public TextView advancingDes;
    public View stateDesLayout;

    public LinearLayout statusFlowLayout;

    /**
     * Application record list, filled through ApplyRecordAdapter in bindDetail and shown or hidden
     * together with processView by showRecode.
     */
    public NoScrollListView recodeList;
    public View processView;
    /**
     * Taken from the launch extras in initView and used only by share().
     */
    public String title;
    public String iconUrl;
    public String targetUrl;
    public String jobContent;
    public Context activityContext;

    /**
     * Application id from the extras, defaulting to 0 when absent. It keys every presenter request
     * made here: detail, company reminder, pay reminder and complaint status.
     */
    public long partJobApplyId = 0L;
    /**
     * Set from the job in bindDetail; startChat uses it when an IM login has to happen first.
     */
    public long partJobId;
    public RelativeLayout recordContainer;
    public TextView recodeControl;
    public Bundle extras;

    /**
     * Most recent bean from updateUI; it stays null until the first response arrives, and most
     * handlers read it.
     */
    public SignDetailBean signDetail;
    public TextView complainTitle;
    public TextView complainStateEntry;
    public TextView reportTv;
    /**
     * Arrow icons that showRecode puts at the end of the expand/collapse label.
     */
    public Drawable upDrawable;
    public Drawable downDrawable;
    public RelativeLayout companyItemLayout;

    public TextView queueRuleTv;

    /**
     * Built on the first openPop that needs it and reused afterwards; its data and chat listener
     * are set again on every open.
     */
    public ContactPopup contactPopup;

    /**
     * Shared by the pay-reminder and hire-reminder confirmations. Each caller sets the title and
     * positive listener again before show, so the dialog always runs the action of the caller that
     * opened it last.
     */
    public QtsDialog.Builder dialogBuilder;

    public RelativeLayout parentLayout;

    // 底部
    public RelativeLayout bottomLayout;
    /**
     * Floating pay button, made visible only for secondStatus 23; onResume logs an exposure event
     * again whenever it is visible.
     */
    public StyleTextView payButton;
    public TextView remainTimeTv;
    public PayPopupWindow payPopupWindow;
    /**
     * A new instance is made by every startCountDown; resetStateViews and onDestroy stop the
     * current one so old ticks stop writing to remainTimeTv.
     */
    public CountDownHelper countDownHelper;

    /**
     * Collects the logo, title and choose items for this application; created eagerly so
     * bindDetail and updateChooseItems can write to it before any dialog is shown.
     */
    public ChooseDialogInfoEntity chooseDialogInfo = new ChooseDialogInfoEntity();
    /**
     * Handles the call-permission request (request code 110) through the callback registered in
     * initView.
     */
    public PermissionComplianceManager permissionCompliance = new PermissionComplianceManager();

    /**
     * Decides how to place a call. The number is kept in phoneNumber because the permission
     * callback runs later and needs it. If permission is granted, it calls; if it counts as
     * denied, it copies the number to the clipboard and shows a toast; otherwise it asks for
     * permission with a rationale and code 110. Below API 23 the permission is granted at install,
     * so it calls directly.
     */
    @Override
    public void accessPhoneCall(String phone) {
        this.phoneNumber = phone;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            if (isCallPermissionGranted()){
                callPhone(phone);
            } else if (isCallPermissionDenied()){
                KeyboardUtil.copyToCutBoard(this, phoneNumber);
                ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
            }else {
                permissionCompliance.requestPermissions(this, PermissionComplianceManager.Companion.getCODE_CALL(), Manifest.permission.CALL_PHONE,"为了给应聘商家拨打电话，需要拨号权限，请开启相应权限", 110);
            }
        } else {
            callPhone(phone);
        }
    }

    /**
     * Opens the SMS composer for the number through ACTION_SENDTO with an smsto: URI.
     */
    private void sendSms(String phone) {
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        this.startActivity(intent);
    }

    /**
     * Last number passed to accessPhoneCall or accessSMS, read again in the permission-result
     * handlers.
     */
    public String phoneNumber;
    /**
     * Evaluation section views; bindEvaluation looks most of them up again and fills them.
     */
    public LinearLayout evaluationLayout;
    public ImageView highQualityIv;
    public TextView evaluateDesc;
    public ImageView photo1Iv;
    public ImageView photo2Iv;
    public ImageView photo3Iv;
    public TextView photoNumTv;
    public LinearLayout photosLayout;
    public LinearLayout photosContainer;
    public FlexibleRatingBar ratingBar;

    /**
     * Granted check done through PermissionHelper, keyed by the compliance manager's call code.
     */
    private boolean isCallPermissionGranted() {
        return PermissionHelper.INSTANCE.isPermissionGranted(this, PermissionComplianceManager.Companion.getCODE_CALL(), Manifest.permission.CALL_PHONE);
    }

    /**
     * Counts as denied either when the helper reports a denial or when SPUtil has a record of an
     * earlier request under the call code. A number asked for before therefore goes to the
     * clipboard fallback instead of prompting again.
     */
    private boolean isCallPermissionDenied() {
        return PermissionHelper.INSTANCE.isPermissionDenied(this, PermissionComplianceManager.Companion.getCODE_CALL(), Manifest.permission.CALL_PHONE) ||
                SPUtil.hasRequestCallPermission(this, PermissionComplianceManager.Companion.getCODE_CALL());
    }

    /**
     * Checks CALL_PHONE again right before firing ACTION_CALL, which needs that permission; when
     * it is missing, only the call_denied toast is shown. This check also covers the pre-API 23
     * path.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ToastUtil.showCustomizeToast(activityContext, activityContext.getResources().getString(R.string.call_denied));
        } else {
            startActivity(intent);
        }
    }

    /**
     * The SMS path uses a plain ActivityCompat request with code 101, which is answered in
     * onRequestPermissionsResult rather than by the compliance callback.
     */
    @Override
    public void accessSMS(String phone) {
        this.phoneNumber = phone;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 101);
            } else {
                sendSms(phone);
            }
        } else {
            sendSms(phone);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_detail;
    }

    /**
     * Registers the permission callback first, then leaves straight away (toast and finish) when
     * there are no extras, before any view is looked up or any request is sent.
     */
    @Override
    public void initView() {
        activityContext = this;
        // Returns true only for request code 110, which tells onRequestPermissionsResult that the
        // result has been consumed. On grant it places the call; on refusal it falls back to the
        // clipboard.
        permissionCompliance.setOnRequestPermissionsResult(new Function3<Integer, String[], int[], Boolean>() {
            @Override
            public Boolean invoke(Integer requestCode, String[] permissions, int[] grantResults) {
                if (requestCode == 110){
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        callPhone(phoneNumber);
                    } else {
                        KeyboardUtil.copyToCutBoard(SignDetailActivityNew.this,phoneNumber);
                        ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                    }
                    return true;
                }
                return false;
            }
        });
        setTitle("报名单详情");
        extras = getIntent().getExtras();
        if (extras == null) {
            showToast(getString(R.string.extras_error));
            finish();
            return;
        }
        // The presenter is built with this activity as its view before the loading dialog and the
        // first request.
        new SignDetailPresenter(this);
        showLoadingDialog();
        // A missing id gives 0L here, and loadDetail still sends a request with that value.
        partJobApplyId = RouteParamParser.parse(extras, "partJobApplyId", 0L);
        title = RouteParamParser.parse(extras, "title", null);
        iconUrl = RouteParamParser.parse(extras, "iconUrl", null);
        targetUrl = RouteParamParser.parse(extras, "targetUrl", null);
        jobContent = RouteParamParser.parse(extras, "jobContent", null);

        // Present when the screen was opened from a push. The notification is sent again through
        // NotificationHelper with the message type, the data id as a string and the push order
        // number.
        PushMessageBean msgBean = (PushMessageBean) extras.getSerializable("PushMessageBean");
        if (msgBean != null) {//可能是点击push跳转过来的
            sendPushNotification(msgBean);
        }

        evaluationLayout = (LinearLayout) findViewById(R.id.ll_evaluation);
        ratingBar = (FlexibleRatingBar) findViewById(R.id.bar_evaluate_score);
        highQualityIv = (ImageView) findViewById(R.id.iv_high_quality);
        evaluateDesc = (TextView) findViewById(R.id.tv_evaluate_desc);
        photo1Iv = (ImageView) findViewById(R.id.iv_photo_1);
        photo2Iv = (ImageView) findViewById(R.id.iv_photo_2);
        photo3Iv = (ImageView) findViewById(R.id.iv_photo_3);
        photoNumTv = (TextView) findViewById(R.id.tv_photo_num);
        photosLayout = (LinearLayout) findViewById(R.id.ll_photos);
        evaluatePhotosLayout = (LinearLayout) findViewById(R.id.ll_evaluate_photos);
        complainTitle = (TextView) findViewById(R.id.complain_title);
        complainStateEntry = (TextView) findViewById(R.id.complain_state_entry);

        reportTv = (TextView) findViewById(R.id.report_tv);
        step0Icon = (IconFontTextView) findViewById(R.id.step0_iv);
        step1Icon = (IconFontTextView) findViewById(R.id.step1_iv);
        step2Icon = (IconFontTextView) findViewById(R.id.step2_iv);
        step0LineProgress = (ProgressBar) findViewById(R.id.step0_line_iv);
        step1LineProgress = (ProgressBar) findViewById(R.id.step1_line_iv);
        processView = findViewById(R.id.view_process);
        step0Text = (TextView) findViewById(R.id.step0_tv);
        step1Text = (TextView) findViewById(R.id.step1_tv);
        step2Text = (TextView) findViewById(R.id.step2_tv);

        remarkTv = (TextView) findViewById(R.id.remark_tv);
        statusFlowLayout = (LinearLayout) findViewById(R.id.statusFlowConcrete);

        contactCompanyTv = findViewById(R.id.contact_company_tv);
        // The contact entry goes through openPop, which chooses between chat and the contact
        // popup.
        contactCompanyTv.setOnClickListener(view -> openPop());

        firstButton = (TextView) findViewById(R.id.first_tv);
        secButton = (TextView) findViewById(R.id.sec_tv);
        bmImg = (ImageView) findViewById(R.id.bm_img);
        bmName = (TextView) findViewById(R.id.bm_name);
        saleText = (TextView) findViewById(R.id.sale);
        dateTimeText = (TextView) findViewById(R.id.date_time);
        addressText = (TextView) findViewById(R.id.address);

        recodeList = (NoScrollListView) findViewById(R.id.recode_list);
        queueRuleTv = (TextView) findViewById(R.id.partime_tv_queue_rule);
        queueRuleTv.setOnClickListener(this);

        controlTv = (TextView) findViewById(R.id.control_tv);

        recodeControl = (TextView) findViewById(R.id.recode_control);
        recordContainer = (RelativeLayout) findViewById(R.id.rl_record_containner);
        recordContainer.setOnClickListener(this);

        advancingLayout = findViewById(R.id.ll_advancing);
        stateDesLayout = findViewById(R.id.ll_state_des);
        advancingDes = (TextView) findViewById(R.id.tv_advancing_des);

        parentLayout = (RelativeLayout) findViewById(R.id.layContainerParent);
        companyItemLayout = (RelativeLayout) findViewById(R.id.layCompanyItem);
        // Opens the job detail only when a loaded bean has a job with a nonzero id; before the
        // first response, or when the id is 0, it shows a toast instead.
        companyItemLayout.setOnClickListener((View view) -> {
            if (signDetail == null || signDetail.getPartJob() == null || signDetail.getPartJob().getPartJobId() == 0) {
                ToastUtil.showShortStr("不存在该兼职");
                return;
            }
            ArouterNavigator.newInstance("/jobs/workdetail")
                    .withLong("partJobId", signDetail.getPartJob().getPartJobId())
                    .navigation(activityContext);
        });
        // 悬浮
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_normal_bottom);
        payButton = (StyleTextView) findViewById(R.id.stv_pay);
        remainTimeTv = (TextView) findViewById(R.id.tv_remain_time);

        // Drawables are prepared before the detail loads so showRecode always has both arrows
        // available.
        loadDrawables();
        loadDetail();
        // Scrolls to the top when the screen first opens; onNewIntent does the same after it
        // reloads.
        final ScrollView sv = (ScrollView) findViewById(R.id.sign_scroll);
        sv.smoothScrollTo(0, 0);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void sendPushNotification(PushMessageBean msgBean) {
        NotificationHelper.getInstance().sendNotificationMsg(activityContext,
                msgBean.getType(),
                String.valueOf(msgBean.getDataId()),
                msgBean.getPushOrderNumber());
    }

    /**
     * Asks the presenter to send the hire reminder for this application; showRemindSuccess handles
     * the success reply.
     */
    private void remindCompany(long partJobApplyId) {
        mViewCache.performRemindCompany(partJobApplyId);
    }

    /**
     * Offline, it shows a toast and dismisses the loading dialog itself, because no request is
     * sent that could answer it. Online, it asks for the detail of partJobApplyId, which later
     * arrives in updateUI.
     */
    private void loadDetail() {
        if (!NetworkUtil.isNetworkConnected(activityContext)) {
            showToast(getString(R.string.net_work_msg));
            this.dismissLoadingDialog();
            return;
        }
        mViewCache.performUserDetail(partJobApplyId);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void loadDrawables() {
        //noinspection deprecation
        upDrawable = getResources().getDrawable(R.drawable.search_up_selected);
        //noinspection deprecation
        downDrawable = getResources().getDrawable(R.drawable.search_down_normal);
        // Both drawables get the same bounds; showRecode attaches them with
        // setCompoundDrawablesRelativeWithIntrinsicBounds.
        upDrawable.setBounds(5, 5, 5, 5);
        downDrawable.setBounds(5, 5, 5, 5);
    }

    /**
     * Results that are not RESULT_OK are ignored. Code 325 stamps completeTime with the current
     * time in milliseconds as a string, and toReport then refuses a second complaint. Code 380 is
     * the complaint web page started by toReport: it reloads and broadcasts
     * UPDATE_SIGN_FRAGMENT_DATA. Any other OK result just reloads. super is called last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 325) {
            signDetail.setCompleteTime(String.valueOf(new Date().getTime()));
        } else if (requestCode == 380) {
            loadDetail();
            BroadcastUtil.sendBroad(this, "UPDATE_SIGN_FRAGMENT_DATA", null);
        } else {
            loadDetail();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        // The queue-rule link opens a one-button explanation dialog whose only action dismisses
        // it.
        if (v.getId() == R.id.partime_tv_queue_rule) {
            CustomDialogFragment.createDialog(getSupportFragmentManager(), "规则说明",
                    "报名人数超过兼职招聘人数后，后续报名用户将进入排队状态，当前面用户不符合商家招聘条件时，商家会从排队的用户中补录",
                    "我知道了", null, new CustomDialogFragment.DialogClickListener() {
                        @Override
                        public void onClick1(CustomDialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });


        } else if (v.getId() == R.id.rl_record_containner) {
            // Tapping the record container expands or collapses the record list.
            showRecode(v);
        } else {
            v.getId();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the award item; whether it shows is decided in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.job_signdetail, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its tick and finish callbacks do not reach this screen after
        // destroy.
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
    }

    /**
     * Handles a new launch while this activity still exists. It replaces the extras and the
     * application id, reloads and scrolls to the top; title, iconUrl, targetUrl and jobContent
     * keep their values from the first launch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            partJobApplyId = RouteParamParser.parse(extras, "partJobApplyId", 0L);
            loadDetail();
            final ScrollView sv = (ScrollView) findViewById(R.id.sign_scroll);
            sv.smoothScrollTo(0, 0);
        } else {
            showToast(getString(R.string.extras_error));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.job_menu_award) {
            openSignWorkUser();
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The award item shows only when the loaded bean says winners can be shown.
        // updateStepStatus ends with invalidateOptionsMenu, so this check runs again after every
        // bind.
        if (signDetail != null && signDetail.isShowWinner()) {
            menu.findItem(R.id.job_menu_award).setVisible(true);
        } else {
            menu.findItem(R.id.job_menu_award).setVisible(false);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The compliance manager gets the result first. Only when it returns false (not the call
        // request) does the code 101 SMS branch or super run.
        if (!permissionCompliance.setupRequestPermissionsResult(PermissionComplianceManager.Companion.getCODE_CALL(), requestCode, permissions, grantResults)){
            if (requestCode == 101) {//发短信
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSms(phoneNumber);
                } else {
                    ToastUtil.showCustomizeToast(activityContext, activityContext.getResources().getString(R.string.sms_denied));
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (payButton.getVisibility() == View.VISIBLE) {
            // Logs the pay exposure again each time the screen returns while the pay button is up,
            // with the same TraceData ids used in updateStepStatus.
            TrackingHelper.instance.traceExposureEvent(new TraceData(2033L, 1002L, 1001L));
        }
    }

    public void openPop() {
        // Channel "21" always goes straight to chat, even before the detail has loaded, in which
        // case startChat shows its own toast. Otherwise nothing happens until the detail has
        // loaded.
        if (AppUtil.getChannel().equals("21")) {
            startChat();
        } else if (signDetail == null) {
            return;
        } else {
            // Contact way 0 means chat. Any other value shows the popup with the contact way,
            // number and ids, and its chat button also leads to startChat.
            if (signDetail.getPartJobContactWay() == 0) {
                startChat();
            } else {
                if (contactPopup == null) {
                    contactPopup = new ContactPopup(activityContext, new TrackPositionIdEntity(2033L, 1001L));
                }
                contactPopup.setChatBtnClickListener(new ContactPopup.ChatBtnClickListener() {
                    @Override
                    public void onChatBtnClick(View view) {
                        startChat();
                    }
                });
                contactPopup.setData(signDetail.getPartJobContactWay(), signDetail.getPartJobContactNo(), signDetail.getPartJobApplyId(), signDetail.getPartJobId());
                contactPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void updateUI(SignDetailBean uiDetail) {
        // Entry point for each detail response: it replaces the bean and rebuilds the whole screen
        // from it.
        this.signDetail = uiDetail;
        bindDetail();
    }

    /**
     * 未填写答案时记录报名选项
     */
    @Override
    public void updateChooseItems(List<SignChooseInfoEntity> noBlockEasyModel, String applyDesc) {
        // Stores the choose items only when the list is non-empty and the bean says no answers
        // were filled in. It reads signDetail, so updateUI must already have run.
        if (!ListUtil.isEmpty(noBlockEasyModel) && !signDetail.isFillAnswer()) {
            chooseDialogInfo.setChooseItems(noBlockEasyModel);
        }
    }

    /**
     * 分享的处理
     */
    public void share() {
        // Shows a congratulation dialog; its positive button dismisses it and shares the job using
        // the title, icon, content and target URL taken from the extras.
        simpleDialog = new QTSimpleDialog(activityContext);
        simpleDialog.setMsg("赶紧把兼职分享出去吧！！！");
        simpleDialog.setTitle("恭喜你,报名成功");
        simpleDialog.setClickListener(null, (dialog, which) -> {
            simpleDialog.dismiss();
            ShareUtil.showShare(this, iconUrl, title, jobContent, targetUrl, false);
        });
        simpleDialog.show();
    }

    /**
     * 加载数据
     */
    private void bindDetail() {
        // Returns without touching any view when there is no bean or no job, so an incomplete
        // response leaves the previous state on screen.
        if (signDetail == null) {
            return;
        }
        WorkBean job = signDetail.getPartJob();
        if (job == null) {
            return;
        }
        partJobLogo = job.getPartJobLogo();
        if (!TextUtils.isEmpty(partJobLogo)) {
            chooseDialogInfo.setLogo(partJobLogo);
            Uri uri = Uri.parse(partJobLogo);
            // Loads the logo as a circle with a 1.0 border in #EEEEEE; an empty logo leaves bmImg
            // unchanged.
            ImageLoaderProvider.getLoader().displayCircleWithBorderImage(bmImg, uri, 1.0F, Color.parseColor("#EEEEEE"), 0, 0);
        }
        partJobId = job.getPartJobId();
        partJobTitle = job.getPartJobTitle();
        chooseDialogInfo.setDialogName(partJobTitle);
        bmName.setText(partJobTitle);


        if (!TextUtils.isEmpty(job.getSalary())) {
            saleText.setText(job.getSalary());
        }
        dateTimeText.setText(job.getNewJobStandTime());
        addressText.setText(job.getAddressDetail());
        // An empty remark hides the remark block and shows the placeholder text instead.
        if (StringUtil.isEmpty(signDetail.getUserRemark())) {
            findViewById(R.id.remark_content_ll).setVisibility(View.GONE);
            findViewById(R.id.un_remark_tv).setVisibility(View.VISIBLE);
        } else {
            remarkTv.setText(signDetail.getUserRemark());
        }

        if (!ListUtil.isEmpty(signDetail.getApplyRecords())) {
            List<WApplyRecordBean> list = signDetail.getApplyRecords();
            UserApplyOrderV0 orderBean = signDetail.userApplyOrderVO;
            // The order is used only when price and payStatus are both present. For a price of
            // "30", price becomes "¥30".
            if (orderBean != null && orderBean.getPrice() != null && orderBean.getPayStatus() != null) {
                String price = "¥" + orderBean.getPrice();
                // With payStatus 20, the last record gets the price and "，金额：¥30" appended to its
                // text.
                if (orderBean.getPayStatus() == 20) {
                    WApplyRecordBean bean = list.get(list.size() - 1);
                    bean.setPrice(price);
                    bean.setRecordTypeValue(bean.getRecordTypeValue() + "，金额：" + price);
                } else if (orderBean.getPayStatus() == 30) {
                    WApplyRecordBean bean = new WApplyRecordBean();
                    bean.setRecordTypeValue("你已支付成功，金额：" + price);
                    bean.setCreateTime(orderBean.getPayTime());
                    bean.setPrice(price);
                    // With payStatus 30, a paid record is inserted just before the last one. With
                    // three records, it goes in at index 2 and becomes second to last; with one
                    // record, it goes in at index 0.
                    list.add(list.size() - 1, bean);
                }
            }
            recodeList.setAdapter(new ApplyRecordAdapter(activityContext, list));
        }

        // After the header and records, the steps and buttons are set, then the complaint state,
        // then the evaluation.
        updateStepStatus();
        bindComplaint(signDetail);
        bindEvaluation(signDetail);
    }

    private void bindEvaluation(SignDetailBean signDetail) {
        // Most evaluation views are looked up again here; evaluateDesc, photosLayout and
        // evaluatePhotosLayout are still the ones found in initView.
        evaluationLayout = (LinearLayout) findViewById(R.id.ll_evaluation);
        ratingBar = (FlexibleRatingBar) findViewById(R.id.bar_evaluate_score);
        highQualityIv = (ImageView) findViewById(R.id.iv_high_quality);
        photo1Iv = (ImageView) findViewById(R.id.iv_photo_1);
        photo2Iv = (ImageView) findViewById(R.id.iv_photo_2);
        photo3Iv = (ImageView) findViewById(R.id.iv_photo_3);
        photoNumTv = (TextView) findViewById(R.id.tv_photo_num);
        PartJobEvaluationBasic evaluation = signDetail.getPartJobEvaluation();
        if (evaluation != null) {
            evaluationLayout.setVisibility(View.VISIBLE);
            ratingBar.setRating(evaluation.getStarCount());
            // Attribute value 1 shows the high-quality badge; any other value hides it.
            highQualityIv.setVisibility(evaluation.getAttributes() == 1 ? View.VISIBLE : View.GONE);
            evaluateDesc.setText(evaluation.getEvaluationDesc());
            List<EvaluationImage> evaluationPhotos = evaluation.getEvaluationPhotos();
            // More than three photos shows the count label, so five photos show "5" next to the
            // first three thumbnails. One to three photos hides the count but keeps the photo row,
            // and zero hides the row.
            if (evaluationPhotos.size() > 3) {
                photoNumTv.setText(String.valueOf(evaluationPhotos.size()));
                photosLayout.setVisibility(View.VISIBLE);
            } else {
                photosLayout.setVisibility(View.GONE);
                if (evaluationPhotos.size() == 0) {
                    evaluatePhotosLayout.setVisibility(View.GONE);
                } else {
                    evaluatePhotosLayout.setVisibility(View.VISIBLE);
                }
            }
            loadEvaluationPhotos(evaluationPhotos);
        } else {
            evaluationLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Binds at most three thumbnails, but the viewer gets the large URLs of every photo, so from
     * any thumbnail the user can page through all of them.
     */
    private void loadEvaluationPhotos(List<EvaluationImage> imageEvaluationList) {
        List<ImageView> views = new ArrayList<>();
        views.add(photo1Iv);
        views.add(photo2Iv);
        views.add(photo3Iv);
        List<String> imageMaxUrls = new ArrayList<>();
        for (int i = 0; i < imageEvaluationList.size(); i++) {
            imageMaxUrls.add(imageEvaluationList.get(i).getImageMax());
        }

        // Each listener captures its own final index, so tapping the second thumbnail opens the
        // viewer at index 1. Thumbnails use the small image, and the viewer uses the large ones.
        for (int i = 0; i < imageEvaluationList.size(); i++) {
            if (i <= 2) {
                final int position = i;
                views.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.onClick(view);
                        ImageViewBuilder.with(activityContext)
                                .isShowSave(false)
                                .images(imageMaxUrls)
                                .index(position)
                                .show(views.get(position));
                    }
                });
                ImageLoaderProvider.getLoader().displayImage(views.get(i), imageEvaluationList.get(i).getImageMin());
            }
        }
    }

    /**
     * 根据报名单的状态更新step设置View的属性
     */
    private void updateStepStatus() {
        // Reads status and secondStatus from the bean and copies the order's payStatus, when
        // present, into the payStatus field.
        int status = signDetail.getStatus();
        int secondStatus = signDetail.getSecondStatus();
        UserApplyOrderV0 orderBean = signDetail.userApplyOrderVO;
        if (orderBean != null && orderBean.getPayStatus() != null) {
            payStatus = orderBean.getPayStatus();
        }
        // The bottom layout is made visible and the state views reset before the switch, so each
        // bind starts from the same baseline. The status explanation is written before the switch
        // so that some cases can overwrite it.
        findViewById(R.id.buttom_layout).setVisibility(View.VISIBLE);
        resetStateViews();
        this.showStatusExplain(signDetail.getStatusExplain(), signDetail.autoAdmit);
        switch (status) {
            // Status 25: first step reached with its line full; only secButton shows, with the
            // cancel text. No listener is set in this case.
            case 25:
                step0Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step0LineProgress.setProgress(100);
                step0Text.setText("报名");
                secButton.setText("取消报名");
                firstButton.setVisibility(View.GONE);
                secButton.setVisibility(View.VISIBLE);
                break;
            // Status 50: first two steps reached, second line half full. secButton asks for
            // confirmation before sending a pay reminder.
            case 50:
                step0Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step1Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                secButton.setVisibility(View.VISIBLE);
                secButton.setText("提醒支付");
                secButton.setOnClickListener(view -> warnCompanyToPayPoP());
                step0LineProgress.setProgress(100);
                step1LineProgress.setProgress(50);
                step0Text.setTextColor(getResources().getColor(R.color.gray6));
                step1Text.setTextColor(getResources().getColor(R.color.gray6));
                firstButton.setVisibility(View.GONE);
                break;
            case 100:
                // Status 100: updateCompletedStatus handles secondStatus 140, 150 and 160. For any
                // other secondStatus, this block draws all steps reached and hides both buttons.
                if (!updateCompletedStatus(signDetail.getSecondStatus(), signDetail.getPartJobId())) {
                    step0Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                    step1Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                    step2Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                    step0LineProgress.setProgress(100);
                    step1LineProgress.setProgress(100);
                    step0Text.setTextColor(getResources().getColor(R.color.gray6));
                    step1Text.setTextColor(getResources().getColor(R.color.gray6));
                    step2Text.setTextColor(getResources().getColor(R.color.gray6));
                    secButton.setText("已完成");
                    controlTv.setText("已完成");
                    secButton.setVisibility(View.GONE);
                    firstButton.setVisibility(View.GONE);
                }
                break;
            case 30:
                // Status 30 with secondStatus 25 switches to queue mode: buttons, contact entry
                // and bottom bar are hidden and the queue position text is shown. Other
                // secondStatus values keep secButton and contact visible. Either way, secButton is
                // wired to the hire reminder.
                if (signDetail.getSecondStatus() == 25) {
                    secButton.setVisibility(View.GONE);
                    contactCompanyTv.setVisibility(View.GONE);
                    findViewById(R.id.buttom_layout).setVisibility(View.GONE);
                    showQueueText();
                } else {
                    secButton.setVisibility(View.VISIBLE);
                    contactCompanyTv.setVisibility(View.VISIBLE);
                }
                firstButton.setVisibility(View.GONE);
                step0Text.setTextColor(getResources().getColor(R.color.gray6));
                secButton.setOnClickListener(view -> to_WarnSeller());
                break;
            // Status 5: only the first step is shown and the contact entry is hidden; secButton
            // leads to the main job list and closes this screen.
            case 5:
                step1Icon.setVisibility(View.INVISIBLE);
                step2Icon.setVisibility(View.INVISIBLE);
                step0LineProgress.setVisibility(View.INVISIBLE);
                step1LineProgress.setVisibility(View.INVISIBLE);
                step2Text.setVisibility(View.INVISIBLE);
                step1Text.setVisibility(View.INVISIBLE);
                step0Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));

                contactCompanyTv.setVisibility(View.GONE);
                controlTv.setText("报名失败");
                secButton.setText("更多兼职");
                firstButton.setVisibility(View.GONE);
                secButton.setVisibility(View.VISIBLE);
                secButton.setOnClickListener(view -> to_WatchOther());
                break;
            // Status 110: all steps reached, firstButton shows the completed text with its
            // listener cleared, so tapping it does nothing.
            case 110:
                step0Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step1Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step2Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step0LineProgress.setProgress(100);
                step1LineProgress.setProgress(100);
                step0Text.setTextColor(getResources().getColor(R.color.gray6));
                step1Text.setTextColor(getResources().getColor(R.color.gray6));
                step2Text.setTextColor(getResources().getColor(R.color.gray6));
                firstButton.setVisibility(View.VISIBLE);
                secButton.setVisibility(View.GONE);
                firstButton.setText("已完成");
                controlTv.setText("已完成");
                firstButton.setOnClickListener(null);
                break;
            case 120:
                // Status 120: the indicator becomes two steps by hiding the middle icon, label,
                // line and separator, and adds 60dp side padding plus 5dp bottom padding. No
                // buttons or bottom bar are shown.
                statusFlowLayout.setPadding(DensityUtil.dp2px(activityContext, 60), 0, DensityUtil.dp2px(activityContext, 60), DensityUtil.dp2px(activityContext, 5));
                step2Icon.setVisibility(View.VISIBLE);
                step1Icon.setVisibility(View.GONE);
                step1Text.setVisibility(View.GONE);
                step2Text.setVisibility(View.VISIBLE);
                step1LineProgress.setVisibility(View.GONE);
                findViewById(R.id.step1_black_v).setVisibility(View.GONE);

                step0Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step0LineProgress.setProgress(100);
                step0Text.setTextColor(getResources().getColor(R.color.gray6));
                step2Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step2Text.setTextColor(getResources().getColor(R.color.gray6));
                step2Text.setText("结束");
                contactCompanyTv.setVisibility(View.GONE);
                findViewById(R.id.buttom_layout).setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                secButton.setVisibility(View.GONE);
                break;
            // Status 130: all three steps reached with the last label changed; contact, bottom bar
            // and both buttons are hidden.
            case 130:
                step0Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step1Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step2Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step0LineProgress.setProgress(100);
                step1LineProgress.setProgress(100);
                step0Text.setTextColor(getResources().getColor(R.color.gray6));
                step1Text.setTextColor(getResources().getColor(R.color.gray6));
                step2Text.setTextColor(getResources().getColor(R.color.gray6));
                step2Text.setText("结束");
                contactCompanyTv.setVisibility(View.GONE);
                findViewById(R.id.buttom_layout).setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                secButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // secondStatus is applied after the switch and overrides its bottom bar. 23 hides the
        // normal bar, shows the pay button and starts the countdown; 4 hides the normal bar, the
        // pay button and the timer. Other values keep what the switch set.
        if (secondStatus == 23) {
            TrackingHelper.instance.traceExposureEvent(new TraceData(2033L, 1002L, 1001L));
            bottomLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
            payButton.setOnClickListener(v -> {
                EventTracker.onClick(v);
                TrackingHelper.instance.traceClickEvent(new TraceData(2033L, 1002L, 1001L));
                showPayDialog();
            });
            remainTimeTv.setVisibility(View.VISIBLE);
            startCountDown();
        } else if (secondStatus == 4) {
            bottomLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            remainTimeTv.setVisibility(View.GONE);
        }
        // Triggers onPrepareOptionsMenu so the award item follows the new bean.
        this.invalidateOptionsMenu();
    }

    /**
     * Returns true when it has drawn the completed layout for secondStatus 140, 150 or 160,
     * telling case 100 to skip its default drawing. Any other value returns false and changes
     * nothing.
     */
    private boolean updateCompletedStatus(int secondStatus, long partJobId) {
        switch (secondStatus) {
            case 140:
            case 150:
            case 160:
                step0Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step1Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step2Icon.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_color));
                step0LineProgress.setProgress(100);
                step1LineProgress.setProgress(100);
                step0Text.setTextColor(getResources().getColor(R.color.gray6));
                step1Text.setTextColor(getResources().getColor(R.color.gray6));
                step2Text.setTextColor(getResources().getColor(R.color.gray6));
                if (150 == secondStatus || 160 == secondStatus) {
                    firstButton.setVisibility(View.GONE);
                    secButton.setVisibility(View.GONE);
                } else {
                    secButton.setVisibility(View.GONE);
                    firstButton.setVisibility(View.GONE);
                }
                break;
            default:
                return false;
        }
        return true;
    }


    /**
     * 启动倒计时
     */
    private void startCountDown() {
        // A new helper on each call; resetStateViews has already stopped the previous one during
        // the same bind.
        countDownHelper = new CountDownHelper();
        countDownHelper.setCallBack(new CountDownHelper.CountDownCallback() {
            @Override
            public void timeChange(@NonNull String hour, @NonNull String minute, @NonNull String second) {
                // Tick values arrive as ready-made strings and are joined as hour:minute:second
                // after the fixed prefix.
                remainTimeTv.setText("剩余支付时间： " + hour + ":" + minute + ":" + second);
            }

            @Override
            public void countDownFinish() {
                remainTimeTv.setVisibility(View.GONE);
                loadDetail();
            }
        });

        // Starts only when the order exists, using its remaining time and a true flag; without an
        // order the helper is created but never started.
        if (signDetail.userApplyOrderVO != null) {
            countDownHelper.start(signDetail.userApplyOrderVO.getRemianTimes(), true);
        }
    }

    /**
     * 查看所有中奖名单
     */
    private void openSignWorkUser() {
        // Opens the winner list for the loaded job; it relies on signDetail, which the menu item
        // is hidden without.
        ArouterNavigator.newInstance("/jobs/sign_work_user")
                .withLong("partJobId", signDetail.getPartJobId())
                .navigation(activityContext);
    }

    /**
     * 进入聊天页面
     */
    private void startChat() {
        // Needs the company on the bean. An app-level logout sends the user to the login page with
        // a toast instead of opening chat.
        if (signDetail == null || signDetail.getCompany() == null) {
            showToast("无法获取商家信息");
            return;
        }
        if (LoginUtil.isLogout(activityContext)) {
            ArouterNavigator.newInstance("/login/login").navigation(activityContext);
            showToast("请重新登录后,再联系商家");
            return;
        }
        // When the IM session is logged out, it logs a trace, logs in, and opens the chat on
        // success using the partJobId and partJobApplyId fields. On error it logs a trace whose
        // remark is the JSON of the error message and code.
        if (LoginManager.isLogout()) {
            TrackingHelper.instance.traceClickEvent(new TraceData(9001L, 1001L, 1L));

            LoginManager.login(new LoginCallback() {
                @Override
                public void onSuccess(IMLoginInfoResp loginInfoResp) {
                    new ImChatStarter((BaseActivity) activityContext).startP2PSession(partJobId, partJobApplyId);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    TraceData traceData = new TraceData(9001L, 1001L, 2L);
                    TraceErrorBean errorBean = new TraceErrorBean();
                    errorBean.errorInfo = errorMessage;
                    errorBean.code = errorCode;
                    traceData.remark = JSON.toJSONString(errorBean);

                    TrackingHelper.instance.traceClickEvent(traceData);
                }
            });
        } else {
            // Already logged in: the chat opens with the ids from the bean, and only when the
            // context is a BaseActivity.
            if (activityContext instanceof BaseActivity) {
                new ImChatStarter((BaseActivity) activityContext).startP2PSession(signDetail.getPartJobId(), signDetail.getPartJobApplyId());
            }
        }
    }

    public void warnCompanyToPay() {
        // Checks the network first and shows a toast instead of sending the pay reminder when
        // offline.
        if (!NetworkUtil.isNetworkConnected(activityContext)) {
            showToast("网络异常，请稍后重试");
            return;
        }
        mViewCache.performRemindCompanyPay(partJobApplyId);
    }

    // 提醒商家支付
    public void warnCompanyToPayPoP() {
        // Reuses the shared builder and sets the title and listener again, so confirming always
        // runs warnCompanyToPay.
        if (dialogBuilder == null) {
            dialogBuilder = new QtsDialog.Builder(activityContext);
        }
        dialogBuilder.withTitle("确认提醒商家支付工资")
                .withOnPositiveClickListener(new QtsDialog.OnClickListener() {
                    @Override
                    public void onClick(@NotNull View v, @NotNull AlertDialog dialog) {
                        warnCompanyToPay();
                    }
                });
        dialogBuilder.show();
    }

    //提醒商家录用
    public void to_WarnSeller() {
        // Logs analytics event "006" and then asks for confirmation before sending the hire
        // reminder.
        MobclickAgent.onEvent(activityContext, "006");
        showRemindCompanyDialog();
    }

    //跳转到其他页面
    public void to_WatchOther() {
        // Index 1 and tab index 1 go both into the navigation and into the MAIN_SELECT_TAB
        // broadcast, so a main screen that is already running can switch tabs as well. This screen
        // then finishes.
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        bundle.putInt("tabIndex", 1);
        ArouterNavigator.newInstance("/main/mainfragment").withBundle(bundle).navigation(activityContext);
        BroadcastUtil.sendBroad(activityContext, "MAIN_SELECT_TAB", bundle);
        finish();
    }

    //排在时候
    private void showQueueText() {
        // Replaces the state description with the queue text. With sort 3, the sentence reads
        // "…当前排在 3 位…" with only the 3 in the accent colour.
        advancingLayout.setVisibility(View.VISIBLE);
        stateDesLayout.setVisibility(View.GONE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("你正在处于排队中，当前排在 ");
        ForegroundColorSpan stateColor = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
        SpannableString sortString = new SpannableString(Integer.toString(signDetail.getSort()));
        sortString.setSpan(stateColor, 0, sortString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(sortString).append(" 位，如果排队成功，我们将会通知你，请耐心等待。");
        advancingDes.setText(builder);
    }

    private void bindComplaint(SignDetailBean detail) {
        // With no bean, or complaint id 0, only the report entry shows. Status 0, 1 and 2 hide it
        // and show a status title plus an entry that asks the presenter for complaint info for
        // that status. Any other status shows the report entry only.
        if (detail == null || detail.getComplaintId() == 0) {
            reportTv.setVisibility(View.VISIBLE);
            complainTitle.setVisibility(View.GONE);
            complainStateEntry.setVisibility(View.GONE);
        } else {
            // Every switch branch below sets reportTv itself, so this line only matters as the
            // starting state.
            reportTv.setVisibility(View.VISIBLE);
            switch (detail.getComplaintStatus()) {
                case 0: {
                    reportTv.setVisibility(View.GONE);
                    complainTitle.setVisibility(View.VISIBLE);
                    complainStateEntry.setVisibility(View.VISIBLE);
                    complainTitle.setText("已投诉");
                    complainStateEntry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.onClick(v);
                            mViewCache.performComplainStatusInfo(partJobApplyId, 0);
                        }
                    });
                    break;
                }
                case 1: {
                    reportTv.setVisibility(View.GONE);
                    complainTitle.setVisibility(View.VISIBLE);
                    complainStateEntry.setVisibility(View.VISIBLE);
                    complainTitle.setText("投诉成立");
                    complainStateEntry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.onClick(v);
                            mViewCache.performComplainStatusInfo(partJobApplyId, 1);
                        }
                    });
                    break;
                }
                case 2: {
                    reportTv.setVisibility(View.GONE);
                    complainTitle.setVisibility(View.VISIBLE);
                    complainStateEntry.setVisibility(View.VISIBLE);
                    complainTitle.setText("投诉失败");
                    complainStateEntry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.onClick(v);
                            mViewCache.performComplainStatusInfo(partJobApplyId, 2);
                        }
                    });

                    break;
                }
                default: {
                    reportTv.setVisibility(View.VISIBLE);
                    complainTitle.setVisibility(View.GONE);
                    complainStateEntry.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * 投诉弹窗提示--复制QQ
     */
    @Override
    public void showComplainDialog(final ComplainInfoResp data) {
        // Only the "SURCHARGE" classification gets a copy button, which copies the returned
        // contact to the clipboard and shows a toast; other classifications show a plain
        // acknowledgement.
        if ("SURCHARGE".equals(data.getClassification())) {
            new QtsDialog.Builder(this).withContent(data.getPrompt()).withTitle("投诉成功").withPositive("复制QQ")
                    .withSinglePositive(true).withOnPositiveClickListener(new QtsDialog.OnClickListener() {
                @Override
                public void onClick(@NotNull View v, @NotNull AlertDialog dialog) {
                    //  复制
                    ApplyDictUtil.CopyToClipboard(v.getContext(), data.getContact());
                    ToastUtil.showShortStr("复制成功");
                }
            }).show();
        } else {
            new QtsDialog.Builder(this).withContent(data.getPrompt()).withTitle("投诉成功").withPositive("知道了")
                    .withSinglePositive(true).show();
        }
    }

    /**
     * 投诉失败弹窗提示
     */
    @Override
    public void showComplainFailDialog(ComplainInfoResp data) {
        // A null response shows nothing; the positive button just closes the dialog.
        if (data != null) {
            new QtsDialog.Builder(this).withContent(data.getPrompt()).withTitle("投诉不成立").withPositive("知道了")
                    .withSinglePositive(true).withOnPositiveClickListener(new QtsDialog.OnClickListener() {
                @Override
                public void onClick(@NotNull View v, @NotNull AlertDialog dialog) {
                }
            }).show();
        }
    }

    /**
     * 投诉成功点击详情弹窗提示
     */
    @Override
    public void showComplainSuccessDialog(ComplainInfoResp data) {
        // A null response shows nothing; this variant only differs from the failure dialog in its
        // title.
        if (data != null) {
            new QtsDialog.Builder(this).withContent(data.getPrompt()).withTitle("投诉成立").withPositive("知道了")
                    .withSinglePositive(true).withOnPositiveClickListener(new QtsDialog.OnClickListener() {
                @Override
                public void onClick(@NotNull View v, @NotNull AlertDialog dialog) {
                }
            }).show();
        }
    }

    @Override
    public void showGetApplyUserFail() {
        // Closes the screen when the presenter reports that the application could not be loaded.
        finish();
    }

    public void toReport(View v) {

        // Ignored until the detail has loaded.
        if (signDetail == null) {
            return;
        }
        //已经填写了完成时间，就不能再投诉
        if (!StringUtil.isEmpty(signDetail.getCompleteTime())) {
            // A non-empty completeTime, whether set by the server or stamped by result code 325,
            // blocks another complaint with a toast.
            showToast("您已经投诉过,请耐心等待处理结果");
            return;
        }
        String completeUrl;
        //已经投诉过的链接
        if (signDetail.getComplaintId() != 0) {
            completeUrl = "https://m.jobs.example/service/complaintDetail?complaintId=" + signDetail.getComplaintId();
        } else {
            //还没投诉的链接
            completeUrl = "https://m.jobs.example/service/list?partJobApplyId=" + signDetail.getPartJobApplyId() + "&isOnlineJob=" + signDetail.isOnlineJob;
        }

        // Logs analytics event "005" and opens the web page with request code 380, so a successful
        // return reloads the detail and notifies the list screen.
        MobclickAgent.onEvent(activityContext, "005");
        ArouterNavigator.newInstance("/common/baseweb")
                .withString("prdUrl", completeUrl)
                .withString("from", "SignDetailComplaint")
                .withBoolean("cancel_login_redirect", true)
                .navigation(this, 380);
    }

    private void resetStateViews() {
        // Baseline applied before each status switch: state description shown, queue text hidden,
        // normal bottom bar shown, pay button and timer hidden, any running countdown stopped.
        stateDesLayout.setVisibility(View.VISIBLE);
        advancingLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);
        remainTimeTv.setVisibility(View.GONE);

        if (countDownHelper != null) {
            countDownHelper.stop();
        }
    }

    private void showStatusExplain(String statusExplain, boolean auto) {
        // An empty explanation hides the line. Auto admission appends a suffix, so "X" becomes
        // "X(自动录取)".
        if (StringUtil.isEmpty(statusExplain)) {
            controlTv.setVisibility(View.GONE);
        } else {
            if (auto) {
                controlTv.setText(statusExplain + "(自动录取)");
            } else {
                controlTv.setText(statusExplain);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showRecode(View v) {
        // Toggles on the list's visibility, and processView follows it. The label text and arrow
        // switch between expanded and collapsed.
        if (recodeList.getVisibility() == View.GONE) {
            recodeList.setVisibility(View.VISIBLE);
            processView.setVisibility(View.VISIBLE);
            recodeControl.setText("收起");
            recodeControl.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, upDrawable, null);
        } else {
            recodeList.setVisibility(View.GONE);
            processView.setVisibility(View.GONE);
            recodeControl.setText("展开");
            recodeControl.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, downDrawable, null);
        }
    }

    public void showPayDialog() {
        // Built once and reused. Nothing is shown unless the bean and its order exist.
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(this, getWindow());
        }
        if (signDetail != null && signDetail.userApplyOrderVO != null) {
            // A null price is passed as an empty string, the application id as a string, and 2033L
            // as the tracking page id.
            payPopupWindow.setData(signDetail.userApplyOrderVO.getPrice() == null ? "" : signDetail.userApplyOrderVO.getPrice(),
                    "" + signDetail.getPartJobApplyId(), payCallback, 2033L);
            payPopupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Copied from the order's payStatus in updateStepStatus, and left unchanged when the order or
     * its payStatus is missing.
     */
    public int payStatus = 0;

    /**
     * Reports the outcome of a payment started from showPayDialog. Cancel and failure log exposure
     * events whose third id is 1001 when the popup's state equals its getALIPAY() value, and 1002
     * otherwise.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(2033L, 1101L, 1001L);
            } else {
                traceData = new TraceData(2033L, 1101L, 1002L);
            }
            TrackingHelper.instance.traceExposureEvent(traceData);
        }

        @Override
        public void onPayFailure(String message, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(2033L, 1102L, 1001L);
            } else {
                traceData = new TraceData(2033L, 1102L, 1002L);
            }
            // The failure code is sent as a JSON map, for example {"code":"E1"} for code "E1".
            HashMap<String, String> remark = new HashMap<>();
            remark.put("code", code);

            traceData.remark = JSON.toJSONString(remark);
            TrackingHelper.instance.traceExposureEvent(traceData);
        }

        @Override
        public void onPaySuccess() {
            // Success closes the popup and reloads, so the new secondStatus decides whether the
            // pay button and timer stay.
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            loadDetail();
        }

        @Override
        public void onPayWaiting() {

        }
    };

    private void showRemindCompanyDialog() {
        // Shares the builder with warnCompanyToPayPoP and replaces its title and listener, so
        // confirming here sends the hire reminder.
        if (dialogBuilder == null) {
            dialogBuilder = new QtsDialog.Builder(activityContext);
        }
        dialogBuilder.withTitle("提醒商家录取").withOnPositiveClickListener(new QtsDialog.OnClickListener() {
            @Override
            public void onClick(@NotNull View v, @NotNull AlertDialog dialog) {
                remindCompany(partJobApplyId);
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void showRemindSuccess() {
        // Confirms the reminder and reloads, because the reminder may change the status shown.
        showToast("提醒商家成功!");
        loadDetail();
    }

    public void showToast(String msg) {
        // Every toast here is a short toast through ToastUtil.
        ToastUtil.showShortStr(msg);
    }

}
