/*
 * Shows the detail screen for one task that the user has applied for or may apply for. A presenter
 * loads the data and calls back into this view. showTaskDetail stores the bean and then runs a set
 * of show methods, each of which picks what is visible from the integer status and a few flags.
 * The action button, the ticket popup and the apply dialog lead back to presenter calls such as
 * applyTask. showApplyResult and openTaskDetail then open the detail route and finish the host
 * activity. The shared state is the last bean, a single countdown timer, and popups and adapters
 * that are built once and reused.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.component.pinned.NoScrollGridView;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskStepNewAdapter;
import com.obdatix.customer.task.component.TaskResultView;
import com.obdatix.customer.task.component.popupwindow.SelectTicketPopupWindow;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TaskStepBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;

import app.util.DensityUtil;
import app.util.LoginUtil;
import app.util.TimeFormatUtil;
import app.util.BroadcastUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.MoneyUtils;
import app.util.ClipboardUtil;
import app.util.StringUtil2;
import task.adapter.TaskAdapter;
import task.adapter.TaskPhotoAdapter;
import app.task.callback.TaskDetailContract;
import app.task.callback.StepImageNavigator;
import app.task.presenter.TaskDetailPresenter2;
import app.task.util.PhotoPreviewUtil;
import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;
import app.router.ArouterNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract's view for the presenter and as the click handler for four views wired in
 * onViewCreated. It also listens for ticket choices from SelectTicketPopupWindow.
 */
public class SignTaskDetailNewFragment extends AbsFragment<TaskDetailContract.TaskDetailPresenter> implements TaskDetailContract.TaskDetailView, View.OnClickListener,
        SelectTicketPopupWindow.OnTicketSelectListener {
    public View rootView;
    public TextView titleText;
    public TextView addSalaryText;
    public TextView salaryText;
    public TextView taskIdText;
    public TextView dealTimeText;
    public ImageView logoImage;
    public View sampleLayout;
    public View taskDetailInfoLayout;
    public View dealTimeLayout;
    public TextView introduceTitleText;
    public TextView introduceContentText;
    public TextView introduceUrlText;
    public View stepLayout;
    public RecyclerView stepList;
    public NoScrollGridView sampleImageGrid;
    public TextView remarkText;
    public TextView supportText;
    public ImageView auditImage;
    public View auditLayout;
    public TextView auditStatusText;
    public View resultLayout;
    public View introductionLayout;

    public TaskResultView taskResultView;
    public NoScrollListView recommendList;
    public View recommendLayout;
    public View submitLayout;
    public Button applyButton;
    public View dummyView;
    public View foregroundView;
    /**
     * Filled by showSampleImages with every condition whose type is 2. Only the first entry's
     * image list is ever shown.
     */
    public ArrayList<TaskStepBean> sampleSteps = new ArrayList<>();
    public TaskStepNewAdapter stepAdapter;
    /**
     * At most one timer runs, because startCountdown returns early once this is set. onDestroyView
     * cancels it.
     */
    public CountDownTimer countDownTimer;
    public PopupWindow urlCopyPopup;
    /**
     * The bean from the most recent showTaskDetail call, or null before the first load. Click
     * handlers, ticket selection and tracking all read it.
     */
    public TaskDetailBean taskDetail;
    public TaskPhotoAdapter sampleImageAdapter;
    /**
     * Built in onViewCreated from a fixed pair of numbers. Both tracking helpers send it.
     */
    public TrackPositionIdEntity trackPositionId;
    public SelectTicketPopupWindow ticketPopup;
    public List<TicketBean> ticketList;
    public ErrorFragment errorFragment;
    public QTSimpleDialog limitDialog;
    /**
     * Request code for the edit flow launched from the edit link. onActivityResult matches it to
     * reload the page.
     */
    public static final int REQUEST_CODE_EDIT_TASK = 10001;
    public TextView editText;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching the inflated root means a recreated view hierarchy reuses the layout and does
        // not start the presenter a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.task_fragment_sign_task_detail_new, container, false);
            // The new presenter is not stored, yet presenter is used on the next line. This relies
            // on the constructor attaching itself to this fragment.
            new TaskDetailPresenter2(this);
            // Receives the fragment arguments. onActivityResult later calls the same method with
            // the extras returned from the edit screen.
            presenter.start(getArguments());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both tracking methods read this pair, so it must be set before any tracking runs. That
        // happens because view creation comes before data arrives.
        trackPositionId = new TrackPositionIdEntity(1081, 1001);
        titleText = view.findViewById(R.id.tv_detail_title);
        addSalaryText = view.findViewById(R.id.tv_title_add_salary);
        salaryText = view.findViewById(R.id.tv_title_salary);
        taskIdText = view.findViewById(R.id.tv_title_count);
        dealTimeText = view.findViewById(R.id.tv_title_deal_time);
        logoImage = view.findViewById(R.id.iv_title_logo);
        sampleLayout = view.findViewById(R.id.task_sample_layout);
        dealTimeLayout = view.findViewById(R.id.deal_time_layout);
        taskDetailInfoLayout = view.findViewById(R.id.task_detail_info_layout);
        introduceTitleText = view.findViewById(R.id.tv_introduce_title);
        introduceContentText = view.findViewById(R.id.tv_introduce_content);
        introduceUrlText = view.findViewById(R.id.tv_introduce_url);
        stepLayout = view.findViewById(R.id.detail_step_layout);
        introductionLayout = view.findViewById(R.id.detail_introduction_layout);
        stepList = view.findViewById(R.id.rv_step);
        sampleImageGrid = view.findViewById(R.id.task_submit_image_sample_grid);
        remarkText = view.findViewById(R.id.tv_detail_remark);
        supportText = view.findViewById(R.id.tv_support);
        auditStatusText = view.findViewById(R.id.audit_status);
        auditImage = view.findViewById(R.id.iv_audit);
        auditLayout = view.findViewById(R.id.audit_layout);
        resultLayout = view.findViewById(R.id.result_layout);
        editText = view.findViewById(R.id.m_task_sign_detail_edit_tv);
        taskResultView = view.findViewById(R.id.ll_task_submit_item);
        recommendLayout = view.findViewById(R.id.recommend_layout);
        recommendList = view.findViewById(R.id.recommend_task_list);
        submitLayout = view.findViewById(R.id.sign_task_audi_ll);
        applyButton = view.findViewById(R.id.sign_task_audi_bt);
        dummyView = view.findViewById(R.id.dummy_view);
        foregroundView = view.findViewById(R.id.foreground_view);
        // Nested scrolling is turned off so the step list moves with the outer scroll instead of
        // scrolling inside it.
        stepList.setLayoutManager(new LinearLayoutManager(getContext()));
        stepList.setNestedScrollingEnabled(false);
        // These four views share onClick, which branches on the view id.
        taskDetailInfoLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        supportText.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    /**
     * The presenter calls this with loaded data. The foreground cover is hidden first. The bean is
     * stored before the show methods run, because the click and long-press handlers they install
     * read the field later.
     */
    @Override
    public void showTaskDetail(TaskDetailBean taskDetail) {
        foregroundView.setVisibility(View.GONE);
        this.taskDetail = taskDetail;
        showStatus(taskDetail);
        showHeader(taskDetail);
        showIntroduction(taskDetail);
        showSampleImages(taskDetail);
        showSubmitResult(taskDetail);
        showSteps(taskDetail);
        showActionButton(taskDetail);
        // Recommendations are requested for every status except 30. For status 30 the recommend
        // layout keeps whatever visibility the layout gave it.
        if (taskDetail.status != 30) {
            presenter.getRecommandTask(taskDetail.taskBaseId);
        }
        trackAdEvent();
    }

    @Override
    public void showRecommendTask(TaskListBean taskListBean) {
        // results is dereferenced directly, so the presenter must pass a non-null list. An empty
        // list hides the section.
        if (taskListBean.results.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        // A new adapter and click listener are installed on every call, replacing the previous
        // ones.
        recommendList.setAdapter(new TaskAdapter(getContext(), taskListBean.results));
        recommendList.setOnItemClickListener((parent, view, position, id) -> {
            TaskBean taskBean = (TaskBean) parent.getAdapter().getItem(position);
            // A missing item or a taskBaseId of 0 counts as bad data, so the user sees a toast
            // instead of a navigation.
            if (taskBean == null || taskBean.taskBaseId == 0) {
                ToastUtil.showShortStr(R.string.extras_error);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("taskBaseId", taskBean.taskBaseId);
            // Only the base id is passed, so the detail route opens without an apply id.
            ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation();
        });
    }

    /**
     * The popup is created once and reports choices to onTicketSelect. Each call stores the new
     * list, reloads the popup with null as the second argument, and shows it at the bottom of the
     * root view.
     */
    @Override
    public void showTicketList(List<TicketBean> ticketBeanList) {
        this.ticketList = ticketBeanList;
        if (ticketPopup == null) {
            ticketPopup = new SelectTicketPopupWindow(getContext());
            ticketPopup.setOnTicketSelectListener(this);
        }
        ticketPopup.setData(ticketBeanList, null);
        ticketPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showErrorFrag(int status) {
        // Leaves early when the fragment is detached, since a transaction needs a host.
        if (getActivity() == null) {
            return;
        }
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        errorFragment.setStatus(status);
        // The retry action reloads through the presenter, which calls showTaskDetail again on
        // success.
        errorFragment.setListener(() -> presenter.getNetData());
        // commitAllowingStateLoss lets the swap run even after state has been saved, where a plain
        // commit would throw.
        getFragmentManager().beginTransaction().replace(R.id.root_view, errorFragment).commitAllowingStateLoss();
    }

    @Override
    public void showLimitDialog(String content) {
        // Built once, with its cancel button and message hidden, so only the title changes between
        // calls.
        if (limitDialog == null) {
            limitDialog = new QTSimpleDialog(getContext());
            limitDialog.hideCancel();
            limitDialog.hideMessage();
        }
        limitDialog.setTitle(content);
        // The positive button just closes the dialog.
        limitDialog.setClickListener(null, (dialog, which) -> limitDialog.cancel());
        limitDialog.show();
    }

    /**
     * Starts hidden so a reload with a different status clears an earlier result. The result view
     * appears for status 50, 20 or 100 when either the results or the example image list is
     * non-null. The edit link appears only for status 50.
     */
    private void showSubmitResult(TaskDetailBean taskDetailBean) {
        resultLayout.setVisibility(View.GONE);
        if ((taskDetailBean.status == 50 || taskDetailBean.status == 20 || taskDetailBean.status == 100)
                && (taskDetailBean.taskResults != null||taskDetailBean.exampleImgList!=null)) {
            taskResultView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            taskResultView.displaySubmitItem(taskDetailBean.taskResults,taskDetailBean.exampleImgList);
            if(taskDetailBean.status==50){
                editText.setVisibility(View.VISIBLE);
                // The link label is underlined through SpanUtils.
                editText.setText(new SpanUtils().append("修改").setUnderline().create());
            }else{
                editText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a small copy bubble centred above the view that was pressed. Each call rebinds the
     * copy action to the given text. A second call while the bubble is open closes it instead.
     */
    private void showCopyPopup(View v, String url) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.task_url_copy_popup_windows, null);
        if (urlCopyPopup == null) {
            // Created once and focusable. With outside touches enabled and a background set, a tap
            // outside the bubble closes it.
            urlCopyPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            urlCopyPopup.setOutsideTouchable(true);
            urlCopyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // the popup is reused, so the copy action is rebound to the current text each time
        TextView copyTaskUrl = urlCopyPopup.getContentView().findViewById(R.id.copy_task_url_text);
        copyTaskUrl.setOnClickListener(v1 -> {
            ClipboardUtil.clipboardCopyText(getContext(), url);
            ToastUtil.showShortStr("复制成功");
            urlCopyPopup.dismiss();
        });
        // The size comes from a newly inflated copy of the same layout. Passing 0 for both specs
        // means UNSPECIFIED, so the measured size is the content's natural size.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // A call while the bubble is visible only closes it and does not show it again.
        if (urlCopyPopup.isShowing()) {
            urlCopyPopup.dismiss();
        } else {
            int rightMargin = v.getWidth() / 2;
            // For example, if the view is at x 100 with width 200, its centre is at x 200. A popup
            // 120 wide then starts at x 140. The y value is the view's top minus the popup height,
            // so the bubble sits just above the view.
            urlCopyPopup.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + rightMargin) - popupWidth / 2, location[1] - popupHeight);
        }
    }

    /**
     * Hidden first, and stays hidden for status 20 once the appeal countdown has reached 0 or
     * less, and for status 10 without reApply. Otherwise it collects the type-2 conditions and
     * shows the first one's images in a grid.
     */
    private void showSampleImages(TaskDetailBean taskDetailBean) {
        sampleLayout.setVisibility(View.GONE);
        if (taskDetailBean.status == 20 && taskDetailBean.appealCountdown <= 0) {
            return;
        }
        if (taskDetailBean.status == 10 && !taskDetailBean.reApply) {
            return;
        }
        // condition must be non-null here, because the enhanced for loop would throw on a null
        // list.
        for (TaskStepBean condition : taskDetailBean.condition) {
            if (condition.type == 2) {
                sampleSteps.add(condition);
            }
        }
        if (sampleSteps.size() > 0) {
            List<PhotoBean> imgList = sampleSteps.get(0).imgList;
            // A first condition with no images leaves the section hidden.
            if (imgList == null || imgList.size() <= 0) {
                return;
            }
            // The adapter is built from the first call's images and kept, so later calls reuse it.
            if (sampleImageAdapter == null) {
                sampleImageAdapter = new TaskPhotoAdapter(sampleSteps.get(0).imgList, getContext(), true);
                sampleImageGrid.setAdapter(sampleImageAdapter);
                sampleImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventTracker.onItemClick(this, parent, view, position, id);
                        // Opens a preview of the adapter's image list, starting at the tapped
                        // position.
                        PhotoPreviewUtil.showPhoto(parent.getContext(), sampleImageAdapter.getStepBeanList(), position);
                    }
                });
            }
            sampleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If all three countdowns are 0, statusDesc is shown as is. Otherwise one timer runs, chosen
     * in the order submit, then audit, then appeal, and it fills in that countdown's placeholder.
     * The header title, colour and icon are then set from the status.
     */
    private void showStatus(TaskDetailBean taskDetail) {
        if (taskDetail.auditCountdown == 0 && taskDetail.submitCountdown == 0 && taskDetail.appealCountdown == 0) {
            remarkText.setText(taskDetail.statusDesc);
        } else {
            if (taskDetail.submitCountdown != 0) {
                // Each placeholder token is replaced with the formatted remaining time on every
                // tick. If the token is absent from statusDesc, the text is shown unchanged.
                startCountdown(taskDetail.submitCountdown, taskDetail.statusDesc, "${submitCountdown}");
            } else if (taskDetail.auditCountdown != 0) {
                startCountdown(taskDetail.auditCountdown, taskDetail.statusDesc, "${countdown}");
            } else if (taskDetail.appealCountdown != 0) {
                startCountdown(taskDetail.appealCountdown, taskDetail.statusDesc, "{appealCountdown}");
            }
        }
        auditStatusText.setText(taskDetail.taskApplyTitle);
        // Statuses 30, 50 and 100 get the accent colour, and 100 alone gets the c icon. Every
        // other status gets the orange colour and the b icon.
        if (30 == taskDetail.status || 50 == taskDetail.status || 100 == taskDetail.status) {
            auditLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            auditImage.setImageResource(100 == taskDetail.status ? R.drawable.audit_c_icon : R.drawable.audit_a_icon);
        } else {
            auditLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_ffa550));
            auditImage.setImageResource(R.drawable.audit_b_icon);
        }
    }

    /**
     * Hidden for the same statuses as the introduction: 20, 100, 50, and 10 without reApply.
     * Otherwise it shows a non-empty step list.
     */
    private void showSteps(TaskDetailBean taskDetailBean) {
        if (taskDetailBean.status == 20 || taskDetailBean.status == 100 ||
                taskDetailBean.status == 50 || (taskDetailBean.status == 10 && !taskDetailBean.reApply)) {
            stepLayout.setVisibility(View.GONE);
            return;
        }

        if (taskDetailBean.step != null && taskDetailBean.step.size() > 0) {
            stepLayout.setVisibility(View.VISIBLE);
            if (stepAdapter == null) {
                // The adapter is built once from the first step list. Its navigator sends a long
                // press on a step title to showCopyPopup with that step's URI.
                stepAdapter = new TaskStepNewAdapter(getContext(), taskDetailBean.step, new StepImageNavigator(getContext(), taskDetailBean.step) {
                    @Override
                    public void onLongClickCopyStepTitle(View v, String uri) {
                        showCopyPopup(v, uri);
                    }
                });
            }
            stepList.setAdapter(stepAdapter);
        } else {
            stepLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden for statuses 20, 100 and 50, for status 10 without reApply, and when both the
     * description and the URL are empty. Otherwise the description and the link are shown or
     * hidden each on its own.
     */
    private void showIntroduction(TaskDetailBean taskDetailBean) {
        if (taskDetailBean.status == 20 || taskDetailBean.status == 100 || taskDetailBean.status == 50 ||
                (taskDetailBean.status == 10 && !taskDetailBean.reApply)) {
            introductionLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(taskDetailBean.taskDesc) && TextUtils.isEmpty(taskDetailBean.externalUrl)) {
            introductionLayout.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(taskDetailBean.taskDesc)) {
            introductionLayout.setVisibility(View.VISIBLE);
            introduceContentText.setVisibility(View.VISIBLE);
            introduceContentText.setText(taskDetailBean.taskDesc);
        } else {
            introduceContentText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(taskDetailBean.externalUrl)) {
            introductionLayout.setVisibility(View.VISIBLE);
            introduceUrlText.setVisibility(View.VISIBLE);
            // The URL is checked again when tapped, using the bean captured here. A valid URL
            // opens the web route with it passed as prdUrl.
            introduceUrlText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    if (taskDetailBean == null) {
                        ToastUtil.showShortStr(v.getContext().getString(R.string.extras_error));
                        return;
                    }
                    if (TextUtils.isEmpty(taskDetailBean.externalUrl)) {
                        ToastUtil.showShortStr(v.getContext().getString(R.string.extras_error));
                    } else if (!taskDetailBean.externalUrl.startsWith("http") && !taskDetailBean.externalUrl.startsWith("https")) {
                        ToastUtil.showShortStr(v.getContext().getString(R.string.extras_error));
                    } else {
                        ArouterNavigator.newInstance("/common/baseweb")
                                .withString("prdUrl", taskDetailBean.externalUrl)
                                .navigation(v.getContext());
                    }
                }
            });
            introduceUrlText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press offers to copy the raw URL, even one that a tap would reject.
                    showCopyPopup(v, taskDetailBean.externalUrl);
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });
        } else {
            introduceUrlText.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the logo with 8dp rounded corners, sets the title and always hides the deal time row.
     * payType 1 shows the score with its unit in the accent colour. Any other payType shows the
     * price with its unit in orange, plus the ticket message when there is one.
     */
    private void showHeader(TaskDetailBean taskDetail) {
        ImageLoaderProvider.getLoader().displayRoundCornersImage(logoImage, taskDetail.logoUrl, DensityUtil.dp2px(getContext(), 8), 0);
        titleText.setText(StringUtil2.getNoNullString(taskDetail.taskName));
        dealTimeLayout.setVisibility(View.GONE);
        if (taskDetail.payType == 1) {
            salaryText.setText(MoneyUtils.getPrice(StringUtil2.getNonNUllString(taskDetail.score), "青豆"));
            salaryText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            salaryText.setTextColor(getResources().getColor(R.color.c_ff8000));
            salaryText.setText(MoneyUtils.getPrice(StringUtil2.getNonNUllString(taskDetail.price), "元"));
            if (!TextUtils.isEmpty(taskDetail.ticketMsg)) {
                addSalaryText.setVisibility(View.VISIBLE);
                addSalaryText.setText(taskDetail.ticketMsg);
            } else {
                addSalaryText.setVisibility(View.GONE);
            }
        }
        // The label is followed by the numeric base id.
        taskIdText.setText("任务ID：" + taskDetail.taskBaseId);
    }

    /**
     * A null result is ignored and an apply id of 0 is reported as a failure. A real id opens the
     * task detail, which finishes this activity, and tracks action 2.
     */
    @Override
    public void showApplyResult(TaskApplyBean result) {
        if (result == null) {
            return;
        }
        long taskApplyId = result.taskApplyId;
        if (taskApplyId == 0) {
            ToastUtil.showShortStr("领取任务失败");
            return;
        }
        openTaskDetail(taskApplyId);
        trackNewEvent(2);
    }

    /**
     * The submit bar and the dummy spacer are hidden first and always shown together. Status 30
     * allows submitting. Status 20 depends on the appeal countdown and reCommit. Status 50 needs a
     * non-zero share upper limit. Status 10 needs reApply. Any other status leaves the bar hidden.
     */
    private void showActionButton(TaskDetailBean taskDetailBean) {
        dummyView.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
        if (taskDetailBean.status == 30) {
            submitLayout.setVisibility(View.VISIBLE);
            dummyView.setVisibility(View.VISIBLE);
            applyButton.setText("提交任务");
            applyButton.setEnabled(true);
        } else if (taskDetailBean.status == 20) {
            // While the appeal window is open, the support link is shown even when reCommit is
            // false and the bar stays hidden.
            if (taskDetailBean.appealCountdown > 0) {
                if (taskDetailBean.reCommit) {
                    applyButton.setText("重新提交任务");
                    applyButton.setEnabled(true);
                    submitLayout.setVisibility(View.VISIBLE);
                    dummyView.setVisibility(View.VISIBLE);
                }
                supportText.setVisibility(View.VISIBLE);
            } else {
                applyButton.setText("申诉期已过");
                applyButton.setEnabled(false);
                submitLayout.setVisibility(View.VISIBLE);
                dummyView.setVisibility(View.VISIBLE);
                supportText.setVisibility(View.GONE);
            }
        } else if (taskDetailBean.status == 50) {
            if (taskDetailBean.ticketShareVO != null && taskDetailBean.ticketShareVO.upperLimit != 0) {
                submitLayout.setVisibility(View.VISIBLE);
                dummyView.setVisibility(View.VISIBLE);
                // The label is a formatted string resource that takes the upper limit as its
                // argument.
                applyButton.setText(getString(R.string.bt_salary_msg, taskDetailBean.ticketShareVO.upperLimit));
                applyButton.setEnabled(true);
            }
        } else if (taskDetailBean.status == 10 && taskDetailBean.reApply) {
            submitLayout.setVisibility(View.VISIBLE);
            dummyView.setVisibility(View.VISIBLE);
            applyButton.setText("重新领取任务");
            applyButton.setEnabled(true);
        }
    }


    /**
     * countdownTime is in seconds. For example, 90 becomes a 90000 ms timer that ticks once a
     * second. Only the first call creates a timer. onFinish does nothing, so the last text shown
     * stays on screen.
     */
    private void startCountdown(long countdownTime, final String statusDesc, final String key) {
        if (countDownTimer != null) {
            return;
        }
        countDownTimer = new CountDownTimer(countdownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String countDown = TimeFormatUtil.convertSecond(millisUntilFinished);
                String statusText = statusDesc.replace(key, countDown);
                remarkText.setText(statusText);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * The apply button branches on status: 20 confirms a resubmit while the appeal is open, 50
     * shares, 30 submits, 10 applies after login and state checks, and any other status reopens
     * the existing application.
     */
    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.task_detail_info_layout) {
        } else if (id == R.id.sign_task_audi_bt) {
            if (taskDetail == null) {
                return;
            }
            trackNewEvent(1);
            if (taskDetail.status == 20) {
                if (taskDetail.appealCountdown > 0) {
                    // The span colours one character, index 10 up to 11, which is the digit in the
                    // message.
                    SpannableString span = new SpannableString("重新提交任务的次数限1次，如再次驳回， 将无法再次提交，请谨慎填写内容");
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6666")), 10, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    new QtsDialog.Builder(getContext())
                            .withTitle("提交")
                            .withContent(span)
                            .withPositive("知道了")
                            .withOnPositiveClickListener((view, dialog) -> openTaskDetail(taskDetail.taskApplyId))
                            .show();
                } else {
                    ToastUtil.showCustomizeToast(getContext(), "申诉期已结束");
                }
            } else if (taskDetail.status == 50) {
                presenter.showShare();
            } else if (taskDetail.status == 30) {
                openTaskDetail(taskDetail.taskApplyId);
            } else if (taskDetail.status == 10) {
                // A logged-out user is sent to login, and applying stops there.
                if (LoginUtil.isLogout(getContext())) {
                    ArouterNavigator.newInstance("/login/login").navigation(getActivity());
                    return;
                }
                if (taskDetail == null) {
                    return;
                }
                // taskStatus 1 and 2 block applying, each with its own toast.
                if (taskDetail.taskStatus == 1) {
                    ToastUtil.showShortStr("任务暂停中");
                    return;
                } else if (taskDetail.taskStatus == 2) {
                    ToastUtil.showShortStr("任务已下线");
                    return;
                }
                if (taskDetail.taskBaseId == 0) {
                    ToastUtil.showShortStr(getString(R.string.extras_error));
                    return;
                }
                // The actual apply request is made only when the dialog is confirmed.
                showApplyDialog();
            } else {
                openTaskDetail(taskDetail.taskApplyId);
            }
        } else if (id == R.id.tv_introduce_url) {
            presenter.jumpToTaskLink();
        }else if (id == R.id.add_button) {
            presenter.getNetData();
        }else if (id == R.id.tv_support) {
            presenter.contractService();
        }else if(id == R.id.m_task_sign_detail_edit_tv){
            // taskDetail is set here, because this link only becomes visible in showSubmitResult,
            // which runs after the bean is stored. The editor opens with both ids and the edit
            // flag, and its result comes back under REQUEST_CODE_EDIT_TASK.
            Bundle bundle = new Bundle();
            bundle.putLong("taskBaseId", taskDetail.taskBaseId);
            bundle.putLong("taskApplyId", taskDetail.taskApplyId);
            bundle.putBoolean("is_edit_task",true);
            ArouterNavigator.newInstance("/smallTask/detail")
                    .withBundle(bundle)
                    .navigation(getActivity(), REQUEST_CODE_EDIT_TASK);
            trackNewEvent(3);
        }
    }

    /**
     * Closes the popup and applies with the chosen ticket's detail id and -1 as the third
     * argument. This assumes taskDetail has been loaded.
     */
    @Override
    public void onTicketSelect(TicketBean ticketBean) {
        ticketPopup.dismiss();
        int ticketDetailId;
        ticketDetailId = ticketBean.ticketDetailId;
        presenter.applyTask(taskDetail.taskBaseId, ticketDetailId, -1);
    }

    /**
     * Closing the ticket popup needs no action from this screen.
     */
    @Override
    public void onCloseClick() {

    }

    /**
     * Builds a message giving the time allowed after applying, from submitTypeSecond in seconds. A
     * non-numeric value would make parseLong throw NumberFormatException.
     */
    private void showApplyDialog() {
        String message = "";
        if (!TextUtils.isEmpty(taskDetail.submitTypeSecond)) {
            long submitSecond = Long.parseLong(taskDetail.submitTypeSecond);
            // hours with one decimal place, kept as tenths
            long tens = submitSecond * 10 / 60 / 60;
            // For example, 5400 seconds gives 15 tenths, shown as "1.5". 7200 seconds gives 20
            // tenths and an empty suffix, shown as "2". Integer division truncates, so 3599
            // seconds gives 9 tenths, shown as "0.9".
            long number = tens / 10;
            String end = tens % 10 == 0 ? "" : "." + tens % 10;
            message = "领取后要在" + number + end + "小时内完成任务哦";
        } else {
            message = "领取后要按时完成任务哦";
        }
        new QtsDialog.Builder(getContext())
                .withTitle("确认领取任务")
                .withContent(message)
                .withNegative("取消")
                .withPositive("确定")
                .withOnPositiveClickListener(new QtsDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(@NonNull View view, @NonNull AlertDialog dialog) {
                        // Applies with no ticket, passing -1 for both the ticket and the third
                        // argument.
                        presenter.applyTask(taskDetail.taskBaseId, -1, -1);
                    }
                })
                .show();
    }

    /**
     * Opens the detail route for this base id and the given apply id, then finishes the host
     * activity so this screen leaves the back stack. It needs both taskDetail and an attached
     * activity.
     */
    private void openTaskDetail(long applyId) {
        Bundle bundle = new Bundle();
        bundle.putLong("taskBaseId", taskDetail.taskBaseId);
        bundle.putLong("taskApplyId", applyId);
        ArouterNavigator.newInstance("/smallTask/detail")
                .withBundle(bundle)
                .navigation();
        getActivity().finish();
    }

    /**
     * An OK result for request code 1 broadcasts a refresh and closes the screen. An OK result
     * from the editor that carries data restarts the presenter with the returned extras, which
     * reloads the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
                getActivity().finish();
            }
        }else if(requestCode == REQUEST_CODE_EDIT_TASK){
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null&&presenter!=null){
                    presenter.start(data.getExtras());
                }
            }
        }
    }

    /**
     * actionType 1 is the button tap, 2 is a successful apply and 3 is opening the editor. With
     * parts 1081 and 1001 and actionType 2, the id is "1081" + "1001" + "1002", giving
     * "108110011002".
     */
    private void trackNewEvent(int actionType) {
        long taskBaseId = taskDetail == null ? 0L : taskDetail.taskBaseId;
        // position id is built by joining the parts as text
        TrackHelper.statisticNewEventAction(taskBaseId, 2, String.valueOf(trackPositionId.positionFir) + trackPositionId.positionSec + String.valueOf(actionType + 1000L), 2);
    }

    /**
     * A missing bean is reported with base id 0.
     */
    private void trackAdEvent() {
        TrackHelper.statisticADEventActionP(trackPositionId, 1, taskDetail == null ? 0L : taskDetail.taskBaseId);
    }

    /**
     * Repeats the ad event when the user comes back, but only after a first load, since
     * showTaskDetail tracks that load itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (taskDetail != null) {
            trackAdEvent();
        }
    }

    /**
     * Cancelling the timer stops ticks from writing into views that are being torn down. The
     * presenter is then told to clean up.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(presenter!=null){
            presenter.onDestroy();
        }
    }
}
