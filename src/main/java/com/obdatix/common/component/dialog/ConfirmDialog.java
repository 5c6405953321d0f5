package com.obdatix.common.component.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The confirm dialog: its texts and positive listener are set once with {@link #initDataOnce}.
 */
public class ConfirmDialog extends CommonNormalDialog {

    private boolean initialised;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    /** Title, text, negative and positive button texts and the positive listener; later calls are ignored. */
    public void initDataOnce(CharSequence title, CharSequence content, CharSequence negativeText, CharSequence positiveText,
                             PositiveBtnListener listener) {
        if (initialised) {
            return;
        }
        // The flag is set even when the first call passes nulls, so that call's texts and listener
        // stay for good; null texts keep the defaults.
        initialised = true;
        setData(title, content, negativeText, positiveText, listener);
    }
}
