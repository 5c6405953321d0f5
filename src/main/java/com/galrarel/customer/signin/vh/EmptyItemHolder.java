/*
 * Binds a message string plus a reload hint into one text view and forwards taps on it to the
 * holder callback.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

import app.core.common.adapter.callback.HolderCallback;

/** The "nothing here" row of a list; a tap asks the page to load again. */
public class EmptyItemHolder extends ItemViewHolder<String> {

    public EmptyItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_empty);
    }

    @Override
    public void onBindViewHolder(@NonNull String data, int position) {
        // The bound string is the message itself; the reload hint is appended to it.
        setText(R.id.sign_empty_tv, data + "，点击重新加载");
        setOnClick(R.id.sign_empty_tv);
    }

    @Override
    public void onViewClick(int viewId) {
        // A tap reaches reLoad only when the adapter's callback implements
        // EmptyItemHolderCallBack; otherwise it is dropped.
        if (viewId == R.id.sign_empty_tv && getHolderCallback() instanceof EmptyItemHolderCallBack) {
            ((EmptyItemHolderCallBack) getHolderCallback()).reLoad();
        }
    }

    public interface EmptyItemHolderCallBack extends HolderCallback {
        void reLoad();
    }
}
