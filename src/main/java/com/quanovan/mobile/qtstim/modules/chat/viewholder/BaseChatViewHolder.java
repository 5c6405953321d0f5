package com.quanovan.mobile.qtstim.modules.chat.viewholder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import lib.core.tim.chat.listener.JobClickListener;

/**
 * A row of the chat list for one custom message. bind places the row (with the head: on the
 * sender's side, own messages on the right; without: centred, as tips are) and clears the bubble
 * for translateBg cards, then the row draws its message in onBind.
 */
public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder {

    protected JobClickListener jobClickListener;

    public BaseChatViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setJobClickListener(JobClickListener jobClickListener) {
        this.jobClickListener = jobClickListener;
    }

    public void bind(CustomCommonMessage message, int position) {
        if (message == null) {
            return;
        }
        // Only a LinearLayout item view is aligned; any other view keeps its own gravity.
        if (itemView instanceof LinearLayout) {
            int gravity = Gravity.CENTER_HORIZONTAL;
            if (message.isWithHead()) {
                // Without a root message the row counts as the peer's and goes to the start side.
                boolean self = message.rootMessageInfo != null && message.rootMessageInfo.isSelf();
                gravity = self ? Gravity.END : Gravity.START;
            }
            ((LinearLayout) itemView).setGravity(gravity);
        }
        if (message.translateBg) {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs after alignment and background, so a subclass can override either in onBind.
        onBind(message, position);
    }

    protected abstract void onBind(CustomCommonMessage message, int position);

    /** Puts the row's content (a layout) into the item view the chat inflated for it. */
    protected View inflateContent(int layoutId) {
        if (itemView instanceof ViewGroup) {
            // With attachToRoot true the content becomes a child of the item view, and the item
            // view is returned, not the content root; a second call adds the layout again.
            return LayoutInflater.from(itemView.getContext()).inflate(layoutId, (ViewGroup) itemView, true);
        }
        // A view that is not a ViewGroup cannot hold content, so it is returned unchanged.
        return itemView;
    }
}
