/*
 * Base class for the holders the common adapters create: it inflates or wraps the row view, caches
 * child views by id, routes clicks on chosen views to onViewClick and keeps the callback the
 * adapter hands it. Subclasses implement onBindViewHolder and may override the empty lifecycle
 * hooks, which the adapters call on attach, detach, recycle and page resume.
 */
package com.obdatix.common.commonadapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.adapter.callback.HolderCallback;

/**
 * Root of the list holders the common adapters create: the adapters build a holder through its
 * (Context, ViewGroup) constructor, hand it the callback registered for its type, bind it with
 * onBindViewHolder and tell it when it is attached to or detached from the window.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Children found by getView are kept here by id, so each id is searched in the view tree only
     * once; ids not found are not stored and are searched again next time.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private HolderCallback holderCallback;

    public ItemViewHolder(@NonNull Context context, @Nullable ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(@NonNull T data, int position);

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment, not here.
        return (V) view;
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            // Hiding uses GONE, so a hidden view gives up its space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Routes clicks on the given views to onViewClick.
     */
    public void setOnClick(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every view passed to setOnClick, and the clicked view's id tells
        // onViewClick which view it was.
        onViewClick(v.getId());
    }

    public void onViewClick(@IdRes int viewId) {
    }

    public HolderCallback getHolderCallback() {
        return holderCallback;
    }

    public void setHolderCallback(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
    }

    public void attachWindow() {
    }

    public void detachWindow() {
    }

    public void onViewRecycled() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }
}
