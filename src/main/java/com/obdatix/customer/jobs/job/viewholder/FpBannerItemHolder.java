/*
 * Displays one banner page: initView finds the ImageView, and updateUI loads the entity's image
 * URL into it with a placeholder, sized to the view.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.convenientbanner.holder.Holder;
import com.obdatix.customer.jobs.R;

import app.imageloader.core.ImageLoader;

/**
 * @Description: banner item
 */
public class FpBannerItemHolder extends Holder<JumpEntity> {
    public ImageView imageView;

    public FpBannerItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        imageView = itemView.findViewById(R.id.ivBannerItem);
    }

    @Override
    public void updateUI(JumpEntity data) {
        // A null entity or an empty image string leaves the ImageView untouched.
        if (data == null || TextUtils.isEmpty(data.image)){
            return;
        }
        // The override size is the view's width and height at the moment updateUI runs.
        ImageLoader.with(imageView)
            .load(data.image)
            .override(imageView.getWidth(), imageView.getHeight())
            .placeholder(R.drawable.qts_image_placeholder)
            .into(imageView);
    }
}
