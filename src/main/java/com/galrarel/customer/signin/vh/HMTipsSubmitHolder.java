/*
 * Builds one sentence that lists the labels of the form fields the user will have to submit after
 * taking the task.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galrarel.customer.signin.entity.HMStepItemBean;
import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

/** Before a "help me" task is taken: what its form will ask to submit. */
public class HMTipsSubmitHolder extends ItemViewHolder<HMTaskDetailBean> {

    public HMTipsSubmitHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_hm_tips_submit);
    }

    @Override
    public void onBindViewHolder(@NonNull HMTaskDetailBean data, int position) {
        StringBuilder text = new StringBuilder("领取任务后需提交：");
        if (data.getSubmitItemList() != null) {
            // first puts the separator only between labels: labels A and B give "领取任务后需提交：A、B".
            boolean first = true;
            for (HMStepItemBean item : data.getSubmitItemList()) {
                // Items without a form are skipped and add no separator; with none left, only the
                // prefix is shown.
                if (item.getForm() == null) {
                    continue;
                }
                if (!first) {
                    text.append("、");
                }
                text.append(item.getForm().getLabel());
                first = false;
            }
        }
        setText(R.id.sign_hm_tips_submit_tv, text);
    }
}
