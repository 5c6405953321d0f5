package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The tip shown under the name field when the name has characters other than Chinese or Latin
 * letters.
 */
public class NameWarnPopupWindow extends PopupWindow {

    public NameWarnPopupWindow(Context context) {
        super(context);
        TextView tip = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        tip.setPadding(padding * 2, padding, padding * 2, padding);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tip.setTextColor(Color.WHITE);
        tip.setText("姓名格式限汉字和英文字符");
        tip.setBackgroundColor(Color.parseColor("#CC000000"));
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
