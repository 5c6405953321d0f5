/*
 * Binds a RecyclerView to a list of plain data objects that all use one holder class, given at
 * construction and built by CommonMuliteAdapter.createHolder. Empty-layout handling, paging flags
 * and attach tracking follow the same rules as CommonMuliteAdapter, and the placeholder row reuses
 * its StaticHolder. The one callback set by registerHolderCallBack is handed to every holder
 * before it is bound.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.LoadMoreListener;
import app.core.common.adapter.callback.HolderCallback;

/**
 * A list of one row type: every row is bound by the one holder class (built through its
 * (Context, ViewGroup) constructor), which gets the registered callback.
 */
public class CommonSimpleAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * This is the same value as the multi-type adapter's empty type; only this and TYPE_ITEM are
     * ever returned as view types.
     */
    private static final int TYPE_EMPTY = -10086;

    public final Context context;
    private final Class<? extends ItemViewHolder> holderClass;
    public List<T> datas = new ArrayList<>();
    private HolderCallback callback;
    private final Set<ItemViewHolder> attached = new HashSet<>();
    private int emptyLayoutId;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMore;
    private boolean loadMoreEnable = true;

    public CommonSimpleAdapter(Class<? extends ItemViewHolder> holderClass, Context context) {
        this.holderClass = holderClass;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerHolderCallBack(HolderCallback callback) {
        this.callback = callback;
    }

    public void setDatas(List<T> items) {
        // Copies the given list (null gives an empty one) and clears loading and noMore, so paging
        // starts over for the new list.
        datas = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        loading = false;
        noMore = false;
        notifyDataSetChanged();
    }

    public void addDatas(List<T> items) {
        if (items != null && !items.isEmpty()) {
            datas.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addData(T item) {
        if (item != null) {
            datas.add(item);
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

    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void loadMoreEnd() {
        loading = false;
        noMore = true;
    }

    public void onPageResume() {
        // Walks a copy of the attached holders so their callbacks may attach or detach rows in the
        // meantime.
        for (ItemViewHolder holder : new ArrayList<>(attached)) {
            holder.onPageResume();
        }
    }

    private boolean showEmpty() {
        return datas.isEmpty() && emptyLayoutId != 0;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every data row shares TYPE_ITEM, so all rows recycle through one pool of the single
        // holder class.
        return showEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new CommonMuliteAdapter.StaticHolder(LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false));
        }
        return CommonMuliteAdapter.createHolder(holderClass, parent.getContext(), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (holder instanceof CommonMuliteAdapter.StaticHolder) {
            return;
        }
        // The callback is set before the null check, so the holder of a null item still receives
        // it even though it is not bound.
        if (callback != null) {
            holder.setHolderCallback(callback);
        }
        T item = datas.get(position);
        if (item != null) {
            holder.onBindViewHolder(item, position);
        }
        // This is the same trigger as CommonMuliteAdapter.requestMore: only on the last row, only
        // with a listener, with paging enabled and no request pending or ended. loading is set
        // before posting, and the post defers loadMore until after the bind, so the listener may
        // change the data without doing so during layout.
        if (position == datas.size() - 1 && loadMoreListener != null && loadMoreEnable && !loading && !noMore) {
            loading = true;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(loadMoreListener::loadMore);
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
}
