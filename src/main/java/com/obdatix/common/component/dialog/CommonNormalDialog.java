/*
 * setData only stores the texts and the listener; onCreate then builds the whole view tree in code
 * from those fields. Because onCreate runs only when the dialog is first shown, setData is called
 * before the first show. The negative button always dismisses. The positive button hands the
 * dialog to the listener, which then decides whether to dismiss, and dismisses on its own only
 * when there is no listener. onPositiveBtnShow runs at the end of onCreate, once the views and
 * window size are set.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A centred dialog with a title, an optional text and two buttons; the negative one closes it,
 * the positive one goes to the listener (which decides whether to close it).
 */
public class CommonNormalDialog extends Dialog {

    /** The positive button was shown / tapped. */
    public interface PositiveBtnListener {
        void onPositiveBtnShow(CommonNormalDialog dialog);

        void onPositiveBtnClick(CommonNormalDialog dialog);
    }

    /** The same listener under the name some screens use. */
    public interface DialogCallback extends PositiveBtnListener {
    }

    /**
     * Read only in onCreate, so changes after the first show do not reach the views.
     */
    protected CharSequence title;
    protected CharSequence content;
    /**
     * Defaults kept whenever setData gets null for a button text.
     */
    protected CharSequence negativeText = "取消";
    protected CharSequence positiveText = "确定";
    protected PositiveBtnListener listener;

    public CommonNormalDialog(@NonNull Context context) {
        super(context);
    }

    public void setData(CharSequence title, CharSequence content, CharSequence negativeText, CharSequence positiveText,
                        PositiveBtnListener listener) {
        this.title = title;
        this.content = content;
        // A null keeps the current text, which may be an earlier custom one rather than the
        // default.
        if (negativeText != null) {
            this.negativeText = negativeText;
        }
        if (positiveText != null) {
            this.positiveText = positiveText;
        }
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects the feature request once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Twenty dp on three sides and 16 dp below; at density 3 that is 60 px and 48 px.
        root.setPadding((int) (20 * density), (int) (20 * density), (int) (20 * density), (int) (16 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#FF111E38"));
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        // With null or empty content no view is added, so the buttons follow the title directly.
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentView.setTextColor(Color.parseColor("#FF808999"));
            contentView.setGravity(Gravity.CENTER);
            contentView.setPadding(0, (int) (10 * density), 0, 0);
            root.addView(contentView);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, (int) (20 * density), 0, 0);
        TextView negative = button(context, negativeText, Color.parseColor("#FF808999"));
        negative.setOnClickListener(v -> dismiss());
        TextView positive = button(context, positiveText, Color.parseColor("#FF00C8A5"));
        // The dialog stays open here: closing it is left to the listener.
        positive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveBtnClick(this);
            } else {
                dismiss();
            }
        });
        // Width 0 with weight 1 on both buttons splits the row in halves, each 40 dp tall.
        buttons.addView(negative, new LinearLayout.LayoutParams(0, (int) (40 * density), 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, (int) (40 * density), 1));
        root.addView(buttons);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Three hundred dp wide, e.g. 900 px at density 3; height wraps the content. The
            // transparent background lets the rounded white root show its corners.
            getWindow().setLayout((int) (300 * density), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs after the views and the window are set up, so the listener can reach them through
        // the dialog.
        if (listener != null) {
            listener.onPositiveBtnShow(this);
        }
    }

    private static TextView button(Context context, CharSequence text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * The window's decor view, or null when the dialog has no window.
     */
    public View getRootView() {
        return getWindow() == null ? null : getWindow().getDecorView();
    }
}
