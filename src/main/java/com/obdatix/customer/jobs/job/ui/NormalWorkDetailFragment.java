package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdatix.customer.jobs.R;

import app.imageloader.ImageLoaderProvider;

/**
 * The default job detail page (work detail style other than "2" and "3"): the shared detail
 * binding on the standard detail layout, with the employer row.
 */
public class NormalWorkDetailFragment extends CommonWorkDetailFragment {

    @Override
    public int getLayoutId() {
        return R.layout.activity_jianzhi_detail_type4;
    }

    @Override
    public void bindWorkDetail() {
        super.bindWorkDetail();
        // The employer row is hidden for special job type 1, when there is no company, or when the
        // company has neither logo nor name. Either field alone is enough to show it.
        if (workDetail.specialJobType == 1 || workDetail.getCompany() == null
                || (TextUtils.isEmpty(workDetail.getCompany().getLogo()) && TextUtils.isEmpty(workDetail.getCompany().getName()))) {
            companyItem.setVisibility(View.GONE);
            return;
        }
        companyItem.setVisibility(View.VISIBLE);
        ImageLoaderProvider.getLoader().displayCircleImage(companyLogo, workDetail.getCompany().getLogo());
        companyNameText.setText(workDetail.getCompany().getName());
    }
}
