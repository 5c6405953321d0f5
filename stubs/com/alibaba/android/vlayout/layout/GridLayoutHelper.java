// Stand-in for vlayout (com.alibaba.android:vlayout): Maven Central serves it (1.2.36, 1.2.40, 1.3.0), but only built on the old support library, not on AndroidX that the app uses. A small working version over AndroidX RecyclerView: sections of single, linear and grid rows. Only the members the app calls.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Items in rows of spanCount columns. */
public class GridLayoutHelper extends LayoutHelper {
    private int mSpanCount;
    private boolean mIsAutoExpand = true;
    private int mVGap;
    private int mHGap;

    public GridLayoutHelper(int spanCount) {
        setSpanCount(spanCount);
    }

    /**
     * A count below 1 becomes 1 here; vlayout's grid helper throws IllegalArgumentException
     * instead.
     */
    public void setSpanCount(int spanCount) { mSpanCount = Math.max(1, spanCount); }

    @Override
    public int getSpanCount() { return mSpanCount; }

    /** With auto expand off, a short last row keeps the column width (this stand-in never stretches it). */
    public void setAutoExpand(boolean isAutoExpand) { mIsAutoExpand = isAutoExpand; }
    public boolean isAutoExpand() { return mIsAutoExpand; }

    public void setGap(int gap) { mVGap = gap; mHGap = gap; }
    public void setVGap(int vGap) { mVGap = vGap; }
    public void setHGap(int hGap) { mHGap = hGap; }
    public int getVGap() { return mVGap; }
    public int getHGap() { return mHGap; }
}
