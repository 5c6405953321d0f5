package com.obdatix.common.component.dialog;

import android.content.Context;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * A bottom sheet with a title, a tip text and one button. The button closes the sheet and tells
 * the {@link Callback}.
 */
public class BottomWithTipsDialog extends BottomShowDialog {

    private Callback callback;

    public BottomWithTipsDialog(Context context) {
        super(context);
        // The button's listener is set once here; setContent only changes its text, so
        // close-then-notify holds whatever the text.
        findViewById(R.id.jobs_apply_tips_button).setOnClickListener(v -> {
            // The sheet closes first and then the callback runs; with no callback set, the tap
            // only closes it.
            dismiss();
            if (callback != null) {
                callback.onButtonClick();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jobs_apply_dialog_bottom_tips;
    }

    public BottomWithTipsDialog setContent(String title, String tips, String button) {
        ((TextView) findViewById(R.id.jobs_apply_tips_title)).setText(title);
        ((TextView) findViewById(R.id.jobs_apply_tips_content)).setText(tips);
        ((TextView) findViewById(R.id.jobs_apply_tips_button)).setText(button);
        return this;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Told when the sheet's button is tapped. */
    public interface Callback {
        default void onButtonClick() {
        }
    }
}
