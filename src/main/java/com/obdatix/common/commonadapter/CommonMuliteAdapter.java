/*
 * Drives a RecyclerView from DataItem rows, each with a type and a data object. registerItemHolder
 * ties a type to a holder class and registerHolderCallBack ties it to a callback.
 * onCreateViewHolder builds the holder by reflection and onBindViewHolder hands it the callback
 * and the row data, so a type must be registered before its rows are bound. While the list is
 * empty and an empty layout is set, one placeholder row replaces the data. Binding the last row
 * asks for the next page, and no further page is asked for until loadMoreComplete, loadMoreEnd or
 * setDatas clears the loading flag.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.LoadMoreListener;
import app.adapter.entity.DataItem;
import app.core.common.adapter.callback.HolderCallback;

/**
 * A list of typed rows ({@link DataItem}): each view type has a holder class (built through its
 * (Context, ViewGroup) constructor) and may have a callback handed to its holders. Shows an empty
 * layout when there are no rows, and asks the load-more listener for the next page when the last
 * row is bound.
 */
public class CommonMuliteAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * A registered row type with this value would be taken for the placeholder row.
     */
    public static final int TYPE_EMPTY_VIEW = -10086;

    public final Context context;
    public List<DataItem> datas = new ArrayList<>();
    private final SparseArray<Class<? extends ItemViewHolder>> holders = new SparseArray<>();
    private final SparseArray<HolderCallback> callbacks = new SparseArray<>();
    /**
     * Holders now on screen, kept up to date by the attach and detach callbacks so onPageResume
     * reaches only these.
     */
    private final Set<ItemViewHolder> attached = new HashSet<>();
    private int emptyLayoutId;
    private LoadMoreListener loadMoreListener;
    /**
     * loading blocks further page requests until it is cleared; noMore blocks them until setDatas
     * starts a new list.
     */
    private boolean loading;
    private boolean noMore;
    private boolean loadMoreEnable = true;

    public CommonMuliteAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerItemHolder(int type, Class<? extends ItemViewHolder> holderClass, Class<?> dataClass) {
        holders.put(type, holderClass);
    }

    public void registerHolderCallBack(int type, HolderCallback callback) {
        callbacks.put(type, callback);
    }

    public void setDatas(List<DataItem> items) {
        // Copying keeps later changes to the caller's list out of the adapter, and null gives an
        // empty list; the flags are reset so the new list can page again.
        List<DataItem> copy = items == null ? new ArrayList<DataItem>() : new ArrayList<>(items);
        datas = copy;
        loading = false;
        noMore = false;
        notifyDataSetChanged();
    }

    public void addDatas(List<DataItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(DataItem item) {
        if (item != null) {
            datas.add(item);
            notifyDataSetChanged();
        }
    }

    public void addData(int index, DataItem item) {
        if (item != null) {
            // The index is clamped into 0..size: with 5 rows, -3 inserts at the front and 99
            // appends after the last row.
            datas.add(Math.max(0, Math.min(index, datas.size())), item);
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        if (position >= 0 && position < datas.size()) {
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return datas.size();
    }

    /** The layout shown as the only row while the list is empty. */
    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Whether reaching the end asks for the next page at all. */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /** The page asked for arrived; the next end of list asks again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** No more pages. */
    public void loadMoreEnd() {
        loading = false;
        noMore = true;
    }

    /** Tells the holders on screen that the page came back to the front. */
    public void onPageResume() {
        // A copy is walked so that holders may attach or detach rows during their callback without
        // changing the set being iterated.
        for (ItemViewHolder holder : new ArrayList<>(attached)) {
            holder.onPageResume();
        }
    }

    private boolean showEmpty() {
        // With no empty layout set (id 0), an empty list simply shows no rows.
        return datas.isEmpty() && emptyLayoutId != 0;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // In the empty state datas is empty, so the type cannot be read from it and comes from the
        // constant instead.
        return showEmpty() ? TYPE_EMPTY_VIEW : datas.get(position).type;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY_VIEW) {
            return new StaticHolder(LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false));
        }
        Class<? extends ItemViewHolder> holderClass = holders.get(viewType);
        if (holderClass == null) {
            // A row whose type was never registered fails here, when its first holder is created.
            throw new IllegalStateException("No holder registered for view type " + viewType);
        }
        return createHolder(holderClass, parent.getContext(), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (holder instanceof StaticHolder) {
            return;
        }
        DataItem item = datas.get(position);
        HolderCallback callback = callbacks.get(item.type);
        if (callback != null) {
            holder.setHolderCallback(callback);
        }
        // Null data is not bound, since the holder's bind takes non-null data, but the last-row
        // check below still runs.
        if (item.data != null) {
            holder.onBindViewHolder(item.data, position);
        }
        // With 20 rows, binding position 19 asks for more; rebinding it before loadMoreComplete
        // asks for nothing, because loading is still true.
        if (position == datas.size() - 1) {
            requestMore();
        }
    }

    void requestMore() {
        if (loadMoreListener != null && loadMoreEnable && !loading && !noMore) {
            loading = true;
            final LoadMoreListener listener = loadMoreListener;
            // Posting runs the listener after the current bind, so a listener that adds rows does
            // not notify the adapter during RecyclerView's layout pass; loading is already set, so
            // binds before the post runs queue no second request.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::loadMore);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        attached.add(holder);
        holder.attachWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        attached.remove(holder);
        holder.detachWindow();
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    /** Builds a holder through its (Context, ViewGroup) constructor, or its (View) one. */
    static ItemViewHolder createHolder(Class<? extends ItemViewHolder> holderClass, Context context, ViewGroup parent) {
        try {
            // The first declared two-parameter constructor wins if its first parameter accepts the
            // context's runtime class and its second accepts a ViewGroup; setAccessible lets
            // non-public constructors be used.
            for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[0].isAssignableFrom(context.getClass()) && types[1].isAssignableFrom(ViewGroup.class)) {
                    constructor.setAccessible(true);
                    return (ItemViewHolder) constructor.newInstance(context, parent);
                }
            }
            // This is reached only when the scan found nothing, so this lookup throws; that, and
            // any failure inside a constructor, becomes an IllegalStateException naming the class.
            Constructor<? extends ItemViewHolder> constructor = holderClass.getDeclaredConstructor(Context.class, ViewGroup.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context, parent);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create holder " + holderClass.getName(), e);
        }
    }

    /** The row of the empty layout. */
    static final class StaticHolder extends ItemViewHolder<Object> {
        StaticHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Never called, because both adapters return before binding a placeholder row.
         */
        @Override
        public void onBindViewHolder(@NonNull Object data, int position) {
        }
    }
}
