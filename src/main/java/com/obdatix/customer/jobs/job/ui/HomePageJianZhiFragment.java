/*
 * Shows a paged list of part-time jobs mixed with ad rows, lets a logged-in user sign up for a
 * job, and runs the optional fee payment with a follow-up success dialog. onCreate builds
 * ApplyPresenter from this view and the fragment arguments, initView wires the list and holder
 * callbacks, and the first visible moment requests page 1. List results return through showJob,
 * which shares pageIndex and catchAll with pull-to-refresh and load-more. Sign completion reaches
 * onSignSuccess from activity results or the event bus and updates the job row the user last
 * tapped; payment results go through payCallback.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.AppConfig;
import app.core.common.config.ActivityTypes;
import app.trace.util.TrackingHelper;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.ThreadUtil;
import app.util.ToastUtil;
import app.job.list.SubJobAdapterManager;
import app.ad.feed2.JobApplyController;
import ad.callback.BaseJobListItem;
import ad.callback.ItemRemovalListener;
import app.job.contract.WorkListContract;
import app.jobs.presenter.ApplyPresenter;
import app.router.ArouterNavigator;
import app.core.pay.PayCallback;
import analytics.click.EventTracker;
import app.eventbus.QEventBus;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class HomePageJianZhiFragment extends AbsFragment<WorkListContract.WorkListPresenter> implements WorkListContract.WorkListView {
    /**
     * Next page to request: reset to 1 by reloadJobs and the first visible moment, and advanced
     * only by showJob when the returned page is not the last.
     */
    private int pageIndex = 1;
    private AutoSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mainList;
    private CommonMuliteAdapter adapter;
    private View defaultView;
    private ImageView nullDataImg;
    private TextView nullDataText;
    private TextView addButton;
    /**
     * True while the catch-all list is being paged. getCatchAllJob sets it and reloadJobs clears
     * it. Load-more sends it, and job rows switch their first trace position to 2038 while it is
     * set.
     */
    private boolean catchAll;
    private Context context;
    /**
     * The job and row from the latest startSign call; onSignSuccess updates this pair even if the
     * login check stopped the sign flow.
     */
    private WorkEntity currentWork;
    private CommonJobVH currentHolder;
    private Disposable signSubscription;
    private boolean signOpen;
    private TraceData mainTrace;
    private TraceData signTrace;
    /**
     * Screen width converted from px to dp in onCreate and handed to ad rows through getAdWidth.
     */
    private int itemWidth;
    private SubJobAdapterManager dataHelper;
    private JobApplyController confirmPopHelper;
    /**
     * 首次可见时是否需要加载岗位列表
     */
    private boolean needsInit = true;
    private AlertDialog successDialog;
    private PayPopupWindow payPopupWindow;
    /**
     * applyResponse and partJobId are kept so the success dialog's contact button can pass them to
     * presenter.jumpToSuccess.
     */
    private ApplyResponseEntity applyResponse;
    private long partJobId;
    private View rootView;
    private ItemRemovalListener notifyListener;
    public static final String TAG = HomePageJianZhiFragment.class.getSimpleName();
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayWaiting() {

        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData trace;
            // The third trace value is 1 when the popup's state equals its Alipay state and 2 for
            // any other state.
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                trace = new TraceData( 2038L, 1101L, 1L);
            } else {
                trace = new TraceData( 2038L, 1101L, 2L);
            }
            TrackingHelper.instance.traceExposureEvent(trace);
        }

        @Override
        public void onPayFailure(String msg, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData trace;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                trace = new TraceData( 2038L, 1102L, 1L);
            } else {
                trace = new TraceData( 2038L, 1102L, 2L);
            }
            // The failure code is sent as a JSON remark, so code "E1" becomes {"code":"E1"}.
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            trace.remark = JSON.toJSONString(map);
            TrackingHelper.instance.traceExposureEvent(trace);
        }
    };

    /**
     * cityId is stored under "classificationId" and classifyId under "classLevel". onCreate passes
     * these arguments to ApplyPresenter.
     */
    public static HomePageJianZhiFragment newInstance(String parentId, int cityId, int classifyId, long positionIdFir, long positionIdSec) {
        HomePageJianZhiFragment jianZhiFragment = new HomePageJianZhiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classificationId", cityId);
        bundle.putInt("classLevel", classifyId);
        bundle.putLong("positionIdFir", positionIdFir);
        bundle.putLong("positionIdSec", positionIdSec);
        bundle.putString("parentId", parentId);
        jianZhiFragment.setArguments(bundle);
        return jianZhiFragment;
    }

    /**
     * Only showJob calls this, and only while pageIndex is still 1, so it asks for the first page
     * of the catch-all list without resetting pageIndex.
     */
    @Override
    public void getCatchAllJob() {
        catchAll = true;
        presenter.getPartJobList(pageIndex, true);
    }

    /**
     * Relies on context from onCreate and rootView from onCreateView, since both are dereferenced
     * before any view lookup.
     */
    @Override
    public void initView(final long positionIdFir, final long positionIdSec) {
        subscribeSignEvent();
        if (AppConfig.styleType.equals("2")) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_f6f7fb));
        }
        // signOpen is the negation of ActivityTypes.isHidden for type 63; job rows read it through
        // isSignOpen.
        signOpen = !ActivityTypes.isHidden(context, 63);
        defaultView = rootView.findViewById(R.id.default_view);
        nullDataImg = rootView.findViewById(R.id.null_data_img);
        nullDataText = rootView.findViewById(R.id.nulldata);
        addButton = rootView.findViewById(R.id.add_button);
        addButton.setOnClickListener(view -> HomePageJianZhiFragment.this.reloadJobs());
        mainList = rootView.findViewById(R.id.main_list);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh restarts at page 1 (reloadJobs); load-more sends the current pageIndex
        // and catchAll, which showJob advances.
        swipeRefreshLayout.setOnRefreshListener(this::reloadJobs);
        mainList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mainList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        adapter = new CommonMuliteAdapter(context);
        dataHelper = new SubJobAdapterManager(context, adapter);
        mainList.setAdapter(adapter);
        // Load-more reuses the current pageIndex and catchAll, so it keeps paging whichever list,
        // category or catch-all, produced the last page.
        adapter.setLoadMoreListener(() -> presenter.getPartJobList(pageIndex, catchAll));
        // Ad rows receive this listener through getNotifyListener and use it to drop their own
        // position from the adapter.
        notifyListener = new ItemRemovalListener() {
            @Override
            public void notifyItemRemoved(int position) {
                adapter.remove(position);
            }
        };
        // 1: 广告条目
        adapter.registerHolderCallBack(1, new HomeJobAdVH.AdHolderCallback() {
            @Override
            public int getAdWidth() {
                return itemWidth;
            }

            @Override
            public ItemRemovalListener getNotifyListener() {
                return notifyListener;
            }
        });

        // 2: 岗位条目
        adapter.registerHolderCallBack(2, new BaseJobListItem() {
            @Override
            public TraceData getSignTrackData() {
                // Each call builds a new TraceData, stores it in signTrace and returns it, fixing
                // the third position at 5000.
                signTrace = new TraceData();
                signTrace.setPositionFir(catchAll?2038L:positionIdFir);
                signTrace.setPositionSec(positionIdSec);
                signTrace.setPositionThi(5000L);
                return signTrace;
            }

            @Override
            public TraceData getTrackData() {
                mainTrace = new TraceData();
                mainTrace.setPositionFir(catchAll?2038L:positionIdFir);
                mainTrace.setPositionSec(positionIdSec);
                return mainTrace;
            }

            @Override
            public boolean isSignOpen() {
                return signOpen;
            }

            @Override
            public void onSignClick(WorkEntity work, CommonJobVH holder) {
                startSign(work, holder);
            }
        });
        // The controller gets this fragment as its view. Protocol validation results are forwarded
        // to the presenter, which decides whether the application can continue.
        confirmPopHelper = new JobApplyController(getContext(), rootView, this, 2038L);
        confirmPopHelper.getConfirmPopInfo();
        confirmPopHelper.setProtocolValidateListener((validated, job) -> {
            presenter.getApplyValidateState(validated, job);
        });
    }

    private void reloadJobs() {
        // The list is made visible again because showEmptyView hides it. Paging restarts at page 1
        // of the category list, leaving catch-all mode.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        catchAll = false;
        presenter.getPartJobList(pageIndex, catchAll);
    }

    /**
     * The job and row are recorded before the login check, so a logged-out tap still replaces them
     * while navigating to the login route.
     */
    private void startSign(WorkEntity workEntity, CommonJobVH holder) {
        currentWork = workEntity;
        currentHolder = holder;
        if (LoginUtil.isLogout(this.context)) {
            ArouterNavigator.newInstance("/login/login").navigation();
            return;
        }
        applyResponse = null;
        // The previous apply response is cleared, then the job id goes to the controller as a
        // string together with 200, the same value onActivityResult and onSignSuccess test for.
        confirmPopHelper.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 103 with data does not depend on the request code: the row is marked signed
        // and the pay popup opens with the returned detail, apply id and response.
        if (resultCode == 103 && data != null) {
            WorkDetailEntity detailEntity = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            ApplyResponseEntity applyResponseEntity = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            applyResponse = applyResponseEntity;
            onSignSuccess(200);
            showPayDialog(detailEntity, jobApplyId, applyResponse);
        }
        // Request 200 with result 102 only marks the row signed, with no payment step.
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        itemWidth = DensityUtil.px2dp(context, DensityUtil.getScreenWidth(context));
        new ApplyPresenter(this, getArguments());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here ends the event-bus subscription made in subscribeSignEvent.
        if (signSubscription != null) {
            signSubscription.dispose();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView returns the same tree and the
        // views found in initView stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_jianzhi, container, false);
        }
        return rootView;
    }

    @Override
    public void onLoadComplete() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSignSuccess(int partJobId) {
        // Only the value 200 updates anything. The shown callers all pass 200. When no job has
        // been tapped yet, currentWork and currentHolder are null and nothing changes.
        if (partJobId == 200) {
            if (currentWork != null && currentHolder != null) {
                // The signed flag is set locally on the entity, so setupBtState redraws the button
                // without another request.
                currentWork.client_local_jobSigned = true;
                currentHolder.setupBtState(currentWork);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The first visible moment runs presenter.task and loads page 1. Clearing needsInit stops
        // later visibility changes from reloading the list.
        if (needsInit && visible) {
            presenter.task();
            pageIndex = 1;
            catchAll = false;
            presenter.getPartJobList(pageIndex, catchAll);
            needsInit = false;
        }
        if (visible && adapter != null && adapter.getDataCount() != 0) {
            // The adapter is checked again after the 300 ms delay because its data can change
            // before the delayed task runs.
            ThreadUtil.INSTANCE.uiDelay(300, () -> {
                if (adapter != null && adapter.getDataCount() > 0) {
                    adapter.onPageResume();
                }
            });
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Posted to the layout's queue, so the change runs later on the UI thread instead of
        // immediately.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(refreshing));
    }

    @Override
    public void showEmptyView() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The list is hidden and the default view shows the empty image and text. The add button
        // stays hidden, so this view offers no reload action.
        swipeRefreshLayout.setVisibility(View.GONE);
        nullDataImg.setImageResource(R.drawable.empty_logo);
        nullDataText.setText(getString(R.string.have_no_work));
        addButton.setVisibility(View.GONE);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showJob(WorkListEntity workListEntity, boolean isCatchAllWorkList) {
        if (workListEntity != null) {
            if (ListUtil.isNotEmpty(workListEntity.getResults())) {
                // Page 1 replaces the rows and passes the catch-all flag to the helper; later
                // pages are appended.
                if (pageIndex == 1) {
                    dataHelper.setDatas(workListEntity.getResults(), isCatchAllWorkList);
                } else {
                    dataHelper.addDatas(workListEntity.getResults());
                }
                // For example, a first page that is not the last calls loadMoreComplete and moves
                // pageIndex to 2. A last page calls loadMoreEnd and leaves pageIndex unchanged.
                if (workListEntity.isEnd()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                    pageIndex++;
                }
                return;
            } else {
                // An empty first page of a category list falls back to the catch-all list once. An
                // empty first page of the catch-all list shows the empty view instead.
                if (pageIndex == 1) {
                    if (!isCatchAllWorkList) {
                        getCatchAllJob();
                        return;
                    } else {
                        showEmptyView();
                    }
                }
            }
        } else {
            if (pageIndex == 1) {
                if (!isCatchAllWorkList) {
                    getCatchAllJob();
                    return;
                } else {
                    showEmptyView();
                }
            }
        }
        // Reached when a later page comes back empty or null, and after the empty view is shown
        // for an empty catch-all first page.
        adapter.loadMoreEnd();
    }

    private void subscribeSignEvent() {
        // Subscribes only when there is no live subscription, so repeated initView calls do not
        // stack handlers.
        if (signSubscription == null || signSubscription.isDisposed()) {
            signSubscription = QEventBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(event -> {
                // An event counts only when its partJobId equals the job id of the controller's
                // current detail; then the latest tapped row is marked signed.
                if (confirmPopHelper.getWorkDetailEntity() != null && event instanceof SignSuccessEvent) {
                    if (confirmPopHelper.getWorkDetailEntity().getPartJobId() == ((SignSuccessEvent) event).partJobId) {
                        onSignSuccess(200);
                    }
                }
            });
        }
    }

    @Override
    public void showPayDialog(WorkDetailEntity workDetailEntity, String jobApplyId, ApplyResponseEntity applyResponse) {
        // The popup is created once and reused for later payments.
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(context, getActivity().getWindow());
        }
        // When the detail carries no fee, nothing is stored and no popup is shown. A null rush
        // price is passed as an empty string.
        DetailFeeEntity jobFeeVO = workDetailEntity.jobFeeVO;
        if (jobFeeVO != null) {
            this.applyResponse = applyResponse;
            this.partJobId = workDetailEntity.getPartJobId();
            payPopupWindow.setData(jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice(), jobApplyId, payCallback, 2038L);
            payPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void showPaySuccessDialog() {
        // The dialog is built on first use and shown again afterwards. It cannot be cancelled, so
        // only the close and contact buttons dismiss it.
        if (successDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView closeButton = dialogView.findViewById(R.id.ifClose);
            StyleTextView contactBoss = dialogView.findViewById(R.id.tv_contact);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.instance.traceClickEvent(new TraceData( 2038L, 1106L, 1L));
                    successDialog.dismiss();
                }
            });
            contactBoss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    successDialog.dismiss();
                    // Uses the apply response and job id stored by showPayDialog or
                    // onActivityResult.
                    presenter.jumpToSuccess(applyResponse, partJobId);
                    TrackingHelper.instance.traceClickEvent(new TraceData( 2038L, 1103L, 1L));
                }
            });

            successDialog = new MyDailogBuilder(getContext()).setCustomView(dialogView)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create().show();
        } else {
            successDialog.show();
        }
        // The exposure trace is sent each time the dialog is shown, whether it was just built or
        // reused.
        TrackingHelper.instance.traceExposureEvent(new TraceData( 2038L, 1104L, 1L));
    }
}
