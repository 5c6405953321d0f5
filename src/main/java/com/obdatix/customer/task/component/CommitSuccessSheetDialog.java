/*
 * Bottom sheet shown after a submission, built through getInstance, which stores a SubmitZipResp
 * in the fragment arguments. Once the view exists, bindSubmitResult reads that response, starts an
 * audit countdown rendered into the tips text, wires the share button, and fills the recommended
 * task list. A CommitSuccessListener receives callbacks on dismiss, item click, share, and once
 * the host activity is created, so it must be set before those points to receive them. The single
 * CountDownTimer is created during binding and cancelled on dismiss.
 */
package com.obdatix.customer.task.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.SubmitResultResp;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskListBean;

import app.util.ShareUtil;
import app.util.TimeFormatUtil;
import task.adapter.TaskAdapter;
import analytics.click.EventTracker;

import java.util.ArrayList;

/**
 * <p>提交成功弹窗</p>
 */
public class CommitSuccessSheetDialog extends BottomSheetDialogFragment {
    /**
     * Argument key for the serialized response, equal to this class's fully qualified name.
     */
    public static String resultKey = CommitSuccessSheetDialog.class.getName();
    public TextView auditingTimeView;
    public ListView recommendList;
    public View closeView, recommendLayout, rootView;
    public Button shareButton;
    public CommitSuccessListener listener;
    /**
     * Created at most once by startCountdown and cancelled in onDismiss.
     */
    public CountDownTimer countDownTimer;

    public interface CommitSuccessListener {
        void onDismiss();

        void onItemClickListener(TaskBean taskBean);

        void onShare();

        void onQueryDoubleGuidePopup();
    }

    /**
     * Arguments are kept by the fragment framework, so the response is still readable when the
     * fragment is recreated.
     */
    public static CommitSuccessSheetDialog getInstance(SubmitZipResp submitZipResp) {
        CommitSuccessSheetDialog dialog = new CommitSuccessSheetDialog();
        Bundle args = new Bundle();
        args.putSerializable(resultKey, submitZipResp);
        dialog.setArguments(args);
        return dialog;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the ticks that write into auditingTimeView once the sheet is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Asks the listener to query the guide popup once the host activity is created; a listener set
     * later misses this call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.onQueryDoubleGuidePopup();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set here, before onCreateDialog builds the dialog, or it has no
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_dialog_commit_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view.findViewById(R.id.m_task_task_dialog_commit_root_view);
        recommendLayout = view.findViewById(R.id.recommend_layout);
        recommendList = view.findViewById(R.id.recommend_task_list);
        shareButton = view.findViewById(R.id.bt_share);
        auditingTimeView = view.findViewById(R.id.auditing_time);
        closeView = view.findViewById(R.id.close);
        // Without arguments nothing is bound and the views keep their layout defaults.
        if (getArguments() != null) {
            bindSubmitResult((SubmitZipResp) getArguments().getSerializable(resultKey));
        }
        recommendList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the list is at its top it lets the bottom sheet intercept, so a downward
                // drag moves the sheet; otherwise the gesture stays in the list. Returning false
                // keeps the list's normal touch handling.
                if (!recommendList.canScrollVertically(-1)) {
                    recommendList.requestDisallowInterceptTouchEvent(false);
                } else {
                    recommendList.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before dismiss, which in turn triggers onDismiss and the
                // listener.
                EventTracker.onClick(v);
                dismiss();
            }
        });
    }


    /**
     * The submit result and the recommended list are bound independently, so a null submit result
     * still lets the list be filled.
     */
    private void bindSubmitResult(@Nullable final SubmitZipResp submitZipResp) {
        if (submitZipResp != null) {
            final SubmitResultResp submitResultResp = submitZipResp.getSubmitResultResp();
            if (submitResultResp != null) {
                // The server-supplied audit seconds drive the countdown text.
                startCountdown(submitResultResp.getAuditSecond());
                if (submitResultResp.isCanShare()) {
                    shareButton.setVisibility(View.GONE);
                    // The label embeds the response's upper limit through a format string.
                    shareButton.setText(getString(R.string.bt_salary_msg, submitResultResp.getUpperLimit()));
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.onClick(v);
                            // Sharing is limited to these two platform names; the listener is
                            // notified after the share call returns.
                            ArrayList<String> platforms = new ArrayList<>();
                            platforms.add("WECHAT");
                            platforms.add("WECHAT_FRIENDS");
                            ShareUtil.showShare(
                                    getActivity(),
                                    submitResultResp.getQrCode(),
                                    submitResultResp.getShareTitle(),
                                    submitResultResp.getShareContent(),
                                    submitResultResp.getShareUrl(),
                                    false,
                                    platforms,
                                    true,
                                    submitResultResp.getMiniAppShare(),
                                    0,
                                    true,
                                    submitResultResp.getQrCode(),
                                    submitResultResp.getShareTitle(),
                                    submitResultResp.getContent(),
                                    submitResultResp.getQrCode()
                            );
                            if (listener != null) {
                                listener.onShare();
                            }
                        }
                    });
                }
            }
            // The section is shown only for a non-empty result list; a null bean or null results
            // leaves its visibility untouched and sets no adapter.
            TaskListBean taskListBean = submitZipResp.getTaskListBean();
            if (taskListBean != null && taskListBean.results != null) {
                if (taskListBean.results.size() > 0) {
                    recommendLayout.setVisibility(View.VISIBLE);
                } else {
                    recommendLayout.setVisibility(View.GONE);
                }
                recommendList.setAdapter(new TaskAdapter(getContext(), taskListBean.results));
                recommendList.setOnItemClickListener((parent, view, position, id) -> {
                    // The clicked item is read back from the list's adapter at the tapped
                    // position.
                    TaskBean taskBean = (TaskBean) parent.getAdapter().getItem(position);
                    if (listener != null) {
                        listener.onItemClickListener(taskBean);
                    }
                });
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(long auditSecond) {
        // The tips template, filled with the app name, must contain exactly one "Q" marker, which
        // each tick replaces with the remaining time.
        String str = String.format(getString(R.string.common_commit_success_tips), getString(R.string.app_name));
        // Returns early if a timer already exists, so binding again never runs two countdowns.
        if (countDownTimer != null) {
            return;
        }
        // Runs for auditSecond seconds with one tick per second; with zero or negative seconds no
        // tick runs and the text keeps its layout value.
        countDownTimer = new CountDownTimer(auditSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String result = TimeFormatUtil.convertSecond(millisUntilFinished);
                // Example: for "Wait Q for review" (17 chars), lastIndex is 5 and flagLength is
                // 11.
                int lastIndex = str.indexOf("Q");//截取最开始的Q的位置
                int flagLength = str.length() - lastIndex - 1; //截取Q标记后面的长度
                String text = str.replace("Q", result);
                // Continuing the example, a five-character time gives a 21-char text, so orangeEnd
                // is 10 and chars 5 to 10 (the time) turn orange.
                int orangeEnd = (text.length() - flagLength);
                SpannableString spannedText = new SpannableString(text);
                // getResources needs an attached fragment; when detached the text is still set,
                // just without the color.
                if (isAdded()) {//Fragment是否被Activity绑定
                    spannedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.task_orange)), lastIndex, orangeEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                auditingTimeView.setText(spannedText);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Call before the sheet is shown so the activity-created callback reaches this listener.
     */
    public void setCommitSuccessListener(CommitSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
