/*
 * Builds a confirm dialog on the AndroidX AlertDialog from values gathered by the Builder's
 * chained setters, each of which returns the builder. create() registers both buttons with null
 * handlers, then, once the dialog is shown, replaces their click listeners so a tap first
 * dismisses the dialog and then calls the matching OnClickListener with the tapped view and the
 * dialog. show() is create() followed by showing, so a dialog from create() stays hidden until the
 * caller shows it.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's confirm dialog: title, text, and a positive and a negative button (or a single
 * positive one). Built with {@link Builder}; a button closes the dialog after its listener ran.
 */
public class QtsDialog {

    /** A button of the dialog was tapped. */
    public interface OnClickListener {
        /**
         * Receives the tapped button view and the dialog, which has already been told to dismiss
         * by the time this runs.
         */
        void onClick(View v, AlertDialog dialog);
    }

    /** The same listener under the name some screens use. */
    public interface OnDialogClickListener extends OnClickListener {
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        /**
         * Default labels, kept unless withPositive or withNegative overwrites them.
         */
        private CharSequence positive = "确定";
        private CharSequence negative = "取消";
        private boolean singlePositive;
        /**
         * Touching outside closes the dialog unless the caller turns this off.
         */
        private boolean canceledOnTouchOutside = true;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder withContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder withPositive(CharSequence positive) {
            this.positive = positive;
            return this;
        }

        public Builder withNegative(CharSequence negative) {
            this.negative = negative;
            return this;
        }

        /** Only the positive button. */
        public Builder withSinglePositive(boolean singlePositive) {
            this.singlePositive = singlePositive;
            return this;
        }

        public Builder withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder withOnPositiveClickListener(OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder withOnNegativeClickListener(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Called when the dialog closes (also after a button). */
        public Builder withDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public AlertDialog create() {
            // Null handlers still create the buttons; the real handlers are attached after
            // showing.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setPositiveButton(positive, null);
            // With singlePositive the negative button is never registered, so only the positive
            // one appears.
            if (!singlePositive) {
                builder.setNegativeButton(negative, null);
            }
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A null listener is allowed; when set, it runs on every close, including each button
            // tap, since both handlers call dismiss().
            dialog.setOnDismissListener(dismissListener);
            // Buttons are looked up on show because AlertDialog builds its button views only then;
            // setting a button's own click listener replaces the default handler.
            dialog.setOnShowListener(d -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    // Dismiss is called before the listener, so the listener runs with the dialog
                    // already closing.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(v, dialog);
                    }
                });
                View negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setOnClickListener(v -> {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(v, dialog);
                        }
                    });
                }
            });
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
