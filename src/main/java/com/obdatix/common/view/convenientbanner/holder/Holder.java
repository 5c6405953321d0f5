package com.obdatix.common.view.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of a banner: finds its views once ({@link #initView}) and shows one entry ({@link #updateUI}).
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    /**
     * initView runs before subclass field initializers; fields it assigns that have initializers
     * get overwritten.
     */
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
