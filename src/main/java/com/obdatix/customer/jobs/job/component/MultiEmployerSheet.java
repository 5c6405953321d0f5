/*
 * Builds the whole sheet in code inside the constructor. It adds a title, then one row per
 * non-null job with a numbered contact text and a button, all inside a scroll view docked to the
 * bottom at full width. Tapping a button marks the job as clicked, hands the job's ids and contact
 * data to the shared contact helper and reports a click. show and onReshow report an exposure for
 * each listed job, using the trace data built by trace.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;

import java.util.List;

import app.ad.feed2.WorkDetailHelper;
import app.trace.util.TrackingHelper;

/**
 * Bottom sheet listing every employer of a multi-job application, each with its contact way and a
 * "联系" button that copies and opens it (or starts the chat) and records the contact.
 */
public class MultiEmployerSheet extends Dialog {

    private final List<ApplyResponseEntity.PartJobList> jobs;

    public MultiEmployerSheet(Context context, List<ApplyResponseEntity.PartJobList> jobs) {
        super(context, R.style.bottomInDialog);
        this.jobs = jobs;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("联系商家");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        title.setTextColor(Color.parseColor("#FF172238"));
        list.addView(title);
        // A null list leaves only the title.
        if (jobs != null) {
            // Counts only the rows shown, because null jobs are skipped before it is incremented:
            // for jobs null, A, B, A gets 商家1 and B gets 商家2.
            int index = 1;
            for (final ApplyResponseEntity.PartJobList job : jobs) {
                if (job == null) {
                    continue;
                }
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(0, pad / 2, 0, pad / 2);
                TextView text = new TextView(context);
                // A missing number becomes empty text, which is used both for the label and for
                // the contact call.
                String contactNo = job.getContactNo() == null ? "" : job.getContactNo();
                text.setText("商家" + index++ + "  " + WorkDetailHelper.INSTANCE.getContactText(job.getContactWay(), contactNo, null, null, 0));
                text.setTextColor(Color.parseColor("#FF545F71"));
                // Zero width with weight 1 lets the text take the remaining width, which keeps the
                // button at the row's end.
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                TextView button = new TextView(context);
                button.setText("联系");
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundColor(Color.parseColor("#FF00C583"));
                button.setPadding(pad, pad / 4, pad, pad / 4);
                button.setOnClickListener(v -> {
                    // The flag is set on the job object itself, so whoever holds the list can see
                    // which employers were contacted.
                    job.isClick = true;
                    WorkDetailHelper.INSTANCE.contactInteractive(getContext(), job.getPartJobId(), job.getPartJobApplyId(),
                            job.getContactWay(), contactNo, null, job.getWechatLink(), job.isWhiteCompany());
                    TrackingHelper.traceClickEvent(trace(job));
                });
                row.addView(button);
                list.addView(row);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TraceData trace(ApplyResponseEntity.PartJobList job) {
        // The job id fills both the job field and the business field of the trace.
        TraceData data = new TraceData(1102L, 1001L, 8L);
        data.partJobId = job.getPartJobId();
        data.businessId = job.getPartJobId();
        return data;
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show, so isShowing is already true and the exposures are reported.
        onReshow();
    }

    /** Reports the rows as seen again when the page comes back with the sheet open. */
    public void onReshow() {
        // Reports nothing while the sheet is hidden, so the page can call this on every return.
        if (!isShowing() || jobs == null) {
            return;
        }
        for (ApplyResponseEntity.PartJobList job : jobs) {
            if (job != null) {
                TrackingHelper.traceExposureEvent(trace(job));
            }
        }
    }
}
