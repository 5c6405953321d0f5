package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.obdatix.common.R;

/**
 * A dialog that slides in at the bottom of the screen at full width, showing the layout of
 * {@link #getLayoutId()} (set in the constructor, so subclasses can look up views at once).
 */
public abstract class BottomShowDialog extends Dialog {

    public BottomShowDialog(Context context) {
        super(context, R.style.bottomInDialog);
        // Called from this constructor, before subclass fields are set, so getLayoutId() must not
        // depend on them.
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, as tall as the content, pinned to the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected abstract int getLayoutId();
}
