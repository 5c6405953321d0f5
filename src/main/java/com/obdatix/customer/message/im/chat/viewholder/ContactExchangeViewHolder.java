/*
 * Renders a contact card with one action button whose meaning depends on the card. A QQ card
 * (contactWay 3 with a non-empty qq) shows that number, opens a QQ chat and then reports the
 * application as contacted. Any other card shows contactNo and forwards contactWay, contactNo and
 * showConfirmed to ExchangeCallback.onCardBtnClick, which decides whether to send at once or ask
 * for confirmation first. Each bind also reports an exposure event tied to the job id given at
 * construction.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.ContactExchangeMessage;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import analytics.click.EventTracker;
import app.trace.util.TrackingHelper;

/**
 * Custom message 103 (and a peer's 104): the employer asks for the student's contact. The button
 * sends it (or asks for it first, see showConfirmed); a QQ card opens a QQ chat with the employer and
 * counts as contacting them.
 */
public class ContactExchangeViewHolder extends BaseChatViewHolder {

    public interface ExchangeCallback {
        void lanchQQChat(String qq);

        void uploadContacted(String applyId);

        void onCardBtnClick(int contactWay, String number, int showConfirmed);
    }

    /**
     * This is fixed per holder rather than per message, and is used only as the businessId of the
     * exposure trace.
     */
    private final long jobId;
    private final ExchangeCallback callback;
    private final TextView titleView;
    private final TextView numberView;
    private final TextView actionView;

    public ContactExchangeViewHolder(@NonNull View itemView, long jobId, ExchangeCallback callback) {
        super(itemView);
        this.jobId = jobId;
        this.callback = callback;
        View content = inflateContent(R.layout.msg_vh_contact_card);
        titleView = content.findViewById(R.id.msg_contact_title);
        numberView = content.findViewById(R.id.msg_contact_number);
        actionView = content.findViewById(R.id.msg_contact_action);
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        final ContactExchangeMessage card = message.getRealMessage(ContactExchangeMessage.class);
        if (card == null) {
            return;
        }
        final String label = ContactExchangeMessage.contactLabel(card.contactWay);
        // Both conditions are needed: a contactWay 3 card without qq falls to the send branch, so
        // the button never tries to open a chat with an empty number.
        final boolean qqChat = card.contactWay == 3 && !TextUtils.isEmpty(card.qq);
        if (qqChat) {
            titleView.setText(TextUtils.isEmpty(card.title) ? "对方的QQ" : card.title);
            numberView.setText(card.qq);
            numberView.setVisibility(View.VISIBLE);
            actionView.setText("打开QQ聊天");
        } else {
            titleView.setText(TextUtils.isEmpty(card.title) ? "对方想获取您的" + label : card.title);
            numberView.setText(card.contactNo);
            // The number row is hidden when empty, so the card shows no blank line.
            numberView.setVisibility(TextUtils.isEmpty(card.contactNo) ? View.GONE : View.VISIBLE);
            actionView.setText("发送我的" + label);
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                if (callback == null) {
                    return;
                }
                if (qqChat) {
                    callback.lanchQQChat(card.qq);
                    // The chat launch and the contacted report happen together on each tap, so a
                    // repeated tap reports again.
                    callback.uploadContacted(card.partJobApplyId);
                } else {
                    callback.onCardBtnClick(card.contactWay, card.contactNo, card.showConfirmed);
                }
            }
        });
        // This fires on every bind, so a row rebound while scrolling reports another exposure; the
        // numeric ids are passed through as given.
        TraceData trace = new TraceData(1202L, 1001L, 6L);
        trace.businessType = 1;
        trace.businessId = jobId;
        TrackingHelper.INSTANCE.traceExposureEvent(trace);
    }
}
