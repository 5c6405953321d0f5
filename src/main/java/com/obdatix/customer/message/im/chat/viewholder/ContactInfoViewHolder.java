/*
 * Shows the other side's contact after an exchange, using the same card layout as the exchange
 * request. contactWay 1 or 5 is treated as a phone, and its button opens the dialer with a tel:
 * URI. Any other way copies contactNo to the clipboard and shows a short toast.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.ContactExchangeMessage;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import analytics.click.EventTracker;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

/** Custom message 120: the employer's contact after an exchange; a phone is dialled, others copied. */
public class ContactInfoViewHolder extends BaseChatViewHolder {
    private final TextView titleView;
    private final TextView numberView;
    private final TextView actionView;

    public ContactInfoViewHolder(@NonNull View itemView) {
        super(itemView);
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
        // This is decided once per bind and captured by the listener, so the button text and the
        // tap action always agree.
        final boolean phone = card.contactWay == 1 || card.contactWay == 5;
        String label = ContactExchangeMessage.contactLabel(card.contactWay);
        titleView.setText(TextUtils.isEmpty(card.title) ? "对方的" + label : card.title);
        numberView.setText(card.contactNo);
        numberView.setVisibility(TextUtils.isEmpty(card.contactNo) ? View.GONE : View.VISIBLE);
        actionView.setText(phone ? "拨打电话" : "复制" + label);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // Without a number neither branch has anything to act on, so the tap only records
                // the click.
                if (TextUtils.isEmpty(card.contactNo)) {
                    return;
                }
                if (phone) {
                    // No dialer: nothing happens, as in the chat's hotline button.
                    try {
                        // ACTION_DIAL only fills the number into the dialer; the user still places
                        // the call, so no call permission is involved.
                        v.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + card.contactNo)));
                    } catch (Exception e) {
                        // The broad catch also covers ActivityNotFoundException when no app
                        // handles tel: URIs; the failure is only printed.
                        e.printStackTrace();
                    }
                } else {
                    ClipboardUtil.clipboardCopyText(v.getContext(), card.contactNo);
                    ToastUtil.showShortStr("已复制");
                }
            }
        });
    }
}
