/*
 * Builds a full-screen popup in code: a translucent backdrop with a white panel in the centre
 * holding a title, a message and two text buttons. setTrackThird fills the message from the
 * refused permission through permissionName, so it must run before the popup is shown or the
 * message stays blank. The settings button closes the popup and then calls openSettings, which
 * opens this app's details page in system settings; cancel only closes it. All sizes go through dp
 * so the layout scales with screen density.
 */
package com.app.common.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shown when a permission the page needs was refused before: says which one and opens the app's
 * system settings to turn it on.
 */
public class TrackDialog extends PopupWindow {
    /**
     * Kept because dp and openSettings both need resources or startActivity after construction.
     */
    public Context context;
    public TextView messageView;
    public String permission;
    public long code;

    /**
     * The whole view tree is built once here, so one instance can be reused for different
     * permissions through setTrackThird.
     */
    public TrackDialog(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key and touch input, including the back key, while it is
        // up.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x99000000));

        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = dp(20);
        panel.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("权限申请");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        panel.addView(title);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dp(12), 0, dp(16));
        panel.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(dp(12), dp(8), dp(12), dp(8));
        cancel.setOnClickListener(v -> dismiss());
        TextView settings = new TextView(context);
        settings.setText("去设置");
        settings.setTextColor(0xFF00C882);
        settings.setPadding(dp(12), dp(8), dp(12), dp(8));
        settings.setOnClickListener(v -> {
            dismiss();
            openSettings();
        });
        buttons.addView(cancel);
        buttons.addView(settings);
        panel.addView(buttons);

        // The panel is the screen width less 64dp, which leaves 32dp on each side; for example,
        // 1080px at density 3 gives 1080 - 192 = 888px.
        root.addView(panel, new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels - dp(64),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * @param permission the refused permission (Manifest.permission.*)
     * @param code       the page's permission scene code
     */
    public void setTrackThird(String permission, long code) {
        this.permission = permission;
        this.code = code;
        // An unknown permission shows the generic fallback name from permissionName.
        messageView.setText("您已拒绝" + permissionName(permission) + "权限，如需使用该功能，请前往系统设置开启");
    }

    /**
     * Fine and coarse location share one name, as do read and write storage. Null or any other
     * value reaches the last return, because equals on a constant is false for null.
     */
    public static String permissionName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "设备信息";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
            return "电话";
        }
        return "相关";
    }

    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // The new-task flag lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, plus 0.5 gives 32.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
