/*
 * Renders the card where one side is asked to agree to or refuse a contact exchange. onBind reads
 * a ContactExchangeMessage and fills the title from card.title, or from a default built from
 * contactLabel of contactWay, and fills the job name. It then asks the ConfirmCallback whether
 * this message id may still be answered, and both buttons are enabled and opaque only when it says
 * yes. Taps pass contactWay, message id, job name and partJobId back to the callback, which keeps
 * the answered state.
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
 * Custom message 119: the employer asks to exchange a contact; the student agrees or refuses. Once
 * answered (ConfirmCallback.isClickAble false) the buttons are off.
 */
public class ContactExchangeConfirmVH extends BaseChatViewHolder {

    public interface ConfirmCallback {
        void onAgree(int contactType, @NonNull String messageId, @NonNull String jobName, long partJobId);

        void onReject(int contactType, @NonNull String messageId, @NonNull String jobName, long partJobId);

        /**
         * This is asked on every bind, so a card answered while on screen greys out at its next
         * bind.
         */
        boolean isClickAble(@NonNull String messageId);
    }

    private final ConfirmCallback callback;
    private final TextView titleView;
    private final TextView jobView;
    private final TextView agreeView;
    private final TextView rejectView;

    public ContactExchangeConfirmVH(@NonNull View itemView, ConfirmCallback callback) {
        super(itemView);
        this.callback = callback;
        View content = inflateContent(R.layout.msg_vh_contact_choice);
        titleView = content.findViewById(R.id.msg_choice_title);
        jobView = content.findViewById(R.id.msg_choice_content);
        agreeView = content.findViewById(R.id.msg_choice_positive);
        rejectView = content.findViewById(R.id.msg_choice_negative);
        // The labels are fixed, so they are set once here instead of on each bind.
        agreeView.setText("同意");
        rejectView.setText("拒绝");
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        final ContactExchangeMessage card = message.getRealMessage(ContactExchangeMessage.class);
        if (card == null) {
            return;
        }
        // An empty string is used instead of null, so the @NonNull callback parameters and
        // isClickAble always receive a value.
        final String messageId = message.rootMessageInfo == null || message.rootMessageInfo.getId() == null
                ? "" : message.rootMessageInfo.getId();
        final String jobName = card.jobName == null ? "" : card.jobName;
        titleView.setText(TextUtils.isEmpty(card.title)
                ? "对方想与您交换" + ContactExchangeMessage.contactLabel(card.contactWay) + "，是否同意？" : card.title);
        jobView.setText(jobName);
        // The job row is hidden when there is no job name, so an empty row takes no space.
        jobView.setVisibility(TextUtils.isEmpty(jobName) ? View.GONE : View.VISIBLE);
        // A null callback counts as not clickable, so both buttons are disabled; the listeners
        // below rely on this because they call callback directly.
        boolean clickable = callback != null && callback.isClickAble(messageId);
        agreeView.setEnabled(clickable);
        rejectView.setEnabled(clickable);
        // An alpha of 0.4 marks a card that can't be answered, and 1 restores full opacity for a
        // recycled row that becomes clickable again.
        agreeView.setAlpha(clickable ? 1f : 0.4f);
        rejectView.setAlpha(clickable ? 1f : 0.4f);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                callback.onAgree(card.contactWay, messageId, jobName, card.partJobId);
            }
        });
        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                callback.onReject(card.contactWay, messageId, jobName, card.partJobId);
            }
        });
    }
}
