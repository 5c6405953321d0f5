/*
 * Shows the detail page of a paid job and drives its sign-up and payment flow. onCreateView
 * inflates the layout into rootView. onActivityCreated then reads the job from the arguments,
 * binds the fee image, price and favorite state, and wires the click listeners. The sign button
 * either reopens the pay popup (button status "9") or runs login and status checks before handing
 * off to the presenter's apply flow. Fields such as workDetail, templateId, confirmSignPop and
 * confirmPopInfo are filled by parseArguments, initView and presenter callbacks, and the click
 * handlers read them later. Pay results come back through payCallback, and both a successful
 * payment and the end of the pay countdown refresh the hosting container activity.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.component.dialog.CommonNormalDialog;
import com.obdatix.common.component.dialog.ConfirmDialog;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.ImageDetailItem;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.SubsamplingScaleImageView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.AppConfig;
import app.core.common.config.ActivityTypes;
import app.countdown.CountDownHelper;
import app.trace.util.TrackingHelper;
import app.util.ClickThrottle;
import app.util.ImageSaver;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.job.contract.CollectContract;
import app.job.popup.ConfirmJobPopup;
import app.jobs.presenter.JobDetailPresenter;
import app.ad.feed2.ApplyDictUtil;
import app.router.ArouterNavigator;
import app.core.pay.PayCallback;
import analytics.click.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayJobFragment extends BaseWorkDetailFragment<CollectContract.CollectPresenter> implements CollectContract.CollectView {
    public View rootView;
    public WorkDetailEntity workDetail;
    public SubsamplingScaleImageView bgImageView;
    public TextView priceText;
    public TextView signText;
    public ConstraintLayout rootLayout;
    public ImageView collectIcon;
    public RelativeLayout collectLayout;
    public CountDownHelper countDownTimer;
    public String qtsRemark;
    public ClickThrottle clickThrottle;
    public Activity hostActivity;
    public TextView agreementText;
    public TextView disagreeText;
    public RelativeLayout agreementLayout;
    public SignInProtocolEntity signProtocol2;

    public PayPopupWindow payPopupWindow;
    public long jobId;
    public int partJobFavoriteId;
    public long partJobTypeId;


    public String confirmSignPop, templateId;
    public AlertDialog paySuccessDialog;

    public TrackPositionIdEntity trackPositionId;
    public ConfirmPopInfo confirmPopInfo;
    public PartJobRecommend partJobRecommend;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built once here and passed later to showJobInfoDialog together with the current job and
        // confirmPopInfo.
        trackPositionId = new TrackPositionIdEntity(1089L, 1004L);
        // The presenter is constructed before initView because parseArguments inside initView may
        // call presenter.getUserAgreementStatus.
        new JobDetailPresenter(this);
        initView();
        initClickListeners();
        // Must follow initView: the answer arrives in confirmPopInfoBack, which looks up the entry
        // for the templateId that parseArguments has just set.
        presenter.getConfirmPopInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView finds every child view through rootView, so this inflation has to happen before
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.activity_pay_job_detail, container, false);
        return rootView;
    }

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> confirmPopInfos) {
        // With an empty templateId, confirmPopInfo keeps its previous value (null at first). A
        // template missing from the map makes the lookup return null.
        if(!TextUtils.isEmpty(templateId)){
            confirmPopInfo = confirmPopInfos.get(templateId);
        }
    }

    @Override
    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    @Override
    public void onDestroy() {
        // Stops only the latest helper; startCountDown has already stopped any earlier one when it
        // replaced it.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    public void onUserAgreementSuccess(SignInProtocolEntity result) {
        signProtocol2 = result;
        // Result 2 shows the agreement row and arms the disagree link; every other result hides
        // the row.
        if (result.getResult() == 2) {
            agreementLayout.setVisibility(View.VISIBLE);
            agreementText.setText("《" + result.getTitle() + "》");
            disagreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                    confirmDialog.initDataOnce("不同意将失去免费课程机会", "", "仍不同意", "同意并报名", new CommonNormalDialog.DialogCallback() {
                        @Override
                        public void onPositiveBtnShow(CommonNormalDialog normalDialog) {

                        }

                        @Override
                        public void onPositiveBtnClick(CommonNormalDialog normalDialog) {
                            normalDialog.dismiss();
                            // Agreeing from the dialog re-enters the normal sign path, so it is
                            // still subject to the click throttle and the login and status checks
                            // in navigateToSignDetail.
                            sign(true);
                        }
                    });
                    confirmDialog.show();
                }
            });
        } else if (result.getResult() == 1) {
            agreementLayout.setVisibility(View.GONE);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 103 carries the job detail and apply id to pay for
        if (resultCode == 103 && data != null) {
            showPayDialog((WorkDetailEntity) data.getSerializableExtra("detail"),
                    data.getStringExtra("jobApplyId"));
        }
    }

    /**
     * Does nothing unless the host is a WorkDetailContainerNewActivity; pay success, countdown end
     * and the success dialog all rely on this to reload the page.
     */
    private void refreshContainer() {
        if (getActivity() instanceof WorkDetailContainerNewActivity) {
            ((WorkDetailContainerNewActivity) getActivity()).refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (workDetail != null) {
            // Start events are built as "1089" + page + button; for example, a favorited job with
            // a positive favorite id sends "108910031002" here, otherwise "108910031001".
            statisticStartEvent(1001L, 1001L);
            if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
                statisticStartEvent(1003L, 1002L);
            } else {
                statisticStartEvent(1003L, 1001L);
            }
        }
    }

    @Override
    public void setCollection(boolean hasCollected) {
        if (hasCollected) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    @Override
    public void refresh(Bundle args) {
        // All three steps are repeated so the fee view and confirmPopInfo match the new arguments,
        // including a changed templateId.
        parseArguments(args);
        bindFeeInfo();
        presenter.getConfirmPopInfo();
    }

    private void initClickListeners() {
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // Without a protocol or a link, the tap is ignored.
                if (signProtocol2 == null || TextUtils.isEmpty(signProtocol2.getProtocolLink())) {
                    return;
                }
                ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", signProtocol2.getProtocolLink())
                        .withString("title",signProtocol2.getTitle())
                        .navigation(hostActivity);
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                // The event pair is chosen from the favorite state before the toggle, so a
                // favorited job records the cancel button (1002).
                if (!workDetail.isHasFavorite()) {//收藏
                    statisticStartEvent(1003L, 1001L);
                    statisticEndEvent(1003L, 1001L);
                } else {//取消收藏
                    statisticStartEvent(1003L, 1002L);
                    statisticEndEvent(1003L, 1002L);
                }
                presenter.collect(workDetail,jobId);
            }
        });
        signText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                // The ClickThrottle from initView drops any tap that falls inside its window after
                // the previous accepted tap.
                if (clickThrottle.inThreshold()) {
                    return;
                }
                clickThrottle.onClick();

                // Status "9" is the state that bindFeeInfo labels as the pay button with a running
                // countdown; here it reopens the pay popup for the existing apply id instead of
                // signing up again.
                if ("9".equals(workDetail.getButtonStatus())) {
                    showPayDialog(workDetail, String.valueOf(workDetail.getPartJobApplyId()));
                } else {
                    navigateToSignDetail();
                }
            }
        });
    }

    private void navigateToSignDetail() {
        // A logged-out user is only sent to the login route; no status handling or tracking
        // follows.
        if(LoginUtil.isLogout(hostActivity)){
            ArouterNavigator.newInstance("/login/login").navigation();
            return;
        }
        String buttonStatus = workDetail.getButtonStatus();
        switch (buttonStatus){
            case "2": {
                // opens the sign detail page with the job's share data
                String jobContent = "工作日期：" + workDetail.getJobDateDesc() + "\n工作时间："
                        + workDetail.getJobTime() + "\n工作地点:" + workDetail.getAddressBuilding();
                // The company logo is used only when the job logo is empty and a company exists;
                // otherwise the job logo is used, even if it is empty.
                String iconUrl = StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null
                        ? workDetail.getCompany().getLogo() : workDetail.getPartJobLogo();
                // An empty share URL is replaced by a site URL built from AppConfig.DOMAIN_NAME.
                String targetUrl = StringUtil.isEmpty(workDetail.getShareUrl())
                        ? "http://www." + AppConfig.DOMAIN_NAME + ".com" : workDetail.getShareUrl();
                String miniAppShare = !StringUtil.isEmpty(workDetail.getMiniAppShare()) ? workDetail.getMiniAppShare() : "";
                Bundle bundle = new Bundle();
                bundle.putString("title", workDetail.getTitle());
                bundle.putString("jobContent", jobContent);
                bundle.putString("targetUrl", targetUrl);
                bundle.putString("miniAppShare", miniAppShare);
                bundle.putString("iconUrl", iconUrl);
                bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                ArouterNavigator.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(hostActivity);
                break;
            }
            case "3":
                ToastUtil.showShortStr("该岗位已结束，看看其他岗位吧");
                break;
            case "4":
                ToastUtil.showShortStr("该岗位已暂停，看看其他岗位吧");
                break;
            // Any status other than "2", "3" or "4" (including null-free values such as "6") takes
            // this path and ends the 1001/1001 event after choosing a branch.
            default:
                //判断是否需要弹窗
                if(!isConfirmPopRequired()){
                    presenter.getApplyValidateState(200,workDetail);
                }else {
                    // 获取招聘多岗位的数据源
                    presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()));
                }
                statisticEndEvent(1001L, 1001L);
                break;
        }
    }

    /**
     * Returns true when templateId is empty. Returns true when confirmSignPop exists but does not
     * contain templateId. Returns true when confirmSignPop is null and the job is neither
     * education nor app play. For example, templateId "12" with confirmSignPop "12,15" gives
     * false. contains is a plain substring test, so "5" would also match inside "15".
     */
    private boolean isConfirmPopRequired(){
        return TextUtils.isEmpty(templateId) || (confirmSignPop!= null
                ? !confirmSignPop.contains(templateId)
                : !workDetail.isEducation() && !workDetail.isAppPlay());

    }

    /**
     * 点击报名按钮
     */
    @Override
    public void sign(boolean isCheckValidate) {
        // The same throttle guards the sign button, so an agree tap right after a button tap is
        // dropped.
        if(clickThrottle.inThreshold()){
            return;
        }
        clickThrottle.onClick();
        navigateToSignDetail();
    }

    private void parseArguments(Bundle args) {
        // Null arguments leave the previous workDetail, qtsRemark and ids untouched, which matters
        // when refresh is called again.
        if (null != args) {
            workDetail = (WorkDetailEntity) args.getSerializable("workDetailBean");
            qtsRemark = args.getString("qtsRemark", "");
            partJobTypeId = args.getLong("partJobTypeId");
            jobId = args.getLong("id");
        }

        // An empty entity is substituted so the getters below and the click handlers have an
        // object to read.
        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }
        // templateId is only overwritten when a template exists, so a job without one keeps the
        // previous job's id.
        if (workDetail.getTemplate() != null) {
            templateId = String.valueOf(workDetail.getTemplate().getTemplateId());
        }
        // The agreement status is only requested for a logged-in user on a job with a company; the
        // answer arrives in onUserAgreementSuccess.
        if (workDetail.getCompany() != null && !LoginUtil.isLogout(hostActivity)) {
            presenter.getUserAgreementStatus(workDetail.getCompany().getOrganizationId());
        }
    }

    /**
     * 开始支付流程
     */
    @Override
    public void startPayProcess(WorkDetailEntity workDetailEntity, String applyId) {
        //开始倒计时
        startCountDown();
        // The countdown starts first so its timer runs while the popup is open; when it finishes,
        // the container is refreshed.
        showPayDialog(workDetailEntity, applyId);
    }

    private void statisticEndEvent(long pageId, long buttonId) {
        if (null == workDetail) {
            return;
        }
        // The fourth argument is 2 here and 1 in statisticStartEvent; for example, page 1001 and
        // button 1001 give the id "108910011001".
        TrackHelper.statisticNewEventAction(workDetail.getPartJobId(), 1, "1089" + pageId + buttonId, 2, qtsRemark);
    }

    private void statisticStartEvent(long pageId, long buttnId) {
        if (null == workDetail) {
            return;
        }
        TrackHelper.statisticNewEventAction(workDetail.getPartJobId(), 1, "1089" + pageId + buttnId, 1, qtsRemark);
    }

    private void bindFeeInfo() {
        DetailFeeEntity jobFeeVO = workDetail.jobFeeVO;

        // Only the image of the first fee description item is shown; with an empty list, an empty
        // URL is passed to ImageSaver.
        List<ImageDetailItem> feeJobDesc = jobFeeVO.getFeeJobDesc();
        String imageUrl = "";
        if (ListUtil.isNotEmpty(feeJobDesc)) {
            imageUrl = feeJobDesc.get(0).getImage();
        }
        ImageSaver.showLongImage(hostActivity, imageUrl, "pay_detail_image", bgImageView);
        partJobFavoriteId = workDetail.getPartJobFavoriteId();
        // A job counts as favorited only when both the flag is set and the favorite id is
        // positive, matching the check in onResume.
        if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }

        // Any nonzero job type hides the favorite control, and nothing in this class shows it
        // again.
        if (partJobTypeId != 0) {
            collectLayout.setVisibility(View.GONE);
        }

        priceText.setText("¥" + jobFeeVO.getFeeRushPrice());
        String buttonStatus = workDetail.getButtonStatus();
        if (buttonStatus != null) {
            if (buttonStatus.equals("6")) {
                // This local variable hides the signText field, which is why the field is set
                // through this.signText; in the final else branch, signText is the field again.
                String signText = "立即报名";
                if (jobFeeVO.getButtons() != null && !TextUtils.isEmpty(jobFeeVO.getButtons().getBtn2())) {
                    signText = jobFeeVO.getButtons().getBtn2();
                }
                this.signText.setText(signText);
            } else if ("9".equals(buttonStatus)) {
                startCountDown();
                this.signText.setText("去支付");
            } else {
                // Labels for all remaining statuses come from ApplyDictUtil, which receives the
                // sign button view itself.
                ApplyDictUtil.setWorkDetailSignButtonStatus(buttonStatus, signText);
            }
        }
    }

    private void initView() {

        // The window is shared by the sign button and by sign, so a tap on either counts against
        // both.
        clickThrottle = new ClickThrottle(500L);
        hostActivity = getActivity();
        rootLayout = rootView.findViewById(R.id.cl_root);
        bgImageView = rootView.findViewById(R.id.ssiv_bg);
        priceText = rootView.findViewById(R.id.tv_price);
        signText = rootView.findViewById(R.id.to_sign);
        collectIcon = rootView.findViewById(R.id.work_collect_icon);
        collectLayout = rootView.findViewById(R.id.work_detail_collect_rl);
        agreementLayout = rootView.findViewById(R.id.cl_agreement);
        agreementText = rootView.findViewById(R.id.tv_user_agreement);
        disagreeText = rootView.findViewById(R.id.tv_disagree);

        // parseArguments must come before bindFeeInfo, which reads workDetail and its jobFeeVO.
        // confirmSignPop is only needed later, on a sign tap.
        parseArguments(getArguments());
        bindFeeInfo();
        confirmSignPop = ActivityTypes.getConfirmSignPop(hostActivity);
    }

    /**
     * 开始支付倒计时
     */
    private void startCountDown() {
        // Each call stops the previous helper before building a new one; onDestroy stops the
        // latest.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        // A fresh helper is built on every call, so the callback below belongs to the newest
        // countdown only.
        countDownTimer = new CountDownHelper();
        countDownTimer.setCallBack(new CountDownHelper.CountDownCallback() {
            @Override
            public void timeChange(@NonNull String day, @NonNull String hour, @NonNull String min) {

            }

            @Override
            public void countDownFinish() {
                // When the pay countdown runs out, the container reloads the job so the button
                // state comes from the server again; time ticks are ignored.
                refreshContainer();
            }
        });
        DetailFeeEntity jobFeeVO = workDetail.jobFeeVO;
        // Without fee info, the helper exists but is never started, so its finish callback never
        // fires.
        if (jobFeeVO != null) {
            countDownTimer.start(jobFeeVO.getRemainTime(), true);
        }
    }

    /**
     * 展示支付弹框
     */
    public void showPayDialog(WorkDetailEntity workDetailEntity, String jobApplyId) {
        // The popup is created once and reused; later calls only replace its data.
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(hostActivity, getActivity().getWindow());
        }

        DetailFeeEntity jobFeeVO = workDetailEntity.jobFeeVO;
        // Without fee info, nothing is shown, although the popup object has already been created.
        if (jobFeeVO == null) return;

        // A null rush price is shown as an empty amount rather than passed on as null.
        payPopupWindow.setData(jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice(),
                jobApplyId, payCallback, 1089L);
        payPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shared by every pay popup this fragment opens. Failure and cancel both keep the button
     * labelled for paying again, and only success reloads the page.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            refreshContainer();
        }

        @Override
        public void onPayFailure(String msg, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
            // The trace type is 1 when the popup's state equals its ALIPAY constant and 2 for any
            // other state; the same rule is used for cancel below.
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(1089L, 1102L, 1L);
            } else {
                traceData = new TraceData(1089L, 1102L, 2L);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            // For example, code "6001" gives the remark {"code":"6001"}.
            String jsonStr = JSON.toJSONString(map);
            traceData.remark = jsonStr;
            TrackingHelper.traceExposureEvent(traceData);
            signText.setText("去支付");
        }

        @Override
        public void onPayWaiting() {
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                traceData = new TraceData(1089L, 1101L, 1L);
            } else {
                traceData = new TraceData(1089L, 1101L, 2L);
            }
            TrackingHelper.traceExposureEvent(traceData);
            signText.setText("去支付");
        }
    };

    private void showPaySuccessDialog() {
        // The dialog is built once, as a non-cancelable dialog at 0.83 of the width; later calls
        // reshow the same instance.
        if (paySuccessDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = view.findViewById(R.id.ifClose);
            StyleTextView tvContact = view.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.traceClickEvent(new TraceData(1089L, 1106L, 1L));
                    refreshContainer();
                    paySuccessDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    refreshContainer();
                    paySuccessDialog.dismiss();
                    // The container is refreshed and the dialog dismissed before the presenter
                    // jumps, so the detail page is reloaded behind the next screen.
                    presenter.jumpToSuccess();
                    TrackingHelper.traceClickEvent(new TraceData(1089L, 1103L, 1L));
                }
            });
            paySuccessDialog = new MyDailogBuilder(getContext()).setCustomView(view).setWidth(0.83f).setCancelable(false).create().show();
        } else {
            paySuccessDialog.show();
        }
        // The exposure event is sent on every call, whether the dialog was just built or only
        // reshown.
        TrackingHelper.traceExposureEvent(new TraceData(1089L, 1104L, 1L));
    }

    @Override
    public void showJobInfoDialog() {
        showJobInfoDialog(rootLayout, workDetail.getPartJobId(), partJobRecommend == null ? null : partJobRecommend, new ConfirmJobPopup.SubmitListener() {
            @Override
            public void submit(SparseArray array, Map<String, Boolean> map) {
                // Submitting the popup runs the same validation that navigateToSignDetail runs
                // directly when no confirm popup is required.
                presenter.getApplyValidateState(200, workDetail);
            }
        }, trackPositionId,workDetail, confirmPopInfo);
    }

    @Override
    public void setMultiJobItems(PartJobRecommend partJobRecommend) {
        // The recommendation object is kept, but its recommend list is emptied when present, so
        // showJobInfoDialog receives it with no items.
        this.partJobRecommend = partJobRecommend;
        if (this.partJobRecommend != null && this.partJobRecommend.partJobRecommendList != null) {
            this.partJobRecommend.partJobRecommendList.clear();
        }
    }
}
