/*
 * Shows a report-the-employer tip row in the chat. The tip text comes from the message's
 * TipsMessage, or from a built-in default when there is none. A fixed link label opens the page
 * registered at /message/more for the account that sent the underlying IM message. The account id
 * is read once per bind and captured by the click listener, so each recycled row navigates with
 * the id of the message it currently shows.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.customer.message.R;
import com.obdatix.customer.message.im.MessageMoreActivity;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;
import com.tencent.qcloud.tim.uikit.modules.message.TipsMessage;

import analytics.click.EventTracker;
import app.router.ArouterNavigator;

/**
 * Custom message 1003: the chat saw words of a complaint; the tip offers to report the employer
 * (the employer's page /message/more).
 */
public class ComplaintTipsViewHolder extends BaseChatViewHolder {
    private final TextView tipsView;
    private final TextView linkView;

    public ComplaintTipsViewHolder(@NonNull View itemView) {
        super(itemView);
        // The content view comes from inflateContent of BaseChatViewHolder, and both text views
        // are looked up in the msg_vh_tips_link layout.
        View content = inflateContent(R.layout.msg_vh_tips_link);
        tipsView = content.findViewById(R.id.msg_tips_text);
        linkView = content.findViewById(R.id.msg_tips_link);
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        TipsMessage tips = message.getRealMessage(TipsMessage.class);
        tipsView.setText(tips == null || TextUtils.isEmpty(tips.getTips()) ? "如遇到收费、虚假招聘等问题，请及时投诉" : tips.getTips());
        linkView.setText("去投诉");
        // This is null when either rootMessageInfo or its IM message is missing; the link still
        // shows, but a tap then only records the click.
        final String accountId = message.rootMessageInfo == null || message.rootMessageInfo.getTimMessage() == null
                ? null : message.rootMessageInfo.getTimMessage().getUserID();
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                if (!TextUtils.isEmpty(accountId)) {
                    ArouterNavigator.newInstance("/message/more")
                            .withString(MessageMoreActivity.EXTRA_ACCOUNT_ID, accountId)
                            .navigation(v.getContext());
                }
            }
        });
    }
}
