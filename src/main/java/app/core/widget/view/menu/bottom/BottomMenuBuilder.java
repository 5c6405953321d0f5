/*
 * Builds a bottom sheet in code from parallel arrays of texts and clicks. Set them with chained
 * calls that start at with and end at show. The number of rows comes from the texts alone. If the
 * click array is shorter, the trailing rows only close the menu, and extra clicks are ignored.
 * Each call to show creates and shows a new dialog.
 */
package app.core.widget.view.menu.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom menu: one row per text; tapping a row closes the menu and runs the click given at the
 * same index (a row without a click, such as "取消", only closes it).
 */
public class BottomMenuBuilder {

    private final Context context;
    /**
     * Both arrays start empty, so show works even if no setter was called; with no texts it shows
     * an empty sheet.
     */
    private String[] itemTexts = new String[0];
    private View.OnClickListener[] itemClicks = new View.OnClickListener[0];

    private BottomMenuBuilder(Context context) {
        this.context = context;
    }

    public static BottomMenuBuilder with(Context context) {
        return new BottomMenuBuilder(context);
    }

    public BottomMenuBuilder withItemTexts(String... texts) {
        // Null becomes an empty array; any other array is stored as given.
        this.itemTexts = texts == null ? new String[0] : texts;
        return this;
    }

    public BottomMenuBuilder withItemClicks(View.OnClickListener... clicks) {
        this.itemClicks = clicks == null ? new View.OnClickListener[0] : clicks;
        return this;
    }

    public BottomSheetDialog show() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // Each row is 50dp high in pixels; for example, 150 px at density 3.0.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        for (int i = 0; i < itemTexts.length; i++) {
            TextView row = new TextView(context);
            row.setText(itemTexts[i]);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#3c3c3c"));
            // Clicks match rows by index. For example, texts {A, B, C} with two clicks leave row C
            // with no click.
            final View.OnClickListener click = i < itemClicks.length ? itemClicks[i] : null;
            row.setOnClickListener(v -> {
                // Dismiss is called before the row's click runs, so the menu is already closing
                // when the click starts.
                dialog.dismiss();
                if (click != null) {
                    click.onClick(v);
                }
            });
            menu.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        dialog.setContentView(menu);
        dialog.show();
        // The dialog is returned so the caller can dismiss it or listen to it.
        return dialog;
    }
}
