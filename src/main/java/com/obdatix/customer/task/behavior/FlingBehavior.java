/*
 * Makes the app bar follow the direction of the latest nested scroll when a fling arrives from the
 * scrolling child. onNestedPreScroll records that direction in scrollingDown, and onNestedFling
 * then reads it, so the flag is only meaningful after at least one pre-scroll (it starts false).
 * For upward flings from a RecyclerView, the fling is also reported as consumed unless the list's
 * first attached child is adapter position 0.
 */
package com.obdatix.customer.task.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {

    public boolean scrollingDown;

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {

        // If the fling's sign disagrees with the last pre-scroll direction, flip it; e.g.
        // velocityY 800 with scrollingDown false becomes -800.
        if ((velocityY > 0 && !scrollingDown) ||
                (velocityY < 0 && scrollingDown)) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // An upward fling counts as consumed while the list is not showing its first item at
            // the top.
            consumed = childAdapterPosition != 0;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Recorded after super so the stored direction describes this pre-scroll; dy of 0 counts
        // as not scrolling down.
        scrollingDown = dy > 0;
    }
}
