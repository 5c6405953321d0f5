package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarel.signin.R;

/**
 * The full-screen "video loading" cover shown while a rewarded video loads; it takes no touches
 * through to the page and cannot be closed by the user.
 */
public class AdLoadingPop extends PopupWindow {

    private final TextView loadingText;

    public AdLoadingPop(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.sign_pop_ad_loading, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is neither focusable nor outside-touchable, so neither the back key nor a tap
        // closes it. Whoever shows it must dismiss it.
        setFocusable(false);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingText = view.findViewById(R.id.sign_ad_loading_tv);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
