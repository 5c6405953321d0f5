/*
 * Binds a WorkEntity into the shared job-item layout and sends taps on the whole card to the
 * holder callback. The holder registers itself as the card's click listener. onClick forwards only
 * when the callback implements OnJobClickListener, and it passes no job data.
 */
package com.galrarel.customer.browsemodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galrarel.customer.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.entity.WorkEntity;

import app.core.common.adapter.callback.HolderCallback;
import app.imageloader.ImageLoaderProvider;

/**
 * A job card of the browse mode: title, salary, address and company; a tap only tells the
 * callback (the job itself does not open).
 */
public class BrowseJobHolder extends ItemViewHolder<WorkEntity> {

    public BrowseJobHolder(@NonNull Context context, ViewGroup parent) {
        super(context, parent, R.layout.common_job_item);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkEntity data, int position) {
        setText(R.id.tv_title, data.getTitle());
        setText(R.id.tv_salary, data.getSalary());
        setText(R.id.address, data.getAddressDetail());
        setText(R.id.tv_distance, data.getDistance());
        setText(R.id.company_name, data.companyName);
        // When the layout has no logo view, only the texts are set. The placeholder drawable goes
        // to the loader together with the logo address.
        ImageView logo = getView(R.id.iv_logo);
        if (logo != null) {
            ImageLoaderProvider.getLoader().displayImage(logo, data.getCompanyLogo(), R.drawable.company_default_logo);
        }
    }

    @Override
    public void onClick(View v) {
        // With any other callback type, or none, a tap does nothing.
        if (getHolderCallback() instanceof OnJobClickListener) {
            ((OnJobClickListener) getHolderCallback()).onJobClick();
        }
    }

    public interface OnJobClickListener extends HolderCallback {
        void onJobClick();
    }
}
