/*
 * Shows a paged list of part-time jobs for one tag and runs the sign-up, payment and success flow
 * for a job picked from it. List data moves through the presenter `viewCache`: refresh and
 * load-more gestures call into it, and it answers through `onLoadList`, `onLoadComplete`,
 * `setNoData`, `setNetError` and `onRequestTag`. A sign click stores the clicked entity and view
 * holder in fields. Later results (an activity result, a `SignSuccessEvent` on the event bus, or
 * the apply controller) use those fields to mark that row as signed through `onSignSuccess`. A
 * paid sign-up opens `PayPopupWindow`, and `payCallback` turns the payment outcome into a toast,
 * tracking events or the success dialog.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.util.LoginUtil;
import app.util.ToastUtil;
import app.util.ListUtil;
import app.client.common.util.push.NotificationHelper;
import app.adapter.entity.DataItem;
import app.core.common.config.ActivityTypes;
import app.trace.util.TrackingHelper;
import app.job.contract.PartJobListContract;
import ad.callback.BaseJobListItem;
import app.jobs.presenter.ApplyPresenter2;
import app.job.list.WorkTagHeadAdapterManager;
import app.ad.feed2.JobApplyController;
import app.router.ArouterNavigator;
import app.core.pay.PayCallback;
import analytics.click.EventTracker;
import app.eventbus.QEventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兼职标签的job列表
 */
@Route(path = "/jobs/work_tag", name = "兼职标签页")
public class WorkTagActivity extends AbsBackActivity<PartJobListContract.PartJobListPresenter> implements PartJobListContract.PartJobListView {
    /**
     * Holds the `DataItem` rows. View types 1 and 2 each get their own `BaseJobListItem` callback
     * in `initView`.
     */
    public CommonMuliteAdapter adapter;
    public AutoSwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView jobList;
    public ErrorFragment emptyFragment;
    /**
     * Computed once in `initView`, and both row callbacks return it from `isSignOpen`, so it does
     * not change while the page is open.
     */
    public boolean signOpen;

    /**
     * Both tracking fields are replaced with a new instance on every getter call from a row, so
     * they only keep the most recent one.
     */
    public TraceData trackData;
    public TraceData signTrackData;
    public LinearLayout rootView;
    public WorkTagHeadAdapterManager dataAdapterHelper;
    /**
     * Only rows from a first page (status 1) are kept here; load-more pages go straight to the
     * adapter, so this list does not grow with paging.
     */
    public List<DataItem> workList;
    /**
     * Reusable buffer that `fillWorkList` clears and refills for each page received.
     */
    public List<DataItem> tempWorkList;
    public JobApplyController applyPresenter;
    /**
     * The entity and view holder of the last row whose sign button was clicked; `onSignSuccess`
     * updates only this pair.
     */
    public WorkEntity workEntity;
    public CommonJobVH jobViewHolder;

    /**
     * Set by `onRequestTag`; only the view type 1 callback returns it from `getImage`.
     */
    public String image;

    @Override
    public int getLayoutId() {
        return R.layout.job_activity_work_tag;
    }

    @Override
    public void initView() {
        // The guard inside `subscribeSignSuccess` keeps repeated calls from stacking
        // subscriptions.
        subscribeSignSuccess();
        signOpen = !ActivityTypes.isHidden(this, 63);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        new ApplyPresenter2(this, getIntent().getExtras());

        refreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A pull starts `viewCache.refresh()`; the spinner stops only when `onLoadComplete` is
        // called.
        refreshLayout.setOnRefreshListener(() -> viewCache.refresh());
        jobList = (LoadMoreRecyclerView) findViewById(R.id.main_list);
        jobList.setLayoutManager(new LinearLayoutManager(this));
        rootView = findViewById(R.id.root_view);
        workList = new ArrayList();
        tempWorkList = new ArrayList();
        jobList.setOnLoadMoreListener(() -> viewCache.loadMore());
        adapter = new CommonMuliteAdapter(this);
        jobList.setAdapter(adapter);
        dataAdapterHelper = new WorkTagHeadAdapterManager(adapter);
        // Callback for view type 1, which `fillWorkList` gives only to the first item of a first
        // page; unlike type 2, it also supplies the tag image.
        adapter.registerHolderCallBack(1, new BaseJobListItem() {
            @Override
            public boolean isSignOpen() {
                return signOpen;
            }


            @Override
            public void onSignClick(WorkEntity workEntity, CommonJobVH viewHolder) {
                handleSignClick(workEntity, viewHolder);
            }


            @Override
            public TraceData getSignTrackData() {
                signTrackData = new TraceData(1085L, 1002L, 0L);
                return signTrackData;
            }

            @Override
            public TraceData getTrackData() {
                trackData = new TraceData(1085L, 1001L, 0L);
                return trackData;
            }

            @Override
            public String getImage() {
                return image;
            }
        });
        adapter.registerHolderCallBack(2, new BaseJobListItem() {
            @Override
            public boolean isSignOpen() {
                return signOpen;
            }


            @Override
            public void onSignClick(WorkEntity workEntity, CommonJobVH viewHolder) {
                handleSignClick(workEntity, viewHolder);
            }


            @Override
            public TraceData getSignTrackData() {
                signTrackData = new TraceData(1085L, 1002L, 0L);
                return signTrackData;
            }

            @Override
            public TraceData getTrackData() {
                trackData = new TraceData(1085L, 1001L, 0L);
                return trackData;
            }
        });
        // Initial load of the first page; results come back through `onLoadList`.
        viewCache.refresh();
        PushMessageBean data = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (data != null) sendPushNotification(data);
        // The controller shows its popups on `rootView` and carries the same 1085 page id used in
        // every `TraceData` here. Protocol validation results are passed on to `viewCache`.
        applyPresenter = new JobApplyController(this, rootView, this, 1085L);
        applyPresenter.getConfirmPopInfo();
        applyPresenter.setProtocolValidateListener((signProtocolValidateBean, boundValue) -> {
            viewCache.getApplyValidateState(signProtocolValidateBean, boundValue);
        });
    }

    /**
     * A logged-out user is sent to the login route and no apply request is made. Otherwise the
     * previous `applyResponse` is cleared, and the controller is asked with request code 200, the
     * same code `onSignSuccess` and `onActivityResult` check for.
     */
    private void handleSignClick(WorkEntity workEntity, CommonJobVH viewHolder) {
        this.workEntity = workEntity;
        this.jobViewHolder = viewHolder;
        if (LoginUtil.isLogout(this)) {
            ArouterNavigator.newInstance("/login/login").navigation();
        } else {
            applyResponse = null;
            applyPresenter.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 200);
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        viewCache.refresh();
    }

    /**
     * Reports the view as usable until the activity starts finishing.
     */
    @Override
    public boolean isAdded() {
        if (!isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onPageResume();
        }
    }

    @Override
    public void setPullLoadEnable(boolean canLoad) {
        jobList.setLoadMore(canLoad);
    }

    /**
     * 将本页数据包装为列表项，第一页的第一条使用类型 1，其余使用类型 2
     */
    private void fillWorkList(List<WorkEntity> list, int status) {
        tempWorkList.clear();
        for (int pos = 0; pos < list.size(); pos++) {

            WorkEntity item = list.get(pos);
            if (pos == 0 && status == 1) {
                tempWorkList.add(new DataItem(1, item));
            } else {
                tempWorkList.add(new DataItem(2, item));
            }
        }
    }

    @Override
    public void onLoadList(List<WorkEntity> datas, int status) {
        if (!ListUtil.isEmpty(datas)) {
            fillWorkList(datas, status);
            if (status == 1) {
                workList.clear();
                workList.addAll(tempWorkList);
                adapter.setDatas(workList);
            } else {
                adapter.addDatas(tempWorkList);
            }
            jobList.setVisibility(View.VISIBLE);
            hideEmptyView();
        } else if (status == 1) {
            jobList.setVisibility(View.GONE);
            setNoData();
        }
    }

    @Override
    public void onLoadComplete() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setNoData() {
        jobList.setVisibility(View.GONE);
        showEmptyView(3);
    }

    @Override
    public void setNetError() {
        jobList.setVisibility(View.GONE);
        showEmptyView(2);
    }

    /**
     * Puts the single reused `ErrorFragment` into the `swipe_refresh_layout` container. Callers
     * pass 3 for no data and 2 for a network error.
     */
    public void showEmptyView(int status) {
        if (emptyFragment == null) {
            emptyFragment = new ErrorFragment();
        }
        emptyFragment.setStatus(status);
        emptyFragment.setTextTip(getString(R.string.pullRefresh));
        // Committing with state loss allowed lets this run even after the activity has saved its
        // state.
        getSupportFragmentManager().beginTransaction().replace(R.id.swipe_refresh_layout, emptyFragment).commitAllowingStateLoss();
    }

    public void hideEmptyView() {
        if (emptyFragment == null) {
            return;
        }

        // A fragment that was never attached, or was already removed, needs no remove transaction.
        if (!emptyFragment.isAdded()) {
            return;
        }

        getSupportFragmentManager().beginTransaction().remove(emptyFragment).commitAllowingStateLoss();
    }

    public PayPopupWindow payPopupWindow;
    public ApplyResponseEntity applyResponse;
    public long partJobId;
    public Disposable signSubscription;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103 && data != null) {
            WorkDetailEntity workDetailEntity  = (WorkDetailEntity) data.getSerializableExtra("detail");
            String orderNum  = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(200);
            showPayDialog(workDetailEntity, orderNum,applyResponse);
        }
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        if (requestCode == 200) {
            if (workEntity != null && jobViewHolder != null) {
                workEntity.client_local_jobSigned = true;
                jobViewHolder.setupBtState(workEntity);
            }
        }
    }


    @Override
    public void showPayDialog(WorkDetailEntity workDetailEntity, String orderNum, ApplyResponseEntity applyResponse) {
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(this, getWindow());
        }
        if (workDetailEntity.jobFeeVO != null) {
            DetailFeeEntity feeInfo = workDetailEntity.jobFeeVO;
            this.applyResponse = applyResponse;
            partJobId = workDetailEntity.getPartJobId();
            payPopupWindow.setData(feeInfo.getFeeRushPrice() == null ? "" : feeInfo.getFeeRushPrice(), orderNum, payCallback, 1085L);
            payPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * On success the popup is dismissed and the success dialog shown. Cancel and failure show a
     * toast and record a tracking event whose last value is 1 when the popup's state is Alipay and
     * 2 otherwise. `onPayWaiting` does nothing.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            showSuccessDialog();
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData data;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                data = new TraceData(1085L, 1101L, 1L);
            } else {
                data = new TraceData(1085L, 1101L, 2L);
            }
            TrackingHelper.traceExposureEvent(data);
        }

        @Override
        public void onPayFailure(String orderNo, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData data;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                data = new TraceData(1085L, 1102L, 1L);
            } else {
                data = new TraceData(1085L, 1102L, 2L);
            }
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("code", code);
            // The failure code is stored as a JSON remark such as {"code":"X"}.
            data.remark = JSON.toJSONString(extras);
            TrackingHelper.traceExposureEvent(data);
        }

        @Override
        public void onPayWaiting() {

        }
    };
    public AlertDialog successDialog;

    /**
     * The dialog is built on first use and then only re-shown. Its two buttons each record a click
     * event and dismiss it. An exposure event is recorded on every call.
     */
    private void showSuccessDialog() {
        if (successDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = inflate.findViewById(R.id.ifClose);
            StyleTextView contact = inflate.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.traceClickEvent(new TraceData(1085L, 1106L, 1L));
                    successDialog.dismiss();
                }
            });
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    successDialog.dismiss();
                    // Uses the `applyResponse` and `partJobId` saved by the latest `showPayDialog`
                    // call.
                    viewCache.jumpToSuccess(applyResponse, partJobId);
                    TrackingHelper.traceClickEvent(new TraceData(1085L, 1103L, 1L));
                }
            });
            successDialog = new MyDailogBuilder(this).setCustomView(inflate).setWidth(0.83f).setCancelable(false).create().show();
        } else {
            successDialog.show();
        }
        TrackingHelper.traceExposureEvent(new TraceData(1085L, 1104L, 1L));
    }

    @Override
    public void onRequestTag(JianzhiTagEntity tag) {
        this.image = tag.getImage();
        setTitle(tag.getName());
    }

    /**
     * 根据push进行推送
     */
    private void sendPushNotification(PushMessageBean data) {
        NotificationHelper.getInstance().sendNotificationMsg(this, data.getType(), String.valueOf(data.getDataId()), data.getPushOrderNumber());
    }

    /**
     * 订阅报名成功事件
     */
    private void subscribeSignSuccess() {
        // Subscribes only when there is no live subscription, so repeated calls never register
        // twice.
        if (signSubscription == null || signSubscription.isDisposed()) {
            signSubscription = QEventBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(event -> {
                // Marks the row signed only when the event's `partJobId` matches the job detail
                // the apply controller currently holds.
                if (applyPresenter.getWorkDetailEntity() != null && event instanceof SignSuccessEvent && (applyPresenter.getWorkDetailEntity().getPartJobId() == ((SignSuccessEvent) event).partJobId)) {
                    onSignSuccess(200);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event bus subscription so events are no longer delivered to a destroyed
        // activity.
        if (signSubscription != null) signSubscription.dispose();
    }
}
