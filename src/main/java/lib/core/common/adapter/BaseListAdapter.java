package lib.core.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a replaceable list of items; subclasses write getView with {@link #inflater}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> mList;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.mList = list == null ? new ArrayList<T>() : list;
    }

    /**
     * Replaces the items and redraws the list; null empties it.
     */
    public void setmList(List<T> list) {
        // The given list is kept as is, not copied; changes made to it later show after the next
        // notifyDataSetChanged.
        this.mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when the list changes.
        return position;
    }
}
