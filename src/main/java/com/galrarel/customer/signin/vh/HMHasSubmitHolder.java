/*
 * Shows a submitted form read-only: the review status text, the review time when there is one, and
 * one plain TextView per submitted field, built at bind time.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrarel.customer.signin.entity.HMHasSubmitFormBean;
import com.galrarel.customer.signin.entity.HMSubmitItemBean;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

/** What was submitted for a "help me" task, its review state and when it was reviewed. */
public class HMHasSubmitHolder extends ItemViewHolder<HMHasSubmitFormBean> {

    private final LinearLayout container;

    public HMHasSubmitHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_hm_has_submit);
        container = getView(R.id.sign_hm_has_submit_container);
    }

    @Override
    public void onBindViewHolder(@NonNull HMHasSubmitFormBean data, int position) {
        // statusText is the same mapping HMHeaderHolder uses, so both rows name a status alike.
        setText(R.id.sign_hm_has_submit_status_tv, NewerWelfareTaskItemHolder.statusText(data.getApplyStatus()));
        // An empty or null approve time leaves the time text blank instead of showing the label
        // alone.
        setText(R.id.sign_hm_has_submit_time_tv, TextUtils.isEmpty(data.getApproveTime()) ? "" : "审核时间：" + data.getApproveTime());
        // Rows are rebuilt on every bind; clearing first stops a recycled holder from keeping the
        // previous task's fields.
        container.removeAllViews();
        if (data.getList() == null) {
            return;
        }
        for (HMSubmitItemBean item : data.getList()) {
            TextView row = new TextView(getContext());
            row.setTextSize(14);
            // Each field reads "label：value"; a null value leaves only "label：".
            row.setText(item.getLabel() + "：" + (item.getValue() == null ? "" : item.getValue()));
            container.addView(row);
        }
    }

    /** Drops the submitted rows. */
    public void onDestroy() {
        container.removeAllViews();
    }
}
