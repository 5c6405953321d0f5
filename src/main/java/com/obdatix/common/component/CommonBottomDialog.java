/*
 * Builds its content in code: a vertical root holds the choice rows and a fixed cancel row below
 * them, in a window pinned to the bottom at full width. setDateSet replaces the choice rows. A tap
 * on a row closes the dialog first, then passes that row's text to whatever BottomListener is set
 * at tap time.
 */
package com.obdatix.common.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen listing choices; tapping one closes it and hands the choice
 * to the listener.
 */
public class CommonBottomDialog extends Dialog {

    private final LinearLayout items;
    private BottomListener bottomListener;

    public CommonBottomDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        // The cancel row only dismisses; it never reaches the listener.
        TextView cancel = item("取消");
        cancel.setTextColor(Color.parseColor("#9C9C9C"));
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        setContentView(root);
        // Without a window, the sizing and gravity below are skipped and the dialog keeps its
        // default size and place.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#111E38"));
        // Rows are 52dp tall, turned into pixels for the screen; for example, 156px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getContext().getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /** The choices, top to bottom. */
    public void setDateSet(String[] data) {
        // Old rows are removed first, so a null array leaves only the cancel row.
        items.removeAllViews();
        if (data == null) {
            return;
        }
        for (final String text : data) {
            TextView view = item(text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after setDateSet; with a
                    // null listener the tap just closes the dialog.
                    dismiss();
                    if (bottomListener != null) {
                        bottomListener.onSelect(text);
                    }
                }
            });
            items.addView(view);
        }
    }

    public void setBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public interface BottomListener {
        void onSelect(String item);
    }
}
