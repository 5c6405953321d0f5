/*
 * Shows a one-line tip confirming that a contact was sent: card.title when present, otherwise a
 * default sentence naming the contact kind and, when known, the number.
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

/** Custom message 104 sent by the student: a tip that the contact went to the employer. */
public class ContactExchangeTipsViewHolder extends BaseChatViewHolder {
    private final TextView tipsView;

    public ContactExchangeTipsViewHolder(@NonNull View itemView) {
        super(itemView);
        // Only the text view is kept, because the content root returned by inflateContent isn't
        // needed after the lookup.
        tipsView = inflateContent(R.layout.msg_vh_tips).findViewById(R.id.msg_tips_text);
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        ContactExchangeMessage card = message.getRealMessage(ContactExchangeMessage.class);
        if (card == null) {
            return;
        }
        if (!TextUtils.isEmpty(card.title)) {
            tipsView.setText(card.title);
        } else {
            // An empty number adds no suffix; otherwise a full-width colon and the number are
            // appended, so contactNo "123" yields "：123".
            String no = TextUtils.isEmpty(card.contactNo) ? "" : "：" + card.contactNo;
            tipsView.setText("您已向对方发送" + ContactExchangeMessage.contactLabel(card.contactWay) + no);
        }
    }
}
