package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

/** The title row above the newcomer's small tasks; an empty text shows the default title. */
public class HMTaskTitleHolder extends ItemViewHolder<String> {

    public HMTaskTitleHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_hm_title);
    }

    @Override
    public void onBindViewHolder(@NonNull String data, int position) {
        // Both null and "" fall back to the default title.
        setText(R.id.sign_hm_title_tv, TextUtils.isEmpty(data) ? "我的小任务" : data);
    }
}
