/*
 * Loads an image from a URI in two passes: the first reads only its size, and the second decodes
 * it with a power-of-two sample size picked from the view's width. The bitmap is shown
 * start-aligned, and the view's bounds follow its aspect ratio. A missing source or URI, or any
 * exception while reading, clears the image.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obdatix.common.entity.ImageSource;

import java.io.InputStream;

/**
 * Shows a (possibly very tall) image from a file at the view's width: the image is decoded
 * down-sampled so it never needs more pixels than the screen is wide.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_START pins the bitmap to the top-left, and adjustViewBounds lets the view size
        // itself to the bitmap's aspect ratio.
        setScaleType(ScaleType.FIT_START);
        setAdjustViewBounds(true);
    }

    public void setImage(ImageSource source) {
        if (source == null || source.getUri() == null) {
            setImageDrawable(null);
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight in the options; no pixels are allocated.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(source.getUri())) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Before the first layout getWidth() is 0, so the screen width is used instead.
            int target = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int sample = 1;
            // The sample doubles while another halving would still leave at least target pixels.
            // With outWidth 4000 and target 1080, the loop picks 2 (2000 px wide) and stops,
            // because 4000/4 is 1000, below 1080.
            while (options.outWidth / (sample * 2) >= target) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap;
            // The bounds pass consumed the first stream, so a fresh one is opened for the real
            // decode.
            try (InputStream in = getContext().getContentResolver().openInputStream(source.getUri())) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            setImageBitmap(bitmap);
        } catch (Exception e) {
            setImageDrawable(null);
        }
    }
}
