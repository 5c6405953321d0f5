/*
 * Binds one recommended job row: title and salary from the WorkEntity, a rank line whose icon and
 * "top N" text come from the row position, and a tag strip shown only when the entity has labels.
 */
package com.obdatix.customer.jobs.homepage.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ListUtil;

import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;

import app.util.ScreenUtil;

public  class RecommendTaskVH extends RecyclerView.ViewHolder {
    TextView titleView;
    /**
     * 金额展示
     */
    TextView priceView;
    /**
     * description
     */
    TextView contentView;
    TagSingleLayout tagLayout;

    public RecommendTaskVH(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        contentView = itemView.findViewById(R.id.content);
        priceView = itemView.findViewById(R.id.price);
        tagLayout = itemView.findViewById(R.id.tmlTags);
    }

    public void render(WorkEntity workEntity, int position) {
        // A null entity leaves the holder's previous content in place.
        if (workEntity == null) {
            return;
        }
        titleView.setText(workEntity.getTitle());
        priceView.setText(workEntity.getSalary());
        Drawable icon = null;
        // Only positions 0, 1 and 2 get a rank icon; for any later row icon stays null, which
        // clears the left drawable on a recycled view.
        if (position == 0) {
            icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.numb_one);
        } else if (position == 1) {
            icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.numb_tow);
        } else if (position == 2) {
            icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.numb_three);
        }
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first, or the icon would have no size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        contentView.setCompoundDrawables(icon, null, null, null);
        contentView.setCompoundDrawablePadding(ScreenUtil.dip2px(itemView.getContext(), 4));
        // The rank is one-based: position 0 reads top1 and position 2 reads top3.
        contentView.setText("提现金额top" + (position + 1));

        if (ListUtil.isNotEmpty(workEntity.labels)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTagDatas(workEntity.labels);
        } else {
            tagLayout.setVisibility(View.GONE);
        }

    }
}
