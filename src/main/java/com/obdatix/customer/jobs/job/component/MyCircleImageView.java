/*
 * Clips the image to a circle centred in the view, with a radius of half its shorter side; the
 * path is rebuilt on each draw and save/restore limit the clip to this draw.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to a circle (user avatars).
 */
public class MyCircleImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public MyCircleImageView(Context context) {
        this(context, null);
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the superclass reads the attributes, so it replaces any scale type given in
        // XML.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
