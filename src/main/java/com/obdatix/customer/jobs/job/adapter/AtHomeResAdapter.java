/*
 * Shows JumpEntity resource entries as a three-column grid of image cards in a vlayout list. Each
 * card binds a title, a subtitle and a rounded image. A click opens the entry through JumpHelper
 * and records the click. An exposure is recorded each time the card attaches to the window, and
 * the holder keeps its bound position so that report reads the matching dataSet entry.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.util.DensityUtil;
import app.util.TrackHelper;
import app.imageloader.ImageLoaderProvider;
import analytics.click.EventTracker;
import route.util.JumpHelper;

public class AtHomeResAdapter extends RecyclerViewBaseDelegateAdapter<JumpEntity> {

    public final static TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001L, 1002L);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns. Turning auto-expand off keeps a short last row from stretching its cells
        // to fill the width.
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
        gridHelper.setAutoExpand(false);
        return gridHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every card uses the single view type defined on AtHomeJobFragment.
        return AtHomeJobFragment.resViewType;
    }

    @Override
    public AtHomeResVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_res, parent, false);
        return new AtHomeResVH(v);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Padding is set only for positions 0 to 2, the first grid row: 16dp left on the first
        // card, 8dp on each side of the middle card, and 16dp right on the third.
        if (position == 0){
            holder.itemView.setPadding( DensityUtil.dp2px(holder.itemView.getContext(),16),0,0,0);
        } else if (position == 1){
            holder.itemView.setPadding( DensityUtil.dp2px(holder.itemView.getContext(),8),0,DensityUtil.dp2px(holder.itemView.getContext(),8),0);
        } else if (position == 2){
            holder.itemView.setPadding( 0,0,DensityUtil.dp2px(holder.itemView.getContext(),16),0);
        }

        if (holder instanceof AtHomeResVH){
            ((AtHomeResVH) holder).render(dataSet.get(position),position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof  AtHomeResVH){
            ((AtHomeResVH)holder).show();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * An inner class, not static, so show can read the outer adapter's dataSet.
     */
    public class AtHomeResVH extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView title,content;
        /**
         * Set by render; it holds 0 until the first bind.
         */
        public int position;

        public AtHomeResVH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }

        public void render(final JumpEntity t, final int pos){
            position = pos;
            title.setText(t.title);
            content.setText(t.subTitle);
            // An empty or null image URL skips loading and leaves the ImageView unchanged.
            if (!TextUtils.isEmpty(t.image)){
                ImageLoaderProvider.getLoader().displayRoundCornersImage(image,t.image,DensityUtil.dp2px(itemView.getContext(),8),0);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    JumpHelper.jump(v.getContext(),t);
                    // The click report uses the 0-based position captured when the card was bound.
                    TrackHelper.statisticNewEventActionC(trackPosition,pos,t);
                }
            });
        }

        public void show() {
            // The bounds check covers a position left over from an earlier bind against a longer
            // dataSet.
            if (dataSet != null && position < dataSet.size()) {
                TrackHelper.statisticNewEventActionP(trackPosition, position, (BaseTraceJumpEntity) dataSet.get(position));

            }
        }
    }

}
