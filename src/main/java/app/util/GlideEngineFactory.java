/*
 * Gives the picture picker one shared ImageEngine that maps each of its load kinds onto a Glide
 * request. Plain, folder, GIF and grid loads go straight into the ImageView. The long-image
 * variants load a bitmap and decide when it arrives whether it goes to the subsampling view or the
 * ImageView. Only the callback variant shows a loading state; it hides it when the load succeeds
 * or fails.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Gives the photo picker an image engine that loads its pictures with Glide.
 */
public class GlideEngineFactory {

    /**
     * Created on the first call and reused afterwards. No lock guards the creation.
     */
    private static GlideEngine instance;

    public static ImageEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    static class GlideEngine implements ImageEngine {

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            if (callback != null) {
                callback.onShowLoading();
            }
            // The engine with a callback shows loading here, and the target below hides it. The
            // variant without a callback passes null, so no loading state is shown.
            loadBitmap(context, url, imageView, longImageView, callback);
        }

        private static void loadBitmap(Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
            // The target is bound to imageView, so Glide ties clearing and reuse to imageView even
            // when the bitmap ends up in the long-image view.
            Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // super.onResourceReady is what calls setResource, so the bitmap is placed
                    // before loading is hidden.
                    super.onResourceReady(resource, transition);
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                }

                @Override
                protected void setResource(Bitmap resource) {
                    // The bitmap belongs to Glide, so the long-image view must not recycle it.
                    if (resource != null && longImageView != null && longImageView.getVisibility() == View.VISIBLE) {
                        longImageView.setImage(ImageSource.cachedBitmap(resource));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
            loadBitmap(context, url, imageView, longImageView, null);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // asBitmap makes folder covers static, so a GIF shows a single frame. Grid loads use
            // the default type, so their GIFs can animate.
            Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadAsGifImage(Context context, String url, ImageView imageView) {
            Glide.with(context).asGif().load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
