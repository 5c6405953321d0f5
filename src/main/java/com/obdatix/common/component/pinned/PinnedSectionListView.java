/*
 * init installs the list's real scroll listener through super, so the overridden
 * setOnScrollListener only stores the caller's listener as a delegate. Each scroll event goes to
 * the delegate first and then recomputes the pinned row: from the first visible item, it walks
 * back to the nearest row whose view type the adapter marks as pinned. That row's view is built
 * with adapter.getView, measured and laid out by hand, and never added as a child. dispatchDraw
 * paints it over the top of the list after the rows. setAdapter clears the pinned state, so no
 * view from the old adapter is drawn.
 */
package com.obdatix.common.component.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows stay pinned at the top while their section scrolls under them. The
 * adapter marks section rows through {@link PinnedSectionListAdapter}; any other adapter makes a
 * plain list.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Not a child of the list: it is drawn only in dispatchDraw. Null means nothing is pinned.
     */
    public View pinnedView;
    /**
     * The adapter position of the pinned row, or -1 when there is none.
     */
    public int pinnedPosition = -1;
    public OnScrollListener delegateScrollListener;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Called on super so that the override below does not just store it as the delegate.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegateScrollListener != null) {
                    delegateScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (delegateScrollListener != null) {
                    delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Runs after the delegate on every scroll event.
                updatePinnedView(firstVisibleItem);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Replaces only the delegate; the internal listener stays installed.
        delegateScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Cleared before the new adapter is set, so a row from the old data is not drawn.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // Adding header views wraps the adapter, so the pin flag is looked up on the wrapped one.
        // Positions still count on the wrapper, header rows included.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        PinnedSectionListAdapter pinned = pinnedAdapter();
        // Positions outside the adapter count are never pinned.
        return pinned != null && position >= 0 && position < adapter.getCount()
                && pinned.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    public void updatePinnedView(int firstVisibleItem) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || pinnedAdapter() == null) {
            pinnedView = null;
            return;
        }
        // Walks back from the first visible row: with rows 0 and 3 pinned and 7 first visible,
        // section ends at 3.
        int section = firstVisibleItem;
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // No pinned row at or above the top, so nothing is drawn over the list.
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        // The view is rebuilt only when the section changes or none exists; otherwise it is
        // reused.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedPosition = section;
            // A null convertView makes the adapter build a fresh view for each new section.
            pinnedView = adapter.getView(section, null, this);
            // Exactly the list's inner width; before the first layout getWidth() is 0.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
            // A fixed positive height in the row's layout params is used as is; otherwise the view
            // takes its natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            // Laid out at the origin; its place on screen is set by the translate in dispatchDraw.
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        // Redraws the list so dispatchDraw paints the current pinned view.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            // Save and restore keep the translate and clip from affecting later drawing.
            int save = canvas.save();
            // Puts the pinned view at the list's inner top-left corner, over whatever row is
            // there.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
