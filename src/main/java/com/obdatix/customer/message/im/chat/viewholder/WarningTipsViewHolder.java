/*
 * Shows a fraud warning row with a fixed link; the text comes from the message's TipsMessage, or
 * from a built-in default. Unlike the other holders, it inflates msg_vh_tips_link itself as the
 * whole item view. Its click listener is installed once in the constructor and reads callBack at
 * tap time, so setCallBack may be called before or after binding.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.customer.message.R;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;
import com.tencent.qcloud.tim.uikit.modules.message.TipsMessage;

import analytics.click.EventTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Custom message 1002: a fraud warning; its link runs the callback (the safety tips dialog). */
public class WarningTipsViewHolder extends BaseChatViewHolder {
    private final TextView tipsView;
    private final TextView linkView;
    /**
     * This is mutable and unset until setCallBack is called; a tap while it is null only records
     * the click.
     */
    private Function0<Unit> callBack;

    public WarningTipsViewHolder(@NonNull ViewGroup parent) {
        // The row is inflated with attachToRoot false, so the parent list attaches it itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_vh_tips_link, parent, false));
        tipsView = itemView.findViewById(R.id.msg_tips_text);
        linkView = itemView.findViewById(R.id.msg_tips_link);
        linkView.setText("查看安全提示");
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                if (callBack != null) {
                    callBack.invoke();
                }
            }
        });
    }

    public void setCallBack(Function0<Unit> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        TipsMessage tips = message.getRealMessage(TipsMessage.class);
        tipsView.setText(tips == null || TextUtils.isEmpty(tips.getTips())
                ? "对方的消息可能存在风险，请勿轻信转账、付款、刷单等要求" : tips.getTips());
    }
}
