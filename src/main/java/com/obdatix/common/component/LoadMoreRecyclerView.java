/*
 * Drives paging: a scroll listener calls checkLoadMore on each forward scroll, and once the last
 * item is visible it asks OnLoadMoreListener for more and sets loading. loading blocks repeat
 * requests until the adapter reports a change, insert or removal through observer, a notify helper
 * here runs, or loading more is turned off. setAdapter moves observer from the old adapter to the
 * new one, so only the current adapter's changes reset the flag.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A recycler view that asks its listener for the next page when it is scrolled to its last row,
 * while loading more is allowed ({@link #setLoadMore}). One request at a time: the next one is
 * made after the adapter changed again.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMore = true;
    /**
     * True from a request until the adapter answers; without it, each scroll step at the end would
     * request again.
     */
    private boolean loading;

    /**
     * Only full changes, inserts and removals reset the flag; item updates and moves leave a
     * request pending.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loading = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loading = false;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            loading = false;
        }
    };

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only scrolls toward the end (down or right) run the check; scrolling back never
                // requests.
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** Whether reaching the end asks for more (false once the last page arrived). */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (!loadMore) {
            // Clearing loading here means that turning loading more back on can request again at
            // once.
            loading = false;
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public void notifyDataSetChanged() {
        // Resets the flag even when there is no adapter; the adapter's notify then reaches
        // observer, which resets it too.
        loading = false;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        loading = false;
        if (getAdapter() != null) {
            getAdapter().notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    private void checkLoadMore() {
        // Nothing is asked when loadMore is false, a request is already open, or there is no
        // listener or adapter.
        if (!loadMore || loading || onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        // count > 0 means an empty list never asks, so the first page has to be loaded another
        // way. For example, with 20 items, item 19 becoming visible requests once.
        if (count > 0 && lastVisiblePosition() >= count - 1) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are handled here too.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            // Staggered grids report one last position per span; the greatest is used, and -1 when
            // none is visible.
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Any other layout manager gives -1, so it never passes the end check.
        return -1;
    }
}
