package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that draws icon glyphs from the app's icon font (assets/iconfont.ttf) when the font
 * is there; otherwise it draws its text with the normal font.
 */
public class IconFontTextView extends AppCompatTextView {

    private static Typeface iconFont;
    private static boolean loaded;

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = iconFont(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static synchronized Typeface iconFont(Context context) {
        if (!loaded) {
            loaded = true;
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            } catch (Exception e) {
                iconFont = null;
            }
        }
        return iconFont;
    }
}
