/*
 * Shows the detail page of a screenshot task: a step list run by ScreenshotTaskDetailContainer, a
 * title bar that fades in as that list scrolls, and a bottom bar whose label and action follow
 * taskDetail.applyStatus. Arguments are read in onCreate, before any view exists, so initView can
 * build the container and bottom bar at once. Clicks and event bus tags call the presenter to
 * receive, apply, submit or save an edit. The TaskApplyView callbacks (showTicketList,
 * showApplyResult, doRefresh, submitSuccess, editSuccess) swap in the new taskDetail and
 * taskApplyId and redraw through refresh. Photos come back through onActivityResult and
 * showSelectScreenshot, which puts the image into the step held in ticketPosition.
 */
package com.obdatix.customer.task.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.component.CommitSuccessSheetDialog;
import com.obdatix.customer.task.component.popupwindow.SelectTicketPopupWindow;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.entity.TicketMergeBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.util.DensityUtil;
import app.util.LoginUtil;
import app.util.TimeFormatUtil;
import app.util.BroadcastUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.ClipboardUtil;
import app.util.ListUtil;
import app.util.StringUtil2;
import app.util.log.LogUtils;
import app.core.common.share.ShareHelper;
import app.task.popup.ScreenshotLackInfoPopup;
import app.task.popup.ScreenshotTipsPopup;
import app.task.callback.TaskApplyContract;
import app.task.bean.CountTag;
import app.task.bean.ArrayTag;
import app.task.bean.ModeTag;
import app.task.presenter.TaskSubmitPresenter2;
import app.task.util.DoubleRewardManager;
import app.router.ArouterNavigator;
import app.main.lib.router.core.param.RouteParamParser;
import app.core.common.event.TaskChangedEvent;
import app.eventbus.QEventBus;
import analytics.click.EventTracker;
import app.core.widget.view.menu.bottom.BottomMenuBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.app.Activity.RESULT_OK;

/**
 * Serves three roles: the presenter's view, the click listener for the header and bottom buttons,
 * and the Consumer that receives event bus objects in accept.
 */
public class ScreenshotTaskDetailFragment extends AbsFragment<TaskApplyContract.TaskApplyPresenter>
        implements TaskApplyContract.TaskApplyView, View.OnClickListener, Consumer {
    /**
     * Bundle key for the serialized TaskDetailSecBean; if it is missing, initArguments shows a
     * toast and finishes the activity.
     */
    public static final String ARG_TASK_DETAIL = "task_detail_entity";
    /**
     * Bundle key for activityId, read back through RouteParamParser with a default of 0; the value
     * goes to every applyTask call.
     */
    public static final String ARG_ACTIVITY_ID = "activity_id";

    /**
     * Request codes checked in onActivityResult; the login screen uses the literal 3 and the
     * camera permission request uses 104 instead.
     */
    public static final int REQUEST_ALBUM = 10001;
    public static final int REQUEST_TAKE_PHOTO = 10002;

    /**
     * Opened by a ModeTag event; its confirm action either sends a logged-out user to login or
     * starts receiveAndQueryTicket.
     */
    private ScreenshotTipsPopup receiveDialog;
    private ScreenshotLackInfoPopup submitTipDialog;
    /**
     * Shown by showTicketList when a selectable ticket exists; picking a ticket applies for the
     * task with that ticket's id.
     */
    private SelectTicketPopupWindow ticketPopup;
    /**
     * Created on first use in showLimitDialog and reused after that, so its hidden cancel button
     * and message are set only once.
     */
    private QTSimpleDialog limitDialog;
    /**
     * Registered lazily the first time the success dialog's share action fires, and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver shareReceiver;
    /**
     * Stays null until onQueryDoubleGuidePopup creates it, so onResume's query does nothing before
     * a successful submit.
     */
    private DoubleRewardManager guidePopup;

    private FrameLayout rootLayout;
    private View actionBarBg;
    private ImageView backIv;
    private TextView titleTv;
    private ImageView shareIv;
    private RecyclerView stepRecycler;
    private Button bottomButton;
    private TextView countDownTv;
    private LinearLayout bottomLayout;
    //编辑模式下的底部按钮
    private LinearLayout editBottomLayout;
    private TextView editCancelTv;
    private TextView editConfirmTv;

    /**
     * Scroll offset in pixels at which the title bar becomes fully opaque; set in initView and
     * used by updateTitleBar and the scroll listener.
     */
    private float titleThreshold;
    /**
     * Starts as taskDetail.taskApplyId and is replaced by showApplyResult and doRefresh; a value
     * of 0 after applying means the apply failed.
     */
    private long taskApplyId;
    private TaskDetailSecBean taskDetail;
    private ScreenshotTaskDetailContainer container;
    /**
     * Holds at most one running countdown; startCountdown disposes the previous one before it
     * subscribes again.
     */
    private Disposable countdownSubscription;
    private Disposable eventSubscription;


    /**
     * Zero-based index of the step that asked for a photo, taken from CountTag.count - 1 and read
     * later by showSelectScreenshot.
     */
    private int ticketPosition;
    private long activityId;
    /**
     * Only the applyStatus 50 branch of updateBottomButton reads this flag, where it swaps the
     * normal bottom bar for the edit bar.
     */
    private boolean isEdit;	// 重新编辑类型

    /**
     * Tracking position for events on the page itself; the third level is passed with each event.
     */
    private TrackPositionIdEntity entryPosition = new TrackPositionIdEntity(1135L, 1001L);
    /**
     * Tracking position for events raised from the popups and dialogs.
     */
    private TrackPositionIdEntity popupPosition = new TrackPositionIdEntity(1135L, 1002L);

    /**
     * The "is_edit_task" key is a literal that initArguments reads back with the same string, so
     * the two must stay in step.
     */
    public static Fragment getInstance(TaskDetailSecBean taskDetail, long activityId, boolean isEdit) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TASK_DETAIL, taskDetail);
        args.putLong(ARG_ACTIVITY_ID, activityId);
        args.putBoolean("is_edit_task", isEdit);
        Fragment fragment = new ScreenshotTaskDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_task_screenshot_detail_new_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: views must be found before initDialogs anchors popups on bottomButton and
        // rootLayout, and before listeners are bound to them.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initDialogs();
        bindClickListeners();
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        rootLayout = (FrameLayout) view.findViewById(R.id.m_task_screenshot_detail_root_fl);
        actionBarBg = view.findViewById(R.id.m_task_screenshot_detail_action_bar_bg);
        backIv = (ImageView) view.findViewById(R.id.m_task_screenshot_detail_back_iv);
        titleTv = (TextView) view.findViewById(R.id.m_task_screenshot_detail_title_tv);
        shareIv = (ImageView) view.findViewById(R.id.m_task_screenshot_detail_share_iv);
        stepRecycler = (RecyclerView) view.findViewById(R.id.m_task_screenshot_detail_step_rv);
        bottomLayout = (LinearLayout) view.findViewById(R.id.m_task_screenshot_detail_bottom_ll);
        countDownTv = (TextView) view.findViewById(R.id.m_task_screenshot_detail_bottom_count_down_tv);
        bottomButton = (Button) view.findViewById(R.id.m_task_screenshot_detail_bottom_button_btn);
        //编辑模式下的布局
        editBottomLayout = (LinearLayout) view.findViewById(R.id.m_task_screenshot_detail_edit_bottom_ll);
        editCancelTv = (TextView) view.findViewById(R.id.m_task_screenshot_detail_edit_bottom_cancel_tv);
        editConfirmTv = (TextView) view.findViewById(R.id.m_task_screenshot_detail_edit_bottom_confirm_tv);

        // Title bar fade distance: 45 dp turned into pixels, plus 0.1f so the value is never
        // exactly an integer pixel offset.
        titleThreshold = DensityUtil.dp2px(getActivity(), 45) + 0.1f;

        // onCreate has already run initArguments, so taskDetail is null here only if the activity
        // is finishing because of bad arguments.
        if (taskDetail != null) {
            initContainer();
            updateBottomButton();
        }
    }

    /**
     * 初始化各种dialog以及PopupWindow
     */
    private void initDialogs() {
        // Anchored on bottomButton and tagged with popupPosition for tracking.
        receiveDialog = new ScreenshotTipsPopup(getActivity(), bottomButton, popupPosition);
        receiveDialog.setDialogListener(() -> {
            // A logged-out user goes to login with request code 3; onActivityResult then reloads
            // the task detail.
            if (LoginUtil.isLogout(getContext())) {
                ArouterNavigator.newInstance("/login/login").navigation(getActivity(), 3);
                return;
            }

            if (receiveDialog != null) {
                receiveDialog.close();
            }
            if (presenter != null) {
                // Does the same thing as the receive branch of the bottom button in onClick.
                presenter.receiveAndQueryTicket(taskDetail.taskBaseId);
            }
        });
        submitTipDialog = new ScreenshotLackInfoPopup(getActivity(), rootLayout, popupPosition);
        ticketPopup = new SelectTicketPopupWindow(getActivity());
        // Handles the two ways the ticket popup can end: choosing a ticket or closing it.
        ticketPopup.setOnTicketSelectListener(new SelectTicketPopupWindow.OnTicketSelectListener() {
            @Override
            public void onTicketSelect(TicketBean ticketBean) {
                // A null selection is ignored, which also leaves the popup open.
                if (null == ticketBean) {
                    return;
                }

                if (ticketPopup != null && ticketPopup.isShowing()) {
                    ticketPopup.dismiss();
                }

                int ticketDetailId = ticketBean.ticketDetailId;
                // Applies with the chosen ticket's id; showTicketList passes -1 instead when no
                // ticket is usable.
                presenter.applyTask(taskDetail.taskBaseId, ticketDetailId, activityId);

                trackAdClick(popupPosition, 2);
            }

            @Override
            public void onCloseClick() {
                if (presenter != null) {
                    // Closing the popup does not apply; it only reloads the task detail.
                    presenter.getTaskDetail(taskDetail.taskBaseId, false);
                }

                trackAdClick(popupPosition, 12);
            }
        });
    }

    private void bindClickListeners() {
        backIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        editCancelTv.setOnClickListener(this);
        editConfirmTv.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Subscribes only once even if onActivityCreated runs again; the subscription is disposed
        // in onDestroy and its items go to accept.
        if (eventSubscription == null || eventSubscription.isDisposed()) {
            eventSubscription = QEventBus.getInstance().toObservable(ScreenshotTaskDetailFragment.this, CountTag.class, ArrayTag.class,
                    ModeTag.class).subscribe(ScreenshotTaskDetailFragment.this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments here so taskDetail is ready before onViewCreated builds the
        // container.
        initArguments();
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        // With no arguments the page cannot show anything, so it shows a toast and finishes the
        // host activity.
        if (arguments == null) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            getActivity().finish();
            return;
        }
        taskDetail = (TaskDetailSecBean) arguments.getSerializable(ARG_TASK_DETAIL);
        // RouteParamParser returns the given default when the key is absent: 0 for activityId and
        // false for edit mode.
        activityId = RouteParamParser.parse(arguments, ARG_ACTIVITY_ID, 0);
        isEdit = RouteParamParser.parse(arguments, "is_edit_task", false);

        if (taskDetail == null) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            getActivity().finish();
            return;
        }
        taskApplyId = taskDetail.taskApplyId;
        // Builds the presenter with this fragment as its view; the instance is not stored in this
        // method.
        new TaskSubmitPresenter2(this);
    }

    /**
     * RecyclerView滑动监听.当滑动到最上面是重置样式，否则设置半透明状态
     */
    private void updateTitleBar(float alphabet) {
        // The parameter is the first item's scroll offset in pixels. Up to 10 the bar is hidden
        // with light icons; up to titleThreshold dark icons fade in; beyond that everything is
        // opaque. Images are swapped only when the background's visibility changes, so repeated
        // scroll events do not reload them.
        if (alphabet <= 10) {
            // Begin
            if (actionBarBg.getVisibility() == View.VISIBLE) {
                backIv.setImageResource(R.drawable.back_white);
                titleTv.setTextColor(getResources().getColor(R.color.c_title_white));
                shareIv.setImageResource(R.drawable.m_task_screenshot_detail_share_icon);
                actionBarBg.setVisibility(View.GONE);

                backIv.setAlpha(1f);
                titleTv.setAlpha(1f);
                shareIv.setAlpha(1f);
            }
        } else if (alphabet <= titleThreshold) {
            // semi-transparent
            if (actionBarBg.getVisibility() == View.GONE) {
                backIv.setImageResource(R.drawable.back_dark);
                titleTv.setTextColor(Color.parseColor("#424242"));
                shareIv.setImageResource(R.drawable.share_dark);
                actionBarBg.setVisibility(View.VISIBLE);
            }
            // Alpha grows with the offset, e.g. an offset of half the threshold gives alpha 0.5.
            backIv.setAlpha(alphabet / titleThreshold);
            titleTv.setAlpha(alphabet / titleThreshold);
            shareIv.setAlpha(alphabet / titleThreshold);
        } else if (alphabet > titleThreshold) {
            if (actionBarBg.getVisibility() == View.GONE) {
                backIv.setImageResource(R.drawable.back_dark);
                titleTv.setTextColor(Color.parseColor("#424242"));
                shareIv.setImageResource(R.drawable.share_dark);
                actionBarBg.setVisibility(View.VISIBLE);
            }
            backIv.setAlpha(1f);
            titleTv.setAlpha(1f);
            shareIv.setAlpha(1f);
        }
    }

    /**
     * 更新底部按钮状态
     */
    private void updateBottomButton() {
        //底部显示任务详情的按钮布局
        bottomLayout.setVisibility(View.VISIBLE);
        countDownTv.setVisibility(View.VISIBLE);
        //编辑模式下的底部布局
        editBottomLayout.setVisibility(View.GONE);
        // Progress stays null while there is no container, and then updateSubmitText leaves the
        // button text as it is.
        int[] progress = null;
        if (container != null) {
            progress = container.getProgress();
        }
        // Statuses 0 and 100 both show the receive button with no countdown. Statuses not listed
        // here keep whatever the button last showed.
        if (taskDetail.applyStatus == 0 || taskDetail.applyStatus == 100) {
            countDownTv.setVisibility(View.GONE);
            bottomButton.setEnabled(true);
            bottomButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.qts_ui_button_primary_r50_bg));
            bottomButton.setText("领取任务");
        } else if (taskDetail.applyStatus == 20) {
            bottomButton.setEnabled(true);
            bottomButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.qts_ui_button_primary_orange_half_circle_bg));
            bottomButton.setTextColor(Color.WHITE);
            if (taskDetail.appealStatus == 0) {
                if (taskDetail.appealCountdown > 0) {
                    countDownTv.setVisibility(View.VISIBLE);
                    startCountdown(taskDetail.appealCountdown);
                } else {
                    countDownTv.setVisibility(View.GONE);
                }
            }
            updateSubmitText(progress);
        } else if (taskDetail.applyStatus == 30) {
            bottomButton.setEnabled(true);
            bottomButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.qts_ui_button_primary_orange_half_circle_bg));
            bottomButton.setTextColor(Color.WHITE);
            if (taskDetail.remainSubmitTime > 0) {
                countDownTv.setVisibility(View.VISIBLE);
                startCountdown(taskDetail.remainSubmitTime);
            } else {
                countDownTv.setVisibility(View.GONE);
            }
            updateSubmitText(progress);
        } else if (taskDetail.applyStatus == 50) {
            if (isEdit) {
                bottomLayout.setVisibility(View.GONE);
                editBottomLayout.setVisibility(View.VISIBLE);
            } else {
                countDownTv.setVisibility(View.GONE);
                bottomButton.setEnabled(true);
                bottomButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.qts_ui_button_primary_orange_half_circle_bg));
                bottomButton.setTextColor(Color.WHITE);
                bottomButton.setText("已提交");
            }
        }
    }

    /**
     * Expects a pair [done, total]. A total of 0 gives the plain submit text; [2, 5] gives "提交
     * (2/5)"; null or any other length leaves the text unchanged.
     */
    private void updateSubmitText(@Nullable int[] progress) {
        if (progress != null && progress.length == 2) {
            if (progress[1] == 0) {
                bottomButton.setText("提交");
            } else {
                bottomButton.setText("提交 (" + progress[0] + "/" + progress[1] + ")");
            }
        }
    }

    /**
     * 如果需要查询双单
     */
    private void queryDoublePopup() {
        // Does nothing until a successful submit has created guidePopup.
        if (guidePopup != null) {
            guidePopup.queryDoublePopupIfNeed();
        }
    }

    private void showReceiveDialog() {
        // Skips showing while detached or before the task detail is known.
        if (null != receiveDialog && null != getActivity() && null != taskDetail) {
            receiveDialog.show(taskDetail.taskBaseId);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Show events are sent on every resume, and only once task data exists.
        if (null != taskDetail) {
            trackAdShow(entryPosition, 1);

            trackSubmitShow();
        }
        //检查双单领取
        queryDoublePopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled login, camera or album, only hides progress.
        if (resultCode != RESULT_OK) {
            hideProgress();
            return;
        }
        switch (requestCode) {
            // Reloads the detail only if the login actually took effect.
            case 3: // 登录返回
                if (!LoginUtil.isLogout(getContext()) && null != presenter) {
                    presenter.getTaskDetail(taskDetail.taskBaseId, false);
                }
                break;
            case REQUEST_ALBUM:
                if (null != presenter) {
                    // The album result needs the returned Intent; the camera callback takes no
                    // data.
                    presenter.takePhotoByLocalCallBack(data);
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (null != presenter) {
                    presenter.takePhotoCallBack();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the container's listeners, stops the countdown, unregisters the share receiver,
        // releases the guide popup and ends the event bus subscription.
        if (container != null) {
            container.releaseListener();
        }
        if (null != countdownSubscription && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
            countdownSubscription = null;
        }
        if (shareReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }

        if (guidePopup != null) {
            guidePopup.onDestroy();
            guidePopup = null;
        }

        if (null != eventSubscription) {
            eventSubscription.dispose();
        }
    }

    /**
     * 设置RecyclerView控制标题栏的显示
     */
    private void initContainer() {

        // The container fills stepRecycler from taskDetail and supplies the layout manager used by
        // the scroll listener.
        container = new ScreenshotTaskDetailContainer(getActivity(), stepRecycler, taskDetail, entryPosition);
        if (stepRecycler != null) {
            LinearLayoutManager layoutManager = container.getLayoutManager();
            stepRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Starting a drag hides the soft keyboard.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ClipboardUtil.hideInputForce(getActivity());
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // While item 0 is visible its negated top is the scroll offset, e.g. top -60
                    // gives 60. Once item 0 has left the screen, titleThreshold + 1 forces the
                    // opaque state.
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();

                    if (firstPosition == 0) {
                        View itemView = layoutManager.findViewByPosition(firstPosition);
                        int top = itemView.getTop();
                        updateTitleBar(-top);
                    } else {
                        updateTitleBar(titleThreshold + 1);
                    }
                }
            });
        }
    }

    /**
     * 开始倒计时
     *
     * @param second 倒计时秒数
     */
    private void startCountdown(long second) {
        // Emits 0, 1, 2… once per second, starting immediately. The label shows second - tick.
        // With second = 5 it shows 5, 4, 3, 2, 1, and at tick 5 the button becomes "已过期" and is
        // disabled. The stream keeps ticking after that until a new countdown starts or onDestroy.
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            // Stops the previous countdown so two streams do not write to the same label.
            countdownSubscription.dispose();
        }
        // Ticks are produced off the main thread and handled on the main thread, so the views are
        // only touched there.
        countdownSubscription = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if ((second - aLong) > 0) {
                        countDownTv.setText("剩余: " + TimeFormatUtil.secondToTimeFormat(second - aLong));
                    } else {
                        countDownTv.setVisibility(View.GONE);
                        bottomButton.setText("已过期");
                        bottomButton.setEnabled(false);
                    }
                }
        );
    }

    /**
     * JSON from the container used by saveEdit; null when no container was built.
     */
    private String getContainerSignature() {
        String signatures = null;
        if (container != null) {
            signatures = container.buildEditConditionJson();
        }
        return signatures;
    }

    /**
     * JSON from the container used by submitTask; null when no container was built.
     */
    private String getContainerSubmitData() {
        String data = null;
        if (container != null) {
            data = container.buildSubmitConditionJson();
        }
        return data;
    }

    /**
     * Returns true when there is no container, so submitting then does not show the missing-info
     * popup.
     */
    private boolean canSubmit() {
        boolean canSubmit = true;
        if (container != null) {
            canSubmit = container.checkAllFilled();
        }
        return canSubmit;
    }

    @Override
    public void onClick(View v) {
        // Sends every click to analytics before it is dispatched by view id.
        EventTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.m_task_screenshot_detail_back_iv) {
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (id == R.id.m_task_screenshot_detail_share_iv) {
            toShare();

        } else if (id == R.id.m_task_screenshot_detail_bottom_button_btn) {
            if (taskDetail == null) {
                return;
            }
            // Receive branch: a logged-out user goes to login (request 3), otherwise the presenter
            // receives the task and queries tickets.
            if (taskDetail.applyStatus == 0 || taskDetail.applyStatus == 100) {
                if (LoginUtil.isLogout(getContext())) {
                    ArouterNavigator.newInstance("/login/login").navigation(getActivity(), 3);
                    return;
                }

                if (presenter != null) {
                    presenter.receiveAndQueryTicket(taskDetail.taskBaseId);
                }
                trackAdClick(entryPosition, 2);
            } else if (taskDetail.applyStatus == 30 || (taskDetail.applyStatus == 20 && taskDetail.appealStatus == 0)) {
                if (canSubmit()) {
                    if (presenter != null) {
                        presenter.submitTask(taskDetail.taskBaseId, taskApplyId, getContainerSubmitData());
                        trackAdClick(entryPosition, 3);
                    }
                } else {
                    if (submitTipDialog != null && getActivity() != null) {
                        submitTipDialog.show();
                    }
                }
            } else if ((taskDetail.applyStatus == 50 || taskDetail.applyStatus == 100) || taskDetail.applyStatus == 20) {
                ArouterNavigator.newInstance("/smallTask/signDetail")
                        .withLong("taskApplyId", taskApplyId)
                        .withLong("taskBaseId", taskDetail.taskBaseId)
                        .navigation(getContext());
                getActivity().finish();
            }
        } else if (id == R.id.m_task_screenshot_detail_edit_bottom_cancel_tv) {
            //取消
            if (getActivity() != null) {
                getActivity().finish();
            }
            trackAdClick(entryPosition, 7);
        } else if (id == R.id.m_task_screenshot_detail_edit_bottom_confirm_tv) {
            if (canSubmit()) {
                if (presenter != null) {
                    presenter.saveEdit(taskDetail.taskBaseId, taskApplyId, getContainerSignature());
                }
            } else {
                if (submitTipDialog != null && getActivity() != null) {
                    submitTipDialog.show();
                }
            }
            trackAdClick(entryPosition, 6);
        }
    }

    /**
     * Sends a show event with taskBaseId, or 0 when there is no task detail, and logs the three
     * position levels.
     */
    private void trackAdShow(TrackPositionIdEntity position, int positionThird) {
        TrackHelper.statisticADEventActionP(position, positionThird, taskDetail == null ? 0 : taskDetail.taskBaseId);
        LogUtils.i("-->", "show: positionFir = " + position.positionFir + "\tpositionSec = "
                + position.positionSec + "\tpositionThi = " + positionThird);
    }

    /**
     * A null position is dropped silently; otherwise this works like trackAdShow but for clicks.
     */
    private void trackAdClick(TrackPositionIdEntity position, long positionThird) {
        if (position == null) {
            return;
        }

        TrackHelper.statisticADEventActionP(position, positionThird,
                taskDetail == null ? 0 : taskDetail.taskBaseId);

        LogUtils.i("-->", "click: positionFir = " + position.positionFir + "\tpositionSec = "
                + position.positionSec + "\tpositionThi = " + positionThird);
    }

    /**
     * The show event and the click event in trackSubmitClick differ only in the fourth argument, 1
     * against 2.
     */
    private void trackSubmitShow() {
        TrackHelper.statisticNewEventAction(taskDetail == null ? 0 : taskDetail.taskBaseId,
                2, String.valueOf(1140L) + "10011002", 1, "");
    }

    private void trackSubmitClick() {
        TrackHelper.statisticNewEventAction(taskDetail == null ? 0 : taskDetail.taskBaseId,
                2, String.valueOf(1140L) + "10011002", 2, "");
    }

    @Override
    public void accept(Object o) {
        //各种type
        if (o instanceof ModeTag) {
            showReceiveDialog();
        }else if (o instanceof CountTag) {
            if (presenter != null) {
                // CountTag.count is one-based, so a count of 3 stores ticketPosition 2 for
                // showSelectScreenshot.
                int position = ((CountTag) o).count - 1;
                ticketPosition = position;
                showPhotoChooser();
            }
        } else if (o instanceof ArrayTag) {
            ArrayTag arrayTag = (ArrayTag) o;
            updateSubmitText(arrayTag.values);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (presenter != null) {
                        presenter.takePhoto(getActivity());
                    }
                } else {
                    ToastUtil.showShortStr(getResources().getString(R.string.take_photo_denied));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void showApplyResult(int position, TaskApplyBean bean, TaskDetailSecBean taskDetailSecBean) {
        trackAdClick(entryPosition, 4);
        // 任务详情数据刷新
        taskDetail = taskDetailSecBean;
        taskApplyId = bean.taskApplyId;
        if (taskApplyId == 0) {
            ToastUtil.showShortStr("领取任务失败");
            return;
        }

        // A positive position means a ticket raised the reward, so the toast shows ticketMoney;
        // otherwise it shows plain success.
        if (position > 0 && taskDetail != null) {
            ToastUtil.showCustomizeImgToast(getActivity(), "已加薪" + taskDetail.ticketMoney + "元，请提交", R.drawable.m_task_screenshot_detail_task_apply_tips_icon);
        } else {
            ToastUtil.showCustomizeImgToast(getActivity(), "领取成功，请提交", R.drawable.m_task_screenshot_detail_task_apply_tips_icon);
        }

        if (taskDetail != null) {
            // Tells other screens that this task changed, keyed by taskBaseId as a string.
            QEventBus.getInstance().post(new TaskChangedEvent(String.valueOf(taskDetail.taskBaseId)));
        }

        refresh();
    }

    @Override
    public void submitSuccess(SubmitZipResp submitResult) {
        trackAdClick(entryPosition, 5);
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);

        if (submitResult != null) {
            CommitSuccessSheetDialog dialog = CommitSuccessSheetDialog.getInstance(submitResult);
            dialog.setCommitSuccessListener(new CommitSuccessSheetDialog.CommitSuccessListener() {
                @Override
                public void onShare() {
                    // The receiver is built and registered only once, on the first share.
                    if (shareReceiver == null) {
                        shareReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                            }
                        };
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("shareClick");
                        if (getActivity() != null) {
                            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(shareReceiver, intentFilter);
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    // Dismissing the dialog opens the sign detail page, returns RESULT_OK with a
                    // key_from marker to the caller, and finishes.
                    if (getActivity() != null) {
                        ArouterNavigator.newInstance("/smallTask/signDetail")
                                .withLong("taskApplyId", taskApplyId)
                                .withLong("taskBaseId", taskDetail.taskBaseId)
                                .navigation(getContext());
                        Intent intent = new Intent();
                        intent.putExtra("key_from", "key_from_screenshot_detail");
                        getActivity().setResult(RESULT_OK, intent);
                        getActivity().finish();
                        LogUtils.e("-->", "ScreenshotTaskDetailFragment finish");
                        trackAdClick(popupPosition, 9);
                    }
                }

                @Override
                public void onItemClickListener(TaskBean recommendTaskBean) {
                    if (getActivity() != null) {
                        getActivity().finish();
                        if (recommendTaskBean != null && recommendTaskBean.taskBaseId != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("taskBaseId", recommendTaskBean.taskBaseId);
                            ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation();
                        } else {
                            ToastUtil.showShortStr(R.string.extras_error);
                        }
                    }
                }

                @Override
                public void onQueryDoubleGuidePopup() {
                    View view = dialog.getRootView();
                    if (view != null) {
                        guidePopup = new DoubleRewardManager(getActivity(), view, popupPosition);
                        guidePopup.setTaskData(taskDetail.payType, taskDetail.payType == 1 ? taskDetail.score : taskDetail.price, taskApplyId, 2);
                        //检查双单领取
                        guidePopup.queryDoubleGuidePopup();
                    }

                }
            });
            dialog.show(getFragmentManager(), "dialog");
            trackAdShow(popupPosition, 8);
        }
    }

    @Override
    public void setSubmitButtonUnavailable(String btnText) {
        bottomButton.setEnabled(false);
        bottomButton.setText(btnText);
    }

    @Override
    public void showLimitDialog(String message) {
        if (null == limitDialog) {
            limitDialog = new QTSimpleDialog(getContext());
            limitDialog.hideCancel();
            limitDialog.hideMessage();
        }

        limitDialog.setTitle(message);
        // The click listener is set again on every show; the only button cancels the dialog.
        limitDialog.setClickListener(null, (dialog, which) -> limitDialog.cancel());
        limitDialog.show();
    }

    @Override
    public void showTicketList(TicketMergeBean ticketMergeBean) {
        if (ticketMergeBean == null) {
            return;
        }

        boolean hasAvailable = false;
        List<TicketBean> tickets = null;

        BaseResponse<List<TicketBean>> baseResponse = ticketMergeBean.mQueryTicketResponse;

        if (baseResponse != null && ListUtil.isNotEmpty(baseResponse.getData())) {
            List<TicketBean> list = baseResponse.getData();
            for (int i = 0; i < list.size(); i++) {
                //跳过第一项
                if (i != 0) {
                    TicketBean bean = list.get(i);
                    if (bean != null && bean.useStatus) {
                        hasAvailable = true;
                        break;
                    }
                }
            }
            tickets = list;
        }

        if (hasAvailable && null != tickets) {
            // A popup that is already showing is not filled or shown again.
            if (getActivity() != null && ticketPopup != null && !ticketPopup.isShowing()) {
                ticketPopup.setData(tickets, ticketMergeBean.mReceiveTicketResponse);
                ticketPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                trackAdShow(popupPosition, 1);
            }
        } else {
            if (presenter != null && null != taskDetail) {
                presenter.applyTask(taskDetail.taskBaseId, -1, activityId);
            }
        }
    }

    /**
     * 界面完全刷新
     */
    @Override
    public void doRefresh(TaskDetailSecBean taskDetailSecBean) {
        // Assumes a non-null bean, since its taskApplyId is read straight away.
        this.taskDetail = taskDetailSecBean;
        taskApplyId = taskDetailSecBean.taskApplyId;
        refresh();
    }

    /**
     * 重新编辑成功
     */
    @Override
    public void editSuccess() {
        if (null != getActivity()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("taskApplyId", taskApplyId);
            bundle.putLong("taskBaseId", taskDetail.taskBaseId);
            intent.putExtras(bundle);
            getActivity().setResult(RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Pushes the current detail to the container, redraws the bottom bar, and broadcasts the same
     * update as submitSuccess.
     */
    private void refresh() {
        if (taskDetail == null) {
            return;
        }
        if (container != null) {
            container.updateTaskDetail(taskDetail);
        }
        updateBottomButton();
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
    }

    /**
     * 显示照片选择
     */
    private void showPhotoChooser() {
        // Offers camera, album or cancel; from Android M the camera path first checks the CAMERA
        // permission, asking with code 104 if it is missing.
        BottomMenuBuilder.with(getContext())
                .withItemTexts("拍照", "我的相册", "取消")
                .withItemClicks(
                        v -> {//拍照
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
                                } else {
                                    if (presenter != null) {
                                        presenter.takePhoto(getActivity());
                                    }
                                }
                            } else {
                                if (presenter != null) {
                                    presenter.takePhoto(getActivity());
                                }
                            }

                        },
                        v -> presenter.takePhotoByLocal(getActivity())
                ).show();
    }

    @Override
    public void showSelectScreenshot(PhotoBean photoBean) {
        if (container != null) {
            container.replaceStepImage(photoBean, ticketPosition);
        }
    }

    public void toShare() {
        if (taskDetail == null) {
            return;
        }

        String shareTitle = "【示例平台】动动手指躺着赚钱，" + taskDetail.name + "，报酬" + taskDetail.price;
        // Rewards with payType 1 are shown as score, all others as price; missing values are
        // turned into non-null strings.
        String shareContent = taskDetail.payType == 1 ?
                taskDetail.name + "，报酬" + StringUtil2.getNonNUllString(taskDetail.score) + "青豆" :
                taskDetail.name + "，报酬" + StringUtil2.getNonNUllString(taskDetail.price) + "元";
        ShareContentClassifys shareContentClassifys = new ShareContentClassifys();
        shareContentClassifys.setChatTitle(shareContent);
        shareContentClassifys.setTitle(shareTitle);
        shareContentClassifys.setqQShare(shareTitle);
        shareContentClassifys.setWeixinFriend(shareTitle);
        shareContentClassifys.setSinaWb(shareTitle);
        shareContentClassifys.setqQTalk("看这里看这里，动动手指躺着赚钱");
        shareContentClassifys.setWeixinTalk("看这里看这里，动动手指躺着赚钱");
        ShareHelper.showTaskShare(getActivity(), "https://cdn.example/shareImage_02.jpg", shareContent, shareTitle, taskDetail.shareUrl, taskDetail.miniAppShare, shareContentClassifys, taskDetail.taskBaseId);

        // Tracks the share as a submit click event.
        trackSubmitClick();
    }
}
