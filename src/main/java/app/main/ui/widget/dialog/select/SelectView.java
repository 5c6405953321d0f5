package app.main.ui.widget.dialog.select;

import android.content.Context;

import com.app.ui.dialog.sheet.builder.ActionSheetBuilder;

/**
 * The web fragment's choice sheet (the same bottom sheet as the web activity's).
 */
public class SelectView {

    /**
     * Returns the same builder as ActionSheetBuilder.with; style changes belong there.
     */
    public static ActionSheetBuilder with(Context context) {
        return ActionSheetBuilder.with(context);
    }
}
