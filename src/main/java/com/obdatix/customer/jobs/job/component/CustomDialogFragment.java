package com.obdatix.customer.jobs.job.component;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A message dialog with a title, a text and one or two buttons; each button tells the listener,
 * which decides whether to close it.
 */
public class CustomDialogFragment extends DialogFragment {

    private static final String TAG = "CustomDialogFragment";

    private String title;
    private String content;
    private String button1;
    private String button2;
    private DialogClickListener listener;

    /**
     * Builds and shows the dialog.
     *
     * @param button1 first button text (none when empty)
     * @param button2 second button text (none when empty)
     */
    public static CustomDialogFragment createDialog(FragmentManager manager, String title, String content,
                                                    String button1, String button2, DialogClickListener listener) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        // The texts go in the arguments, so that a dialog recreated after a configuration change
        // shows them again; its buttons then close it, as the listener is not kept.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("button1", button1);
        args.putString("button2", button2);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.show(manager, TAG);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        title = args.getString("title");
        content = args.getString("content");
        button1 = args.getString("button1");
        button2 = args.getString("button2");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(content);
        if (!TextUtils.isEmpty(button1)) {
            builder.setPositiveButton(button1, null);
        }
        if (!TextUtils.isEmpty(button2)) {
            builder.setNegativeButton(button2, null);
        }
        AlertDialog dialog = builder.create();
        // The buttons are wired after show so that a tap does not close the dialog by itself.
        dialog.setOnShowListener(d -> {
            if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick1(this);
                    } else {
                        dismiss();
                    }
                });
            }
            if (dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick2(this);
                    } else {
                        dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    /** Told which button was tapped. */
    public static class DialogClickListener {

        public void onClick1(CustomDialogFragment dialog) {
        }

        public void onClick2(CustomDialogFragment dialog) {
        }
    }
}
