package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells the user a permission is off and offers to open the app's system settings; when the user
 * comes back from there the listener checks the permission again.
 */
public class PermissionDenyDialog extends DialogFragment {

    public static final int REQUEST_SETTINGS = 0x2A1;

    /** Called when the user came back from the settings page. */
    public interface PermissionDialogListener {
        void onPermissionResultCheck();
    }

    private PermissionDialogListener listener;
    private String subTitle = "";

    public void setPermissionDialogListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("权限未开启")
                .setMessage(subTitle + "，请前往设置开启")
                .setNegativeButton("取消", (d, which) -> dismiss())
                .setPositiveButton("去设置", null)
                .create();
        // Wired after show, so that the dialog stays while the user is in the settings: the
        // result comes back to it, and the listener decides whether to close it.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null));
            startActivityForResult(intent, REQUEST_SETTINGS);
        }));
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listener != null) {
            listener.onPermissionResultCheck();
        }
    }
}
