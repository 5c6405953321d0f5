package com.quanovan.mobile.qtstim.modules.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

/** A row that shows nothing: a message this app does not display (e.g. a job card of another app). */
public class EmptyViewHolder extends BaseChatViewHolder {

    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
        // Zero height keeps the row from taking space even before onBind hides it.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        // Together with the zero height, the row takes no room in the list.
        itemView.setVisibility(View.GONE);
    }
}
