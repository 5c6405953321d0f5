// Stand-in for vlayout (com.alibaba.android:vlayout): Maven Central serves it (1.2.36, 1.2.40, 1.3.0), but only built on the old support library, not on AndroidX that the app uses. A small working version over AndroidX RecyclerView: sections of single, linear and grid rows. Only the members the app calls.
package com.alibaba.android.vlayout;

/** How one adapter section is laid out; margins and paddings apply around the whole section. */
public abstract class LayoutHelper {
    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;
    protected int mPaddingLeft;
    protected int mPaddingTop;
    protected int mPaddingRight;
    protected int mPaddingBottom;
    protected int mBgColor;
    private int mItemCount;

    /** Columns this section's rows are split into (1 for single and linear). */
    public int getSpanCount() {
        return 1;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    public void setMarginLeft(int margin) { mMarginLeft = margin; }
    public void setMarginTop(int margin) { mMarginTop = margin; }
    public void setMarginRight(int margin) { mMarginRight = margin; }
    public void setMarginBottom(int margin) { mMarginBottom = margin; }

    /**
     * Padding and setBgColor are only stored here; vlayout applies both to the section, while this
     * decoration uses margins alone.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public void setBgColor(int color) { mBgColor = color; }

    public int getMarginLeft() { return mMarginLeft; }
    public int getMarginTop() { return mMarginTop; }
    public int getMarginRight() { return mMarginRight; }
    public int getMarginBottom() { return mMarginBottom; }
    public int getBgColor() { return mBgColor; }

    public void setItemCount(int itemCount) { mItemCount = itemCount; }
    public int getItemCount() { return mItemCount; }
}
