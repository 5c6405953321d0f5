// Stand-in for vlayout (com.alibaba.android:vlayout): Maven Central serves it (1.2.36, 1.2.40, 1.3.0), but only built on the old support library, not on AndroidX that the app uses. A small working version over AndroidX RecyclerView: sections of single, linear and grid rows. Only the members the app calls.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Full-width items one under another, with an optional gap between them. */
public class LinearLayoutHelper extends LayoutHelper {
    private int mDividerHeight;

    public LinearLayoutHelper() {
        this(0);
    }

    public LinearLayoutHelper(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) { mDividerHeight = Math.max(0, dividerHeight); }
    public int getDividerHeight() { return mDividerHeight; }
}
