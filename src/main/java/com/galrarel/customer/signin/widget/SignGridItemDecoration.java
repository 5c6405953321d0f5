/*
 * Adds spacing around RecyclerView items for a two-column layout. Every item gets a 12dp top gap,
 * plus a 6dp gap on the side facing the other column, chosen by whether its adapter position is
 * even or odd.
 */
package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;
import app.util.log.LogUtils;

public class SignGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel values converted from dp once, at construction.
     */
    public int spacingTop;
    public int spacingSide;

    public SignGridItemDecoration(Context context) {

        spacingTop = DensityUtil.dp2px(context, 12);
        spacingSide = DensityUtil.dp2px(context, 6);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        LogUtils.e("index", "index" + parent.getChildAdapterPosition(view));
        // getChildAdapterPosition returns NO_POSITION (-1) for a view whose adapter position is
        // unknown. In Java -1 % 2 is -1, so such a view takes the odd branch and gets left
        // spacing.
        int index = parent.getChildAdapterPosition(view);

        // Applied to every item, including the first row.
        outRect.top = spacingTop;

        // Two-column grid: even items pad to the right, odd items to the left
        if (index % 2 == 0) {
            outRect.right = spacingSide;
        } else {
            outRect.left = spacingSide;
        }

    }

}
