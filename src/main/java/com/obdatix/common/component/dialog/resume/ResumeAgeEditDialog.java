package com.obdatix.common.component.dialog.resume;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirms a change of the resume's age (birthday): a title, a message and two buttons.
 */
public class ResumeAgeEditDialog extends AlertDialog {

    private String leftBtnText = "取消";
    private String rightBtnText = "确定";
    private DialogInterface.OnClickListener leftListener;
    private DialogInterface.OnClickListener rightListener;

    public ResumeAgeEditDialog(Context context) {
        super(context);
    }

    public void setTvDayContent(String content) {
        setMessage(content);
    }

    public void setLeftBtnText(String text) {
        leftBtnText = text;
    }

    public void setRightBtnText(String text) {
        rightBtnText = text;
    }

    /** Listeners of the left and right buttons; a null one just closes the dialog. */
    public void setClickListener(DialogInterface.OnClickListener left, DialogInterface.OnClickListener right) {
        leftListener = left;
        rightListener = right;
    }

    @Override
    public void show() {
        // Buttons are set here, not in the setters, so the texts and listeners set before show are
        // the ones used; a null listener falls back to a plain dismiss.
        setButton(BUTTON_NEGATIVE, leftBtnText, leftListener != null ? leftListener : (dialog, which) -> dialog.dismiss());
        setButton(BUTTON_POSITIVE, rightBtnText, rightListener != null ? rightListener : (dialog, which) -> dialog.dismiss());
        super.show();
    }
}
