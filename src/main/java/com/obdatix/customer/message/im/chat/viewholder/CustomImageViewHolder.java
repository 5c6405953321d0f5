/*
 * Shows a single picture, reusing the generic card layout with its three text slots hidden. The
 * message body is read as a JumpEntity, and its image is loaded into the card. A tap follows the
 * entity's jump when jumpKey is set, otherwise it opens QtsPhotoViewActivity with the image URL.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.message.R;
import com.obdatix.customer.message.im.QtsPhotoViewActivity;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * Custom message 111: a picture sent by the employer. Tapping it opens its jump when it has one,
 * else the picture full screen.
 */
public class CustomImageViewHolder extends BaseChatViewHolder {
    private final ImageView imageView;

    public CustomImageViewHolder(@NonNull View itemView) {
        super(itemView);
        View content = inflateContent(R.layout.msg_vh_card);
        imageView = content.findViewById(R.id.msg_card_image);
        imageView.setVisibility(View.VISIBLE);
        // The text slots are hidden once here and onBind never touches them, so a recycled holder
        // keeps showing only the picture.
        content.findViewById(R.id.msg_card_title).setVisibility(View.GONE);
        content.findViewById(R.id.msg_card_content).setVisibility(View.GONE);
        content.findViewById(R.id.msg_card_extra).setVisibility(View.GONE);
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        final JumpEntity card = message.getRealMessage(JumpEntity.class);
        if (card == null) {
            return;
        }
        ImageLoaderProvider.getLoader().displayImage(imageView, card.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // jumpKey takes precedence, so a card with both a jump and an image opens the
                // jump, not the full-screen view.
                if (!TextUtils.isEmpty(card.jumpKey)) {
                    JumpHelper.jump(v.getContext(), card);
                } else if (!TextUtils.isEmpty(card.image)) {
                    Intent intent = new Intent(v.getContext(), QtsPhotoViewActivity.class);
                    intent.putExtra("image_data", card.image);
                    // These keys must match what QtsPhotoViewActivity reads; false marks the
                    // picture as coming from the other side.
                    intent.putExtra("self_message", false);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }
}
