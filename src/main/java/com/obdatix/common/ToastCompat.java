package com.obdatix.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with the app's own view: its text goes into the first text view of that view, and a
 * failing show (a window token that went away) is ignored.
 */
public class ToastCompat extends Toast {

    public ToastCompat(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence s) {
        // Writes into the first TextView in the custom view. With no view, or no TextView in it,
        // the platform's own setText handles it.
        TextView textView = findText(getView());
        if (textView != null) {
            textView.setText(s);
        } else {
            super.setText(s);
        }
    }

    @Override
    public void show() {
        try {
            // Any RuntimeException is dropped, so a failed toast is simply not shown.
            super.show();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Depth-first, in child order. Returns null for a null view or one that holds no TextView.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
