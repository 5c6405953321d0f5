/*
 * Renders a tappable card from a JumpEntity: a title, content text and an optional image. Any tap
 * on the row is handed to JumpHelper.jump, which resolves the entity's destination.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.message.R;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * Custom messages 108-110: a card (image, title, text) that opens its jump (a task, a page) when
 * tapped; the card's JSON is a jump entity.
 */
public class JumpCardViewHolder extends BaseChatViewHolder {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;

    public JumpCardViewHolder(@NonNull View itemView) {
        super(itemView);
        View content = inflateContent(R.layout.msg_vh_card);
        imageView = content.findViewById(R.id.msg_card_image);
        titleView = content.findViewById(R.id.msg_card_title);
        // The text goes into the extra slot, and the layout's content slot is left as inflated.
        contentView = content.findViewById(R.id.msg_card_extra);
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        final JumpEntity card = message.getRealMessage(JumpEntity.class);
        if (card == null) {
            return;
        }
        titleView.setText(card.title);
        contentView.setText(card.content);
        // The image view is shown or hidden on every bind, so a recycled row doesn't keep the
        // previous card's visibility; an empty URL skips loading entirely.
        if (TextUtils.isEmpty(card.image)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderProvider.getLoader().displayImage(imageView, card.image);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // This is called for every tap, even when the entity carries no jump, and
                // JumpHelper decides what follows.
                JumpHelper.jump(v.getContext(), card);
            }
        });
    }
}
