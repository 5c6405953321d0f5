/*
 * A RecyclerView adapter for the icon row. Each item is built in code as a vertical LinearLayout
 * with a 32-unit square icon over a 12 sp title. Binding sets the title, loads the icon and wires
 * a tap that records the click and follows the entry's jump. The list can be replaced with
 * setData, but the caller then has to notify the adapter.
 */
package com.obdatix.customer.me.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * The icon row of the "mine" tab: an icon over a title each; a tap follows the entry's jump.
 */
public class IconResourceAdapter extends RecyclerView.Adapter<IconResourceAdapter.IconHolder> {

    /**
     * Never null, because setData swaps a null input for an empty list.
     */
    private List<JumpEntity> data = new ArrayList<>();

    public IconResourceAdapter(List<JumpEntity> data) {
        setData(data);
    }

    public void setData(List<JumpEntity> data) {
        // The list is kept by reference and no notify call is made, so a caller replacing the list
        // after first layout has to notify the adapter for the change to show.
        this.data = data == null ? new ArrayList<JumpEntity>() : data;
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // One dp in pixels, cut to an int. At density 1.5 this gives 1, so the icon is 32 px
        // instead of 48 and the paddings shrink the same way.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());
        item.setPadding(0, dp * 8, 0, dp * 8);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        // The icon gets a fixed size, while the title below it wraps its text under a 6-unit top
        // padding.
        item.addView(icon, new LinearLayout.LayoutParams(dp * 32, dp * 32));
        TextView title = new TextView(parent.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(Color.parseColor("#3C3C3C"));
        title.setPadding(0, dp * 6, 0, 0);
        item.addView(title);
        return new IconHolder(item, icon, title);
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        final JumpEntity entity = data.get(position);
        // A null title leaves the text empty, and the item keeps its place in the row.
        holder.title.setText(entity.title);
        ImageLoaderProvider.getLoader().displayImage(holder.icon, entity.image);
        // The listener is set again on every bind, so a recycled item follows the entry bound now.
        holder.itemView.setOnClickListener(v -> {
            EventTracker.onClick(v);
            JumpHelper.jump(v.getContext(), entity);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        IconHolder(LinearLayout itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }
}
