/*
 * Shows toasts through the context stored by init. On Android R (API 30) and later it uses the
 * plain platform Toast, and on earlier versions a ToastCompat with a custom centred view. init
 * must run before any method that reads appContext, or those calls fail on a null context. The
 * string and resource helpers all route through showToastCompat, while shortToast keeps one shared
 * ToastCompat so that a new message replaces the previous one on older versions.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.common.ToastCompat;
import com.obdatix.mobile.qtsui.R;

public class ToastUtil {

    /**
     * Set by init to the application context, so this static field never holds the caller's
     * Activity.
     */
    public static Context appContext;
    /**
     * Last toast shown by shortToast on pre-R devices, kept so the next call can cancel it.
     */
    public static ToastCompat toastCompat;

    /**
     * Builds a centred TextView with white text, 10 dp padding and the toast_shape background; a
     * new one is created for every pre-R toast.
     */
    public static View createToastView() {
        TextView view = new TextView(appContext);
        view.setId(android.R.id.message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setMaxEms(14);
        view.setGravity(Gravity.CENTER);
        // Each side is 10 dp passed through dp2px, so at density 3.0 it is 30 px.
        view.setPadding(dp2px(appContext, 10), dp2px(appContext, 10), dp2px(appContext, 10), dp2px(appContext, 10));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBackgroundResource(R.drawable.toast_shape);
        return view;
    }

    public static void showToast(String message, int duration) {
        Toast.makeText(appContext, message, duration).show();
    }

    public static void showToastCompat(CharSequence text, int duration) {
        // From R on, the custom view is not used and only the text is shown; text must not be
        // null, because toString is called on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showToast(text.toString(), duration);
        } else {
            ToastCompat toast = new ToastCompat(appContext);
            toast.setView(createToastView());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(text);
            toast.setDuration(duration);
            toast.show();
        }
    }

    /**
     * Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28 px.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void shortToast(String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showToast(msg, Toast.LENGTH_SHORT);
        } else {
            // Cancel the earlier toast so rapid calls replace it instead of waiting behind it.
            if (toastCompat != null) {
                toastCompat.cancel();
            }
            toastCompat = new ToastCompat(appContext);
            toastCompat.setGravity(Gravity.CENTER, 0, 0);
            toastCompat.setDuration(Toast.LENGTH_SHORT);
            toastCompat.setView(createToastView());
            toastCompat.setText(msg);
            toastCompat.show();
        }
    }

    public static void showCustomizeImgToast(Context context, String msg, int imgId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R on, the image is dropped and the message is shown as a long plain toast,
            // although the pre-R path uses a short duration.
            showLongStr(msg);
        } else {
            // On pre-R devices an Application context returns without showing anything.
            if (context instanceof Application) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.universal_toast_view, null);
            TextView textView = view.findViewById(R.id.toast_tv);
            textView.setText(msg);
            // The image is set only for a positive resource id; otherwise the layout's own
            // visibility for it is left unchanged.
            if (imgId > 0) {
                ImageView imageView = view.findViewById(R.id.iv_toast_img);
                imageView.setImageResource(imgId);
                imageView.setVisibility(View.VISIBLE);
            }
            ToastCompat toast = new ToastCompat(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    @Deprecated
    public static void showCustomizeToast(Context context, String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showLongStr(msg);
        } else {
            if (context instanceof Application) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.universal_toast_view, null);
            TextView textView = view.findViewById(R.id.toast_tv);
            textView.setText(msg);
            ToastCompat toast = new ToastCompat(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    public static void showLongStr(String msg) {
        showToastCompat(msg, Toast.LENGTH_LONG);
    }

    public static void showShortStr(String msg) {
        showToastCompat(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongStr(int resId) {
        String msg = appContext.getResources().getString(resId);
        // A resource that resolves to an empty string shows nothing; an unknown resId throws from
        // getString instead.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToastCompat(msg, Toast.LENGTH_LONG);
    }

    public static void showShortStr(int resId) {
        String msg = appContext.getResources().getString(resId);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToastCompat(msg, Toast.LENGTH_SHORT);
    }
}
