package com.obdatix.common.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup whose subclass gives its layout ({@link #getLayoutId()}) and finds its views
 * ({@link #initView(View)}); both run in this constructor, so the views are ready as soon as the
 * subclass constructor continues. The inflated root is {@link #stateHelper}.
 */
public abstract class BaseQtsPopupWindow extends PopupWindow {

    protected Context context;
    /** The inflated layout. */
    public View stateHelper;

    public BaseQtsPopupWindow(Context context) {
        super(context);
        this.context = context;
        // getLayoutId() and initView() run inside this constructor, before the subclass's field
        // initializers and constructor body. They must not read subclass fields, which are still
        // null or zero here.
        stateHelper = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        setContentView(stateHelper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Without clipping, the full-screen popup may extend past the screen edges.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(stateHelper);
    }

    public abstract int getLayoutId();

    public abstract void initView(View root);
}
