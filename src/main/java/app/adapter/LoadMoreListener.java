package app.adapter;

/**
 * Asked for the next page when a list reaches its end.
 */
public interface LoadMoreListener {
    /**
     * Takes no arguments; the listener itself must know which page comes next.
     */
    void loadMore();
}
