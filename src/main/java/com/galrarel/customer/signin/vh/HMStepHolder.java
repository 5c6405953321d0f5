/*
 * Rebuilds a numbered list of step rows on each bind. One layout is inflated per step into the
 * container and filled with the step's title, content and, when there is one, its picture.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrarel.customer.signin.entity.HMStepItemBean;
import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

import app.imageloader.ImageLoaderProvider;

/** The steps of a "help me" task, numbered, each with its text and picture. */
public class HMStepHolder extends ItemViewHolder<HMTaskDetailBean> {

    private final LinearLayout container;

    public HMStepHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_hm_step);
        container = getView(R.id.sign_hm_step_container);
    }

    @Override
    public void onBindViewHolder(@NonNull HMTaskDetailBean data, int position) {
        // Cleared first so a recycled holder does not stack steps; a null step list leaves the
        // container empty.
        container.removeAllViews();
        if (data.getStepItemList() == null) {
            return;
        }
        // Numbering starts at 1 and counts every step, so the third step reads "3. " followed by
        // its title, or just "3. " when the title is null.
        int index = 1;
        for (HMStepItemBean step : data.getStepItemList()) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.sign_item_hm_step, container, false);
            ((TextView) row.findViewById(R.id.sign_hm_step_title_tv)).setText(index + ". " + (step.getTitle() == null ? "" : step.getTitle()));
            ((TextView) row.findViewById(R.id.sign_hm_step_content_tv)).setText(step.getContent());
            ImageView image = row.findViewById(R.id.sign_hm_step_image_iv);
            // Steps without an image hide the ImageView so no blank space remains; the others load
            // the picture through the shared image loader.
            if (TextUtils.isEmpty(step.getImage())) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayImage(image, step.getImage());
            }
            container.addView(row);
            index++;
        }
    }
}
