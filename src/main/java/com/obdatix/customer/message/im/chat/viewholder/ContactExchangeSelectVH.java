/*
 * Renders a card offering two actions on one kind of contact: exchange it with the other side, or
 * view the one already exchanged. The label from
 * ContactExchangeMessage.contactLabel(card.contactWay) feeds the default title and both button
 * texts. Each button hands contactWay, the IM message id and partJobId to the SelectCallback,
 * which performs the actual request.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.ContactExchangeMessage;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import analytics.click.EventTracker;

/**
 * Custom message 117: the student may exchange a contact with the employer or look up the one
 * already exchanged.
 */
public class ContactExchangeSelectVH extends BaseChatViewHolder {

    public interface SelectCallback {
        void exchangeContact(int type, String messageId, long partJobId);

        void fetchContact(int type, String messageId, long partJobId);
    }

    private final SelectCallback callback;
    private final TextView titleView;
    private final TextView exchangeView;
    private final TextView fetchView;

    public ContactExchangeSelectVH(@NonNull View itemView, SelectCallback callback) {
        super(itemView);
        this.callback = callback;
        // Shares the msg_vh_contact_choice layout with the confirm card; the positive slot holds
        // exchange and the negative slot holds view.
        View content = inflateContent(R.layout.msg_vh_contact_choice);
        titleView = content.findViewById(R.id.msg_choice_title);
        exchangeView = content.findViewById(R.id.msg_choice_positive);
        fetchView = content.findViewById(R.id.msg_choice_negative);
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        final ContactExchangeMessage card = message.getRealMessage(ContactExchangeMessage.class);
        if (card == null) {
            return;
        }
        // Only a missing rootMessageInfo maps to an empty id; a null getId() is passed on as null,
        // which the callback's plain String parameters allow.
        final String messageId = message.rootMessageInfo == null ? "" : message.rootMessageInfo.getId();
        // The label is computed once and reused in three texts; for example, a label L gives the
        // buttons "交换L" and "查看对方L".
        String label = ContactExchangeMessage.contactLabel(card.contactWay);
        titleView.setText(TextUtils.isEmpty(card.title) ? "是否与对方交换" + label + "？" : card.title);
        exchangeView.setText("交换" + label);
        fetchView.setText("查看对方" + label);
        exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // A holder built without a callback still records the click but does nothing else.
                if (callback != null) {
                    callback.exchangeContact(card.contactWay, messageId, card.partJobId);
                }
            }
        });
        fetchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                if (callback != null) {
                    callback.fetchContact(card.contactWay, messageId, card.partJobId);
                }
            }
        });
    }
}
