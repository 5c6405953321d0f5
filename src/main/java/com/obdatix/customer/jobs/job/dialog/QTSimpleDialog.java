package com.obdatix.customer.jobs.job.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * A simple notice dialog: title, message, "取消" and a positive button ("确定" unless changed).
 */
public class QTSimpleDialog extends AlertDialog {

    /**
     * These settings take effect only in show(). Changes made after showing apply on the next
     * show.
     */
    private CharSequence positiveText = "确定";
    private boolean showCancel = true;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public QTSimpleDialog(@NonNull Context context) {
        super(context);
    }

    public void setMsg(CharSequence msg) {
        setMessage(msg);
    }

    public void hideMessage() {
        setMessage(null);
    }

    public void setPositiveText(CharSequence text) {
        positiveText = text;
    }

    public void hideCancel() {
        showCancel = false;
    }

    /** Listeners of the negative and the positive button (either may be null: the button just closes). */
    public void setClickListener(DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive) {
        negativeListener = negative;
        positiveListener = positive;
    }

    @Override
    public void show() {
        // Buttons are set just before super.show(), because AlertDialog builds only the buttons
        // present when it is first created.
        setButton(BUTTON_POSITIVE, positiveText, positiveListener);
        // With cancel hidden, only the positive button exists.
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, "取消", negativeListener);
        }
        super.show();
    }
}
