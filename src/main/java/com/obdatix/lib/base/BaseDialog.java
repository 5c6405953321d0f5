package com.obdatix.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.obdatix.common.R;

/**
 * Dialog whose subclass gives its layout and finds its views: the content is set from
 * {@link #getLayoutId()} in onCreate, then {@link #initView()} runs.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        // The default look comes from the basedialog style.
        super(context, R.style.basedialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the screen base, 0 is not accepted here: a layout is always set.
        setContentView(getLayoutId());
        initView();
    }
}
