/*
 * Lays out one category block as a vertical, centred column of an icon above a single-line title.
 * bind() sets the title and starts the icon load. setImageConfig and setTitleConfig then resize
 * the icon and style the title.
 */
package com.obdatix.common.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;

import app.imageloader.ImageLoaderProvider;

/**
 * An icon over its title, for the category row.
 */
public class TransformerBlockView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;

    public TransformerBlockView(Context context) {
        this(context, null);
    }

    public TransformerBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon wraps its content until setImageConfig gives it fixed sizes.
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The entity must be non-null. If it has no image, the icon is left as it was.
     */
    public void bind(JumpEntity entity) {
        titleView.setText(entity.title);
        if (entity.image != null) {
            ImageLoaderProvider.getLoader().displayImage(imageView, entity.image);
        }
    }

    /**
     * Sizes are raw layout values, so pixels or the MATCH_PARENT/WRAP_CONTENT constants both work.
     */
    public void setImageConfig(int width, int height) {
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    /**
     * @param textSize  in sp
     * @param topMargin space between icon and title, may be negative to overlap
     */
    public void setTitleConfig(float textSize, int color, int topMargin, boolean bold) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.setTextColor(color);
        // This always resets to Typeface.DEFAULT, so a custom font family on the title does not
        // survive.
        titleView.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
        lp.topMargin = topMargin;
        titleView.setLayoutParams(lp);
    }
}
