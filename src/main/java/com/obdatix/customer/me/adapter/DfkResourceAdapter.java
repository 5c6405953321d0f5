/*
 * A RecyclerView adapter that builds each card in code: a full-width ImageView 72 dp tall with 4
 * dp margins. It loads the entry's image with rounded corners, and a tap records the click and
 * follows the entry's jump. The list is fixed at construction, and there is no setter to replace
 * it.
 */
package com.obdatix.customer.me.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * The two image cards under the to-pay area of the "mine" tab; a tap follows the card's jump.
 */
public class DfkResourceAdapter extends RecyclerView.Adapter<DfkResourceAdapter.CardHolder> {

    private final List<JumpEntity> data;

    public DfkResourceAdapter(List<JumpEntity> data) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. A
        // non-null list is kept by reference, so outside changes to it show only after the adapter
        // is notified.
        this.data = data == null ? new ArrayList<JumpEntity>() : data;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView card = new ImageView(parent.getContext());
        card.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // One dp in pixels, cut to an int. At density 2.75 this gives 2, so the card is 144 px
        // tall instead of 198.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp * 72);
        params.setMargins(dp * 4, dp * 4, dp * 4, dp * 4);
        card.setLayoutParams(params);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        final JumpEntity entity = data.get(position);
        // The cast holds because onCreateViewHolder always makes the item view an ImageView.
        ImageLoaderProvider.getLoader().displayRoundCornersImage((ImageView) holder.itemView, entity.image);
        // The listener is set again on every bind, so a recycled card follows the entry bound now
        // and not an earlier one.
        holder.itemView.setOnClickListener(v -> {
            EventTracker.onClick(v);
            JumpHelper.jump(v.getContext(), entity);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        CardHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
