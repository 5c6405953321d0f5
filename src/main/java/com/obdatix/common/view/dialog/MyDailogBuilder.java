package com.obdatix.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds a dialog around a custom view: setWidth takes a share of the screen width, create()
 * ends the setup and show() shows the dialog and returns it.
 */
public class MyDailogBuilder {

    private final Context context;
    private View customView;
    /**
     * 0 by default, which keeps the window's own width.
     */
    private float widthRatio;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public MyDailogBuilder(Context context) {
        this.context = context;
    }

    public MyDailogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * @param widthRatio the dialog width as a share of the screen width, e.g. 0.83f
     */
    public MyDailogBuilder setWidth(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Captures the view and cancelable as they are now; later setters need another create(). Touch
     * outside follows cancelable too.
     */
    public MyDailogBuilder create() {
        dialog = new AlertDialog.Builder(context).setView(customView).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AlertDialog show() {
        if (dialog == null) {
            create();
        }
        // Background and width are set after show(), once the dialog's window exists.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, so only the custom view's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (widthRatio > 0) {
                WindowManager.LayoutParams params = window.getAttributes();
                // E.g. 1080 px screen * 0.83 = 896.4, truncated to 896 px.
                params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
                window.setAttributes(params);
            }
        }
        return dialog;
    }
}
