package shared.lib.jobs.job.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list is scrolled near its end. Pages count from 1 (the first
 * page is loaded by the page itself), so the first request is for page 2. initLoading() ends the
 * running request; reset() starts over at page 1.
 */
public class LoadMoreHelper {

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    /**
     * A load starts once the last visible position is at least count - 3; with 20 items that is
     * position 17.
     */
    private static final int THRESHOLD = 2;

    private final RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreAble = true;
    private boolean loading;
    private int page = 1;

    public LoadMoreHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only scrolls toward the end check; scrolling back never loads.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        // While loading is set no further request starts; only initLoading or reset clears it.
        if (!loadMoreAble || loading || loadMoreListener == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Only LinearLayoutManager and its subclasses are handled; other layouts never load more.
        if (!(manager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= adapter.getItemCount() - 1 - THRESHOLD) {
            loading = true;
            // The page is advanced before the request; initLoading alone does not step it back.
            page++;
            loadMoreListener.onLoadMore(page);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreAble(boolean loadMoreAble) {
        this.loadMoreAble = loadMoreAble;
    }

    public void initLoading() {
        loading = false;
    }

    /**
     * For a refresh: the next request is for page 2 again. loadMoreAble is left unchanged.
     */
    public void reset() {
        page = 1;
        loading = false;
    }
}
