/*
 * Base for binders that fill a ListView from one item. fillView rejects a null item, stores the
 * item in mItem, then hands it to the subclass's bindView. The context and its LayoutInflater are
 * fixed at construction.
 */
package app.job.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

public abstract class BaseListBinder<T> {
    public Context mContext;
    public T mItem;
    public LayoutInflater mLayoutInflater;

    public BaseListBinder(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns false and leaves mItem unchanged on null; otherwise returns true after binding.
     */
    public boolean fillView(T item, ListView listView) {
        if (item == null) return false;
        mItem = item;
        bindView(item, listView);
        return true;
    }
    public abstract void bindView(T item, ListView list);
}
