/*
 * Lists AtHomeTitleBean entries as plain title rows in a linear vlayout section, one row per bean,
 * each showing its title and content text.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.AtHomeTitleBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class AtHomeTitleAdapter extends RecyclerViewBaseDelegateAdapter<AtHomeTitleBean> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so there is a single view type.
        return 1;
    }

    @Override
    public AtHomeTitleVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_hoem_title_type_b, parent, false);
        return new AtHomeTitleVH(v);
    }

    @Override
    public int getItemCount() {
        // One row per bean; an empty list gives no rows, so the section shows nothing.
        return dataSet.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof AtHomeTitleVH){
            ((AtHomeTitleVH)holder).render(dataSet.get(position));
        }
    }


    /**
     * Views are looked up once per holder, and render only sets their text, so a recycled row is
     * fully overwritten on rebind.
     */
    public class AtHomeTitleVH extends RecyclerView.ViewHolder{

        public TextView title,content;

        public AtHomeTitleVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }

        public void render(final AtHomeTitleBean t){
            title.setText(t.getTitle());
            content.setText(t.getContent());
        }

    }
}
