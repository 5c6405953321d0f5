/*
 * Builds a success dialog entirely in code, then fills and shows it from an apply response. The
 * constructor stacks a title, a content text, a green contact button and a grey close button in a
 * vertical white layout. initButton later sets the texts from the first job, attaches both click
 * listeners and calls show. Each click first dismisses the dialog, then runs its action and
 * notifies the callback. The callback field is read at click time, so setCallback may come before
 * or after initButton.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.ApplyResponseEntity;

import app.ad.feed2.WorkDetailHelper;

/**
 * "报名成功" dialog after applying: tells the user to contact the employer and offers one button
 * for the first job's contact way (QQ, WeChat, QQ group, official account, phone). Shown by
 * {@link #initButton}; the callback hears which button closed it.
 */
public class SignSuccessDialog extends Dialog {

    private final TextView contentView;
    private final TextView contactButton;
    private final TextView closeButton;
    private SignSuccessCallback callback;

    public SignSuccessDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by screen density and truncated to int; for example, density 2.625
        // gives 20 * 2.625 = 52.5, stored as 52 px.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("报名成功");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        title.setTextColor(Color.parseColor("#FF172238"));
        root.addView(title);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        contentView.setTextColor(Color.parseColor("#FF545F71"));
        contentView.setPadding(0, pad / 2, 0, 0);
        root.addView(contentView);
        contactButton = new TextView(context);
        contactButton.setGravity(Gravity.CENTER);
        contactButton.setTextColor(Color.WHITE);
        contactButton.setBackgroundColor(Color.parseColor("#FF00C583"));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
        buttonParams.topMargin = pad;
        root.addView(contactButton, buttonParams);
        closeButton = new TextView(context);
        closeButton.setText("稍后联系");
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(Color.parseColor("#FF808999"));
        root.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Clears the window's default background so only the white root layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside taps are ignored, but the back key still cancels the dialog, and then neither
        // callback method runs because no dismiss listener is set.
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(SignSuccessCallback callback) {
        this.callback = callback;
    }

    /**
     * Fills the contact button from the first applied job and shows the dialog. Nothing is shown
     * without a job.
     */
    public void initButton(ApplyResponseEntity applyResponse, final long partJobId, final long partJobApplyId) {
        // Also guards a null first entry, so a list such as [null, job] still returns before any
        // view is filled, any listener is set or show is called.
        if (applyResponse == null || applyResponse.getPartJobList() == null || applyResponse.getPartJobList().isEmpty()
                || applyResponse.getPartJobList().get(0) == null) {
            return;
        }
        final ApplyResponseEntity.PartJobList job = applyResponse.getPartJobList().get(0);
        // A null contact number becomes an empty string before it reaches both helper calls.
        final String contactNo = job.getContactNo() == null ? "" : job.getContactNo();
        final String name = WorkDetailHelper.INSTANCE.getContactText(job.getContactWay(), contactNo, null, null, 0);
        contentView.setText("请尽快联系商家确认工作，" + name);
        contactButton.setText("立即联系商家");
        contactButton.setOnClickListener(v -> {
            dismiss();
            // Runs after dismiss. getContext still returns the dialog's context, and the job,
            // contact number and ids captured when initButton ran are passed on.
            WorkDetailHelper.INSTANCE.contactInteractive(getContext(), partJobId, partJobApplyId, job.getContactWay(), contactNo,
                    applyResponse.getJobWeChatIcon(), job.getWechatLink(), job.isWhiteCompany());
            if (callback != null) {
                callback.contactBtnClick();
            }
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.closeBtnClick();
            }
        });
        show();
    }

    /** Told which button closed the dialog. */
    public interface SignSuccessCallback {
        void closeBtnClick();

        void contactBtnClick();
    }
}
