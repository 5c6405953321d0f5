// Stand-in for vlayout (com.alibaba.android:vlayout): Maven Central serves it (1.2.36, 1.2.40, 1.3.0), but only built on the old support library, not on AndroidX that the app uses. A small working version over AndroidX RecyclerView: sections of single, linear and grid rows. Only the members the app calls.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * A grid layout manager whose span count is the least common multiple of the sections' column
 * counts: a grid section of n columns gives each item total/n spans, other sections take the whole
 * row. Section margins and gaps are applied by an item decoration.
 */
public class VirtualLayoutManager extends GridLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private DelegateAdapter delegateAdapter;
    private final RecyclerView.ItemDecoration decoration = new SectionDecoration();

    public VirtualLayoutManager(Context context) {
        this(context, VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public VirtualLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = delegateAdapter == null ? null : delegateAdapter.helperAt(position);
                int columns = helper == null ? 1 : helper.getSpanCount();
                return getSpanCount() / Math.max(1, columns);
            }
        });
    }

    void bind(DelegateAdapter adapter) {
        this.delegateAdapter = adapter;
        refreshSpans();
    }

    void refreshSpans() {
        int total = 1;
        if (delegateAdapter != null) {
            for (LayoutHelper helper : delegateAdapter.helpers()) {
                total = lcm(total, Math.max(1, helper.getSpanCount()));
            }
        }
        if (total != getSpanCount()) {
            setSpanCount(total);
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    private static int lcm(int a, int b) {
        return a / gcd(a, b) * b;
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    private final class SectionDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (delegateAdapter == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            LayoutHelper helper = delegateAdapter.helperAt(position);
            if (helper == null) {
                return;
            }
            int index = delegateAdapter.offsetInSection(position);
            int count = delegateAdapter.sectionCount(position);
            int columns = Math.max(1, helper.getSpanCount());
            int row = index / columns;
            int lastRow = (count - 1) / columns;
            int column = index % columns;
            outRect.left = column == 0 ? helper.getMarginLeft() : 0;
            outRect.right = column == columns - 1 || index == count - 1 ? helper.getMarginRight() : 0;
            outRect.top = row == 0 ? helper.getMarginTop() : 0;
            outRect.bottom = row == lastRow ? helper.getMarginBottom() : 0;
            if (helper instanceof GridLayoutHelper) {
                GridLayoutHelper grid = (GridLayoutHelper) helper;
                if (row > 0) {
                    outRect.top += grid.getVGap();
                }
                if (column > 0) {
                    outRect.left += grid.getHGap();
                }
            } else if (helper instanceof LinearLayoutHelper && index > 0) {
                outRect.top += ((LinearLayoutHelper) helper).getDividerHeight();
            }
        }
    }
}
