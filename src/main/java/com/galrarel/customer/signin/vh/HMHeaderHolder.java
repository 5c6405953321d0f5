/*
 * Binds a task's title, its reward as "+money元" and its review status text into three views.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

/** Head of a "help me" task's page: its title, reward and state. */
public class HMHeaderHolder extends ItemViewHolder<HMTaskDetailBean> {

    public HMHeaderHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_hm_header);
    }

    @Override
    public void onBindViewHolder(@NonNull HMTaskDetailBean data, int position) {
        setText(R.id.sign_hm_header_title_tv, data.getTitle());
        // A money of "5" shows as "+5元".
        setText(R.id.sign_hm_header_money_tv, "+" + data.getMoney() + "元");
        // Uses the same status mapping as HMHasSubmitHolder, from NewerWelfareTaskItemHolder.
        setText(R.id.sign_hm_header_status_tv, NewerWelfareTaskItemHolder.statusText(data.getApplyStatus()));
    }
}
