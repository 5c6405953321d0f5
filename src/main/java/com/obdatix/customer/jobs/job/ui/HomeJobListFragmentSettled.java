/*
 * Shows one home tab's job list, loads its pages through the presenter and runs the sign, apply
 * and pay flows for the jobs in it. The first time the fragment becomes visible, it reads the tab
 * from its arguments, wires the list in initView and asks for page 1. The paging state (pageNum,
 * tagId, catchAllMode, callbackToken) is shared by loadJobList, showJob and getCatchAllJob. If a
 * tag list comes back empty on page 1, the fragment reloads with the tab's default tag. Applying
 * goes through workDetailDataBack, then either JobApplyManager or the protocol and confirm popups,
 * then getApplyValidateState. An application that still needs payment ends in showPayDialog and
 * payCallback.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.PhoneProtocolPopupWindow;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;
import com.obdatix.customer.jobs.job.manager.JobApplyManager;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.customer.jobs.job.vm.JobApplyViewModel;
import com.obdatix.customer.jobs.job.vm.WorkDistanceRouteViewModel;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.util.DensityUtil;
import app.util.LoginUtil;
import app.util.ThreadUtil;
import app.util.ToastUtil;
import app.trace.util.TrackingHelper;
import app.jobs.presenter.ApplyPresenter4;
import app.job.contract.JobListContract2;
import app.job.list.JobAdapterManager;
import app.ad.feed2.ApplyLocationCheckKt;
import app.ad.feed2.VirtualJobHandler;
import ad.callback.BaseJobListItem;
import ad.callback.ItemRemovalListener;
import analytics.click.EventTracker;
import app.eventbus.QEventBus;
import app.core.common.config.ActivityTypes;
import app.router.ArouterNavigator;
import app.core.pay.PayCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeJobListFragmentSettled extends AbsFragment<JobListContract2.JobListPresenter> implements JobListContract2.JobListView {

    /**
     * Created in initView; showJob uses it to replace the rows for page 1 and to append rows for
     * later pages.
     */
    public JobAdapterManager listDataHelper;
    public ItemRemovalListener notifyListener;
    /**
     * Job id stored by showPayDialog and passed to jumpToSuccess when the contact button in the
     * pay-success dialog is tapped.
     */
    public long partJobId;
    public Activity hostActivity;
    public int screenWidthDp;
    /**
     * Both trace objects are rebuilt each time the job holder callback asks for them, so any
     * change a holder makes lasts only until the next request.
     */
    public TraceData trackData;
    public TraceData signTrackData;

    /**
     * Set by onActivityResult and by showPayDialog, and read later when the pay-success contact
     * button is clicked.
     */
    public ApplyResponseEntity applyResponse;
    public PayPopupWindow payPopup;
    public PhoneProtocolPopupWindow protocolPopup;
    /**
     * Last confirm entry looked up by template id; when onSignInProtocol skips the lookup, it
     * keeps the entry from an earlier job.
     */
    public ConfirmPopInfo confirmPopInfo;

    /**
     * Keyed by template id as a string and filled by confirmPopInfoBack after initView requests
     * it; while it is null, showConfirmPop goes straight to validation.
     */
    public Map<String, ConfirmPopInfo> confirmPopInfoMap;

    public AlertDialog paySuccessDialog;
    public String sortRules;
    public HomeTabBean tabBean;
    public String tagId;

    /**
     * Kept across pages and replaced only when a response carries a non-empty token.
     */
    public String callbackToken;
    public String labelId = "";
    public String labelName = "";

    /**
     * Next page to request; reset to 1 on first visibility and incremented by showJob after each
     * page that is not the last.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    public CommonMuliteAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Computed once in onCreate and reported to job holders through isSignOpen.
     */
    public boolean signOpen;
    /**
     * Stays null when signing is closed, and then shouldShowConfirmPop falls back to the job's own
     * flags.
     */
    public String signPopWhitelist;
    public View rootView;

    /**
     * Makes the view setup and the first load run on the first visible change only.
     */
    public boolean needsInit = true;
    public JobApplyManager jobApplyManager;
    public JobApplyViewModel jobApplyViewModel;
    public WorkDistanceRouteViewModel distanceRouteViewModel;
    public WorkDetailEntity workDetail;
    /**
     * signJob stores this holder and signEntity so a later onSignSuccess can redraw the same row.
     */
    public CommonJobVH signHolder;
    public WorkEntity signEntity;
    /**
     * Passed to every getJobList call; it is set by getCatchAllJob and cleared on the first load.
     */
    public boolean catchAllMode;
    public Disposable signSuccessSubscription;

    /**
     * Does nothing before initView has set recyclerView, or when the listener is null.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        if (recyclerView != null && onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    /**
     * Same guards as addOnScrollListener, so a removal before initView is ignored.
     */
    public void removeScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        if (recyclerView != null && onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
    }


    /**
     * The tab is read from the arguments on first visibility, not in onCreate.
     */
    public static HomeJobListFragmentSettled newInstance(HomeTabBean tabBean) {
        Bundle args = new Bundle();
        args.putSerializable("tabBean", tabBean);
        HomeJobListFragmentSettled fragment = new HomeJobListFragmentSettled();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // Signing is open unless ActivityTypes reports type 63 as hidden; the whitelist is read
        // only when signing is open.
        signOpen = !ActivityTypes.isHidden(getContext(), 63);
        if (signOpen) {
            signPopWhitelist = ActivityTypes.getConfirmSignPop(getContext());
        }

        // Width converted from pixels to dp; the ad holder callback returns it as the ad width.
        screenWidthDp = DensityUtil.px2dp(hostActivity, DensityUtil.getScreenWidth(hostActivity));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused if the fragment view is created again, so the list
        // wired in initView stays attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_job_list, container, false);
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 carries an application that still needs to be paid
        if (resultCode == 103 && data != null) {
            // onSignSuccess receives the request code, so the row is marked as signed here only
            // when the request was 230; the pay dialog is shown in any case.
            WorkDetailEntity detail = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(requestCode);
            showPayDialog(detail, jobApplyId, applyResponse);
        }
        // Request 230 with result 102 marks the row as signed without opening the pay flow.
        if (requestCode == 230 && resultCode == 102) {
            onSignSuccess(230);
        }
    }


    private void loadJobList() {
        // Sends the current pageNum; only showJob advances it, so a second load-more before a
        // response asks for the same page again.
        mPresenter.getJobList(pageNum, tagId, sortRules, callbackToken, catchAllMode);
    }


    private void signJob(WorkEntity work, CommonJobVH holder) {
        // The job and holder are stored before the login check, so a later sign success can update
        // this row; logged-out users go to the login route and no request is made.
        this.signEntity = work;
        this.signHolder = holder;
        if (LoginUtil.isLogout(getContext())) {
            ArouterNavigator.newInstance("/login/login").navigation();
        } else {
            mPresenter.getBossAccountIdId(String.valueOf(work.getPartJobId()), 230);
        }
    }

    /**
     * With a whitelist, the popup is skipped when the whitelist string contains the template id;
     * for example, whitelist "101,205" and template "205" give false. Without a whitelist, the
     * popup is shown unless the job is an education or app-play job.
     */
    private boolean shouldShowConfirmPop(WorkDetailEntity jobDetail, String templateId) {
        if (signPopWhitelist != null) {
            return !signPopWhitelist.contains(templateId);
        } else {
            return !jobDetail.isEducation() && !jobDetail.isAppPlay();
        }
    }

    @Override
    public void showConfirmPop(WorkDetailEntity jobDetail, int applyType) {
        // If there is no template or the map has not arrived yet, the code skips the popup and
        // validates the application directly.
        if (jobDetail.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(jobDetail.getTemplate().getTemplateId())) && confirmPopInfoMap != null) {
            confirmPopInfo = confirmPopInfoMap.get(String.valueOf(jobDetail.getTemplate().getTemplateId()));
            if (shouldShowConfirmPop(jobDetail, String.valueOf(jobDetail.getTemplate().getTemplateId())) && confirmPopInfo != null) {
                // On submit, the popup closes and validation starts; null is passed for protocol
                // data, so the popup keeps any protocol it already holds.
                showJobInfoDialog(view -> {
                    protocolPopup.dismiss();
                    mPresenter.getApplyValidateState(applyType, jobDetail);
                }, null, confirmPopInfo, String.valueOf(jobDetail.getPartJobId()));
                // Returning here keeps validation to a single call, made from the submit click.
                return;
            }
        }
        mPresenter.getApplyValidateState(applyType, jobDetail);

    }

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> dataMap) {
        this.confirmPopInfoMap = dataMap;
    }

    /**
     * The route observer is registered only once; it writes the distance into workDetail, the job
     * being applied for now.
     */
    private void initDistanceRoute(final WorkDetailEntity entity) {
        if (null == distanceRouteViewModel) {
            distanceRouteViewModel = getCommonViewModel(WorkDistanceRouteViewModel.class);
            distanceRouteViewModel.getRouteLiveData().observe(getViewLifecycleOwner(), routeInfo -> {
                if (null != distanceRouteViewModel.getDistanceStr()) {
                    // The route result fills the distance only when the job's distance object
                    // exists and its text is empty, so a distance from the server is kept.
                    if (null != workDetail.getDistance() && TextUtils.isEmpty(workDetail.getDistance().getDistance())) {
                        workDetail.getDistance().setDistance(distanceRouteViewModel.getDistanceStr());
                    }
                }

                // Runs on every route result, so the apply view model always receives the
                // formatted distance, whether or not workDetail changed.
                jobApplyViewModel.getRouterInfoLD().setValue(routeInfo.getDefaultDistanceFormat());
            });
        }
        // A route is requested only when the distance type is not 3, location is available and
        // both coordinates are non-zero; otherwise an empty string is published so the apply
        // screen still gets a value.
        if ((null == entity.getDistance() || entity.getDistance().getType() != 3) && AppUtil.isLocationAble(getContext())
                && entity.getLatitude() != 0 && entity.getLongitude() != 0) {
            distanceRouteViewModel.initWorkDistanceRote(entity.getLatitude(), entity.getLongitude());
        } else {
            jobApplyViewModel.getRouterInfoLD().setValue("");
        }
    }

    private void subscribeSignEvent() {
        // Subscribes again only when there is no live subscription; events are matched to the job
        // being applied for through partJobId.
        if (signSuccessSubscription == null || signSuccessSubscription.isDisposed()) {
            signSuccessSubscription = QEventBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(event -> {
                if (workDetail != null && event instanceof SignSuccessEvent && workDetail.getPartJobId() == ((SignSuccessEvent) event).partJobId) {
                    // Passing 230 makes onSignSuccess update the stored signEntity and signHolder,
                    // not workDetail.
                    onSignSuccess(230);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the event subscription with the fragment; subscribeSignEvent can create it
        // again if initView runs again.
        if (signSuccessSubscription != null) {
            signSuccessSubscription.dispose();
        }
    }

    @Override
    public void onSignSuccess(int applyType) {
        // Both the request code and the stored row are required; the local signed flag is set
        // first, so the holder redraws its button from the new state.
        if (applyType == 230 && signEntity != null && signHolder != null) {
            signEntity.client_local_jobSigned = true;
            signHolder.setupBtState(signEntity);
        }
    }

    @Override
    public void onSignInProtocol(SignInProtocolEntity signInData, WorkDetailEntity jobDetail, int applyType) {
        // Any protocol result other than 2, or no protocol at all, leads to the ordinary
        // confirm-popup path.
        if (signInData == null || signInData.getResult() != 2) {
            showConfirmPop(jobDetail, applyType);
        } else {
            if (jobDetail.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(jobDetail.getTemplate().getTemplateId())) && confirmPopInfoMap != null) {

                // When these checks fail, confirmPopInfo is not updated, and the popup reuses the
                // confirm data from an earlier job.
                confirmPopInfo = confirmPopInfoMap.get(String.valueOf(jobDetail.getTemplate().getTemplateId()));

            }

            // On submit, the popup closes, validation starts and the protocol id is saved.
            showJobInfoDialog(view -> {
                protocolPopup.dismiss();
                mPresenter.getApplyValidateState(applyType, jobDetail);
                mPresenter.saveUserProtocol(signInData.getId());
            }, signInData, confirmPopInfo, String.valueOf(jobDetail.getPartJobId()));

        }

    }

    @Override
    public void workDetailDataBack(final WorkDetailEntity detail, final ApplySwitchEntity applySwitch, final int applyType) {
        // The virtual-job check runs first, then the location check; if either fails, its callback
        // hides the progress. The lambdas return null because they are Kotlin functions returning
        // Unit.
        VirtualJobHandler.INSTANCE.handleVirtualWork(hostActivity, detail, () -> {
            ApplyLocationCheckKt.checkLocation(hostActivity, detail,
                    () -> {
                        // Set before both branches so the route observer and sign events refer to
                        // this job.
                        workDetail = detail;
                        if (applySwitch.newApply()) {
                            jobApplyViewModel = getCommonViewModel(JobApplyViewModel.class);
                            jobApplyViewModel.setWorkDetail(detail);
                            jobApplyViewModel.setApplySwitch(applySwitch);
                            // Observers left on the shared view model by an earlier apply are
                            // cleared before a new JobApplyManager attaches its own.
                            jobApplyViewModel.removeObservers(getViewLifecycleOwner());
                            initDistanceRoute(detail);
                            jobApplyManager = new JobApplyManager(hostActivity, jobApplyViewModel, getViewLifecycleOwner(), 1001L);
                            jobApplyManager.apply();
                        } else {
                            // When the job has a company, the sign-in protocol is fetched and the
                            // flow goes on in onSignInProtocol; otherwise it goes straight to the
                            // confirm popup.
                            if (detail.getCompany() != null) {
                                mPresenter.getSignInProtocol(detail, applyType);
                            } else {
                                showConfirmPop(detail, applyType);
                            }
                        }
                        return null;
                    },
                    () -> {
                        hideProgress();
                        return null;
                    });
            return null;
        }, () -> {
            hideProgress();
            return null;
        });

    }

    /**
     * The popup is created once, and the submit listener is set on every call. Protocol and
     * confirm data are replaced only when non-null, so values from an earlier job stay when null
     * is passed.
     */
    public void showJobInfoDialog(PhoneProtocolPopupWindow.OnSubmitClickListener onSubmitClick, SignInProtocolEntity signInData, ConfirmPopInfo confirmValue, String workId) {
        if (protocolPopup == null) {
            protocolPopup = new PhoneProtocolPopupWindow(getContext());
        }
        protocolPopup.setOnSubmitClick(onSubmitClick);
        if (signInData != null) {
            protocolPopup.setProtocolEntity(signInData);
        }
        if (confirmValue != null) {
            protocolPopup.setConfirmPopInfo(confirmValue);
        }
        // After the popup is shown, the progress is hidden so the popup is the only thing the user
        // waits on.
        protocolPopup.setPartJobId(workId);
        protocolPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        hideProgress();
    }


    @Override
    public void showPayDialog(WorkDetailEntity detail, String jobApplyId, ApplyResponseEntity applyResponse) {
        // The popup is built once and reused; it is shown only when the job has fee data, and
        // without it applyResponse and partJobId stay as they were.
        if (payPopup == null) {
            payPopup = new PayPopupWindow(hostActivity, hostActivity.getWindow());
        }

        DetailFeeEntity jobFeeVO = detail.jobFeeVO;
        if (jobFeeVO != null) {
            this.applyResponse = applyResponse;
            this.partJobId = detail.getPartJobId();
            // A null rush price is passed as an empty string.
            payPopup.setData(jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice(), jobApplyId, payCallback, 1001L);
            payPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Failure and cancel each show a toast and send an exposure trace; the third value is 1 when
     * the popup state is Alipay and 2 for any other state. Success closes the popup and opens the
     * success dialog.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayFailure(String message, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1001L, 1102L, 1L);
            } else {
                traceData = new TraceData(1001L, 1102L, 2L);
            }

            HashMap<String, Object> objectHashMap = new HashMap<>();
            objectHashMap.put("code", code);
            // The failure code goes into the trace as a JSON remark such as {"code":"<code>"}.
            traceData.remark = JSON.toJSONString(objectHashMap);
            TrackingHelper.traceExposureEvent(traceData);
        }

        @Override
        public void onPayWaiting() {

        }

        @Override
        public void onPaySuccess() {
            if (payPopup != null) {
                payPopup.dismiss();
            }
            showPaySuccessDialog();

        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(1001L, 1101L, 1L);
            } else {
                traceData = new TraceData(1001L, 1101L, 2L);
            }
            TrackingHelper.traceExposureEvent(traceData);
        }
    };

    @Override
    public void showJob(final WorkTagDetailJob workTagDetail, final LocationResources locationResource, final boolean isCatchAllWorkList) {
        if (workTagDetail != null) {
            // An empty token keeps the one from earlier pages.
            if (!TextUtils.isEmpty(workTagDetail.getCallbackToken())) {
                this.callbackToken = workTagDetail.getCallbackToken();
            }
            WorkListEntity list = workTagDetail.getJobList();

            // Page 1 replaces the list together with the location resource and the catch-all flag;
            // later pages only append results.
            if (list != null && list.getResults() != null && list.getResults().size() > 0) {
                if (pageNum == 1) {
                    listDataHelper.setDatas(list.getResults(), locationResource, isCatchAllWorkList);
                } else {
                    listDataHelper.addDatas(list.getResults());
                }
            } else {
                // An empty first page of a tag list switches to the catch-all request and returns
                // early, so load-more is neither ended nor completed here; the catch-all response
                // finishes the paging instead. For the catch-all list, the empty view is shown.
                if (pageNum == 1) {
                    if (!isCatchAllWorkList) {
                        getCatchAllJob();
                        return;
                    } else {
                        showEmptyList();
                    }
                }
            }
            // A null list or a last page ends paging; otherwise the adapter is told loading is
            // done and the page advances, so a non-final page 1 sets pageNum to 2.
            if (list == null || list.isEnd()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
                pageNum++;
            }

        } else {
            // A null response is handled like an empty one: on page 1 a tag list falls back to the
            // catch-all request and the catch-all list shows the empty view; in every case that
            // does not return early, paging ends.
            if (pageNum == 1) {
                if (!isCatchAllWorkList) {
                    getCatchAllJob();
                    return;
                } else {
                    showEmptyList();
                }
            }
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void showEmptyView() {
        showEmptyList();
    }

    /**
     * Before initView creates the adapter this does nothing; otherwise it clears the rows and sets
     * the empty layout.
     */
    private void showEmptyList() {
        if (adapter != null) {
            adapter.setDatas(new ArrayList<>());

            adapter.setEmptyView(R.layout.home_job_list_empty);
        }
    }

    private void showPaySuccessDialog() {
        // The dialog is built once; its listeners read applyResponse and partJobId when clicked,
        // so they use the latest payment values.
        if (paySuccessDialog == null) {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = rootView.findViewById(R.id.ifClose);
            StyleTextView tvContact = rootView.findViewById(R.id.tv_contact);

            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.traceClickEvent(new TraceData(1001L, 1106L, 1L));
                    paySuccessDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    // The dialog closes first, then the success page opens for the stored
                    // application and job.
                    mPresenter.jumpToSuccess(applyResponse, partJobId);
                    TrackingHelper.traceClickEvent(new TraceData(1001L, 1103L, 1L));

                }
            });

            paySuccessDialog = new MyDailogBuilder(getContext()).setCustomView(rootView)
                    .setWidth(0.83f).setCancelable(false).create().show();
        } else {
            paySuccessDialog.show();
        }
        // Sends an exposure trace each time the dialog is shown, whether it was just built or
        // reused.
        TrackingHelper.traceExposureEvent(new TraceData(1001L, 1104L, 1L));
    }

    @Override
    public void getCatchAllJob() {
        // Fall back to the tab's default tag
        catchAllMode = true;
        // pageNum is not reset here; from now on, every page of this list, load-more included, is
        // requested with the default tag in catch-all mode.
        tagId = String.valueOf(tabBean.getDefaultTagId());
        loadJobList();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The first visible change reads the tab; labelId and tagId both start as the tab's tag
        // id, and labelId keeps that value after a catch-all fallback.
        if (needsInit && visible) {
            if (getArguments() != null && getArguments().getSerializable("tabBean") != null) {
                tabBean = (HomeTabBean) getArguments().getSerializable("tabBean");
            }
            if (null != tabBean) {
                labelId = tagId = String.valueOf(tabBean.getTagId());
                labelName = tabBean.getTitle();
                sortRules = tabBean.getSortRules();
            }

            // initView has to run before loadJobList, because the response needs the adapter and
            // listDataHelper.
            initView(rootView);
            pageNum = 1;
            catchAllMode = false;
            loadJobList();
            needsInit = false;
        }
        if (visible) {
            if (adapter != null && adapter.getDataCount() != 0) {
                // The adapter resumes after 300 ms, and only if it still has rows when the delay
                // ends.
                ThreadUtil.INSTANCE.uiDelay(300, () -> {
                    if (adapter != null && adapter.getDataCount() > 0) {
                        adapter.onPageResume();
                    }
                });

                // The apply manager resumes right away, but only when the list already has rows.
                if (jobApplyManager != null) {
                    jobApplyManager.onPageResume();
                }
            }
        }
    }

    private void initView(View view) {
        // The sign subscription and the confirm-popup request are started with the list, so they
        // are ready before the first sign or apply.
        subscribeSignEvent();
        new ApplyPresenter4(this);
        // The result arrives in confirmPopInfoBack and fills confirmPopInfoMap.
        mPresenter.getConfirmPopInfo();
        RecyclerView canRv = view.findViewById(R.id.rv_job);
        recyclerView = canRv;
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        adapter = new CommonMuliteAdapter(rootView.getContext());
        listDataHelper = new JobAdapterManager(rootView.getContext(), adapter);
        recyclerView.setAdapter(adapter);
        // Load-more requests the page stored in pageNum, with the current tag and mode.
        adapter.setLoadMoreListener(() -> {
            loadJobList();
        });

        // Handed to ad holders so that an ad row can remove itself from the adapter by position.
        notifyListener = new ItemRemovalListener() {
            @Override
            public void notifyItemRemoved(int position) {
                adapter.remove(position);
            }
        };

        // Callback for holder type 1, the ad rows, which get the screen width in dp and the
        // removal listener.
        adapter.registerHolderCallBack(1, new HomeJobAdVH.AdHolderCallback() {
            @Override
            public int getAdWidth() {
                return screenWidthDp;
            }

            @Override
            public ItemRemovalListener getNotifyListener() {
                return notifyListener;
            }
        });

        // Callback for holder type 2, the job rows, which get the sign click, the sign switch,
        // page arguments and trace data.
        adapter.registerHolderCallBack(2, new BaseJobListItem() {
            @Override
            public void onSignClick(WorkEntity entity, CommonJobVH holder) {
                signJob(entity, holder);
            }

            @Override
            public boolean isSignOpen() {
                return signOpen;
            }

            @Override
            public String getPageArgs() {
                // Produces JSON such as {"labelId":"12","labelName":"Nearby"}, using the label
                // fixed on first visibility.
                Map<String, String> parmMap = new HashMap<>();
                parmMap.put("labelId", labelId);
                parmMap.put("labelName", labelName);
                return JSON.toJSONString(parmMap);
            }

            @Override
            public TraceData getTrackData() {
                trackData = new TraceData();
                trackData.setPositionFir(1030L);
                trackData.setPositionSec(1001L);
                return trackData;
            }

            @Override
            public TraceData getSignTrackData() {
                signTrackData = new TraceData();
                signTrackData.setPositionFir(1030L);
                signTrackData.setPositionSec(1003L);
                return signTrackData;
            }
        });
    }

}
