/*
 * Shows a job card with a title, salary text and address, reusing the generic card layout. Both
 * display and tap go through jobClickListener, inherited from BaseChatViewHolder. onShow is called
 * with partJobId on every bind and onClick on each tap, and both are skipped when no listener is
 * set.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.JobInfoWithDesMessage;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import analytics.click.EventTracker;

/** Custom message 105: a job card; shown and tapped through the chat's JobClickListener. */
public class JobInfoViewHolder extends BaseChatViewHolder {
    private final TextView titleView;
    private final TextView salaryView;
    private final TextView addressView;

    public JobInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        View content = inflateContent(R.layout.msg_vh_card);
        titleView = content.findViewById(R.id.msg_card_title);
        // The card's content slot holds the salary and its extra slot holds the address.
        salaryView = content.findViewById(R.id.msg_card_content);
        addressView = content.findViewById(R.id.msg_card_extra);
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        final JobInfoWithDesMessage job = message.getRealMessage(JobInfoWithDesMessage.class);
        if (job == null) {
            return;
        }
        titleView.setText(job.getTitle());
        salaryView.setText(job.getSalaryDesc());
        addressView.setText(job.getAddressDetail());
        // The address row collapses when empty, while the salary row stays visible even if blank.
        addressView.setVisibility(TextUtils.isEmpty(job.getAddressDetail()) ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                if (jobClickListener != null) {
                    jobClickListener.onClick(job.getPartJobId());
                }
            }
        });
        // This is called on each bind, so a row rebound while scrolling reports its job again.
        if (jobClickListener != null) {
            jobClickListener.onShow(job.getPartJobId());
        }
    }
}
