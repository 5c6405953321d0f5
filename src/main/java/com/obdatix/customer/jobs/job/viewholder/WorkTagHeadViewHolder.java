/*
 * A CommonJobVH job card with an extra picture stacked above it. The constructor inserts a hidden,
 * centre-cropped ImageView at the top of the card's root, but only when that root is a vertical
 * LinearLayout. Each bind first fills the card through the parent class. It then shows the picture
 * returned by a BaseJobListItem callback, or keeps it hidden.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.entity.WorkEntity;

import ad.callback.BaseJobListItem;
import app.imageloader.ImageLoaderProvider;
import app.util.DensityUtil;

/**
 * First row of a tag list: the tag's picture (from the list callback's getImage()) above the
 * first job card.
 */
public class WorkTagHeadViewHolder extends CommonJobVH {

    private final ImageView headImage;

    public WorkTagHeadViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent);
        headImage = new ImageView(context);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Stays hidden until a bind finds an image, so a tag without a picture shows only the
        // card.
        headImage.setVisibility(View.GONE);
        // The picture is placed at index 0, above the card's own children, full width and 120dp
        // tall. With any other root it is never attached.
        if (itemView instanceof LinearLayout && ((LinearLayout) itemView).getOrientation() == LinearLayout.VERTICAL) {
            ((LinearLayout) itemView).addView(headImage, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 120)));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WorkEntity model, int position) {
        // The card is filled first, whatever happens to the picture.
        super.onBindViewHolder(model, position);
        String image = getHolderCallback() instanceof BaseJobListItem ? ((BaseJobListItem) getHolderCallback()).getImage() : null;
        // getParent() is null when the constructor could not attach the picture, so nothing is
        // loaded into an ImageView that is off screen.
        if (TextUtils.isEmpty(image) || headImage.getParent() == null) {
            headImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.VISIBLE);
            ImageLoaderProvider.getLoader().displayImage(headImage, image);
        }
    }
}
