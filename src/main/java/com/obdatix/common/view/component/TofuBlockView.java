/*
 * Builds one tile as a FrameLayout of a centre-cropped image with two single-line titles laid over
 * it. bind() fills the titles and starts the image load. The two config methods then place each
 * title by margins and gravity and set its size and colour.
 */
package com.obdatix.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;

import app.imageloader.ImageLoaderProvider;

/**
 * One picture tile with a main title and a subtitle drawn over it.
 */
public class TofuBlockView extends FrameLayout {

    private final ImageView imageView;
    private final TextView mainTitle;
    private final TextView subTitle;

    public TofuBlockView(Context context) {
        this(context, null);
    }

    public TofuBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainTitle = new TextView(context);
        mainTitle.setSingleLine(true);
        // Until configured, both titles use the FrameLayout default of top-start, so they overlap.
        addView(mainTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subTitle = new TextView(context);
        subTitle.setSingleLine(true);
        addView(subTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The entity must be non-null. If it has no image, the ImageView keeps whatever it showed
     * before.
     */
    public void bind(JumpEntity entity) {
        mainTitle.setText(entity.title);
        subTitle.setText(entity.subTitle);
        if (entity.image != null) {
            ImageLoaderProvider.getLoader().displayImage(imageView, entity.image);
        }
    }

    /**
     * @param alignment View.TEXT_ALIGNMENT_CENTER centres the text; other values keep it at the
     *                  start edge
     * @param textSize  in sp
     */
    public void setMainTitleConfig(int alignment, int left, int top, int right, int bottom, float textSize, int color) {
        config(mainTitle, alignment, left, top, right, bottom, textSize, color);
    }

    public void setSubTitleConfig(int alignment, int left, int top, int right, int bottom, float textSize, int color) {
        config(subTitle, alignment, left, top, right, bottom, textSize, color);
    }

    /**
     * The title's layout params are the FrameLayout params set in the constructor, which makes the
     * cast hold.
     */
    private static void config(TextView view, int alignment, int left, int top, int right, int bottom, float textSize, int color) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // A bottom margin without a top one anchors the text to the bottom edge.
        int vertical = top == 0 && bottom > 0 ? Gravity.BOTTOM : Gravity.TOP;
        // For example, top 0 and bottom 12 place the title bottom-start with a 12 px bottom
        // margin, while top 8 and bottom 0, or both 0, place it top-start.
        lp.gravity = vertical | Gravity.START;
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
        // This is gravity inside the full-width title. Any alignment other than
        // TEXT_ALIGNMENT_CENTER falls back to START.
        view.setGravity(alignment == View.TEXT_ALIGNMENT_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(color);
    }
}
