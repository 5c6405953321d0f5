/*
 * Adapter for KVBean rows, each showing its value in green when selected and in gray otherwise.
 * Selection lives on the items themselves: setSelectedEntity rewrites every item's flag by
 * comparing keys and then refreshes, and getView simply renders those flags.
 */
package com.obdatix.customer.task.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.task.R;

import lib.core.common.adapter.BaseListAdapter;

import java.util.List;

/**
 * 过滤适配器
 *
 */
public class FilterOneAdapter extends BaseListAdapter<KVBean> {

    public static class ViewHolder {
        public TextView nameView;

        public ViewHolder(View view) {
            nameView = view.findViewById(R.id.right_item_name);
        }
    }

    public FilterOneAdapter(Context context) {
        super(context);
    }

    public FilterOneAdapter(Context context, List<KVBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets a ViewHolder stored as its tag; recycled rows reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_right_listview_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        KVBean kvBean = getItem(position);
        viewHolder.nameView.setText(kvBean.getValue());
        // Both branches set a color because a recycled row still carries the previous item's
        // color.
        if (kvBean.isSelected()) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.green_v44));
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray6));
        }
        return convertView;
    }

    /**
     * A null entity selects only the first item and clears the others; with an empty list nothing
     * changes.
     */
    public void setSelectedEntity(KVBean kvBean) {
        for (int i = 0; i < getCount(); i++) {
            if (kvBean == null) {
                getItem(i).setSelected(i == 0);
            } else {
                // Matching is by key, so every item sharing the selected key is marked; an item
                // with a null key throws NullPointerException.
                getItem(i).setSelected(getItem(i).getKey().equals(kvBean.getKey()));
            }
        }
        // Redraws the rows so the new colors appear.
        notifyDataSetChanged();
    }
}
