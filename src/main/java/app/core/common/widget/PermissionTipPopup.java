/*
 * Builds, in code, a popup with a message and two text buttons: one dismisses the popup and the
 * other opens the system's app details settings page for this package. Call setTrackThird before
 * showing the popup, because it records which permission and use code the tip is for and writes
 * the message, which stays empty until then. The popup is 80% of the screen width, wraps its
 * height, takes focus and closes on an outside touch.
 */
package app.core.common.widget;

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
 * Shown when a permission was already refused once: tells the user to allow it in the system
 * settings, with a button that opens the app's settings page.
 */
public class PermissionTipPopup extends PopupWindow {

    protected final Context context;
    private final TextView message;
    /** The permission and the permission-use code (PermissionComplianceManager) this tip is for. */
    public String permission;
    public long code;

    public PermissionTipPopup(Context context) {
        super(context);
        this.context = context;
        // 16dp is converted to pixels for the current density and used as padding on all four
        // sides.
        int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp16, dp16, dp16, dp16);
        message = new TextView(context);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(Color.parseColor("#3C3C3C"));
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Cancel only dismisses the popup and records nothing about the permission.
        TextView cancel = button("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView settings = button("去设置");
        settings.setOnClickListener(v -> {
            // The "package:" URI points the settings screen at this app. NEW_TASK is added because
            // the context passed in need not be an Activity.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(settings);
        root.addView(buttons);
        setContentView(root);
        // This is 80% of the display width in pixels; for example, 1080 px gives 864 px.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The drawable is transparent, so only the root's white background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView button(String text) {
        TextView button = new TextView(context);
        int dp12 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        button.setPadding(dp12, dp12, dp12, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#00C583"));
        button.setText(text);
        return button;
    }

    /** Sets the permission the tip is about (and its use code) and words the message for it. */
    public void setTrackThird(String permission, long code) {
        this.permission = permission;
        this.code = code;
        // Only CAMERA gets the camera wording. Any other permission, including null, is worded as
        // storage.
        String name = Manifest.permission.CAMERA.equals(permission) ? "相机" : "存储";
        message.setText("您已拒绝" + name + "权限，请在系统设置中开启" + name + "权限后再使用该功能");
    }
}
