/*
 * Collects row texts, their click listeners and a dismiss listener through chained setters; show
 * then builds and opens a new Dialog from them. Listeners pair with texts by index. Each item row
 * closes the sheet after its listener runs, and a fixed cancel row at the end only closes it. The
 * dialog window gets a transparent background, full width and bottom gravity so the rows sit at
 * the foot of the screen.
 */
package com.app.ui.dialog.sheet.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * A bottom sheet of choices with a cancel row: each item runs its click listener, then the sheet
 * closes; the dismiss listener runs whenever it closes.
 */
public class ActionSheetBuilder {
    public Context context;
    /**
     * Both arrays start empty, so show works with no items and gives just the cancel row.
     */
    public String[] itemTexts = new String[0];
    public View.OnClickListener[] itemClicks = new View.OnClickListener[0];
    public DialogInterface.OnDismissListener dismissListener;
    public Dialog dialog;

    public ActionSheetBuilder(Context context) {
        this.context = context;
    }

    public static ActionSheetBuilder with(Context context) {
        return new ActionSheetBuilder(context);
    }

    public ActionSheetBuilder withItemTexts(String... texts) {
        this.itemTexts = texts;
        return this;
    }

    public ActionSheetBuilder withItemClicks(View.OnClickListener... clicks) {
        this.itemClicks = clicks;
        return this;
    }

    public ActionSheetBuilder withDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public Dialog show() {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < itemTexts.length; i++) {
            // With three texts and two listeners, the third row has no listener and only closes
            // the sheet; listeners beyond the number of texts are ignored.
            final View.OnClickListener click = i < itemClicks.length ? itemClicks[i] : null;
            TextView item = row(itemTexts[i]);
            item.setOnClickListener(v -> {
                if (click != null) {
                    click.onClick(v);
                }
                // The lambdas read the dialog field when tapped, not when they are built.
                dialog.dismiss();
            });
            root.addView(item);
        }
        TextView cancel = row("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel);
        dialog.setContentView(root);
        // Set before show; a null listener is allowed.
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    private TextView row(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        // Truncates rather than rounds: 14dp at density 2.625 is 36.75, which gives 36px.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
