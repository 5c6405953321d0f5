/*
 * Contract for loading images into views. It covers setup and pause/resume, cache control, and
 * many display variants. The variants differ by source (URL, Uri, File, asset name, resource id),
 * target view, size and shape (round corners, circle, bordered circle, blur). Callback variants
 * take an ImageLoadCallback. One method takes a Glide Target directly, which ties the contract to
 * Glide, and ImageLoaderProvider supplies the shared implementation.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import java.io.File;

public interface ImageLoader {
    void init(Context mContext);

    void pause(Context context);

    void resume(Context context);

    void cacheOnly(Context context, String url);

    void clearMemoryCache(Context mContext);

    void clearDiskCache(Context mContext);

    /**
     * These two overloads target a ViewGroup rather than an ImageView.
     */
    void displayImage(ViewGroup viewGroup, String url);

    void displayImage(ViewGroup viewGroup, String url, int width, int height);

    void displayImage(final ImageView imageView, String url);

    void displayImage(final ImageView imageView, String url, int placeHolder);

    void displayBlurImage(final ImageView imageView, String url);

    void displayImage(ImageView imageView, String url, int width, int height);

    void displayResource(ImageView imageView, int resourceId);

    /**
     * Takes the callback whose only required method receives a Bitmap.
     */
    void displayImage(final ImageView imageView, String url, final ImageLoadCallback callback);

    void preLoadImage(Context context, String url, final ImageLoadCallback callback);

    void displayRoundCornersImage(ImageView imageView, String url, int radius, final ImageLoadCallback callback);

    void displayImage(final ImageView imageView, Uri uri);

    void displayRoundCornersImage(ImageView imageView, String url);

    void displayRoundCornersImage(ImageView imageView, String url, int targetWidth, int targetHeight);

    /**
     * The trailing int type, like harrow below, carries meaning fixed only by the implementation.
     */
    void displayRoundCornersImage(ImageView imageView, String url, int targetWidth, int targetHeight, int type);

    void displayCircleImage(final ImageView imageView, String url);

    void displayCircleResource(final ImageView imageView, int resourceId);

    void displayRoundResource(final ImageView imageView, int resourceId);

    /**
     * The two bordered-circle overloads differ only in source type, Uri or String, with border
     * width given as a float.
     */
    void displayCircleWithBorderImage(final ImageView imageView, Uri uri, float borderWidthDp, int borderColor, int placeholderId, int errorId);

    void displayCircleWithBorderImage(final ImageView imageView, String url, float borderWidthDp, int borderColor, int placeholderId, int errorId);

    void displayRoundCornersWithoutCenterCrop(ImageView imageView, String url, int targetWidth, int targetHeight, int harrow);

    void displayFile(final ImageView imageView, File file);

    void displayAssets(final ImageView imageView, String fileName);

    void displayImageWithoutTransition(ImageView imageView, String url);

    void displayImageWithoutTransition(ImageView imageView, String url, int harrow);

    /**
     * The only method that reports through a Glide Target<Bitmap> rather than ImageLoadCallback.
     */
    void displayQiyuImage(Context context, String path, int width, int height, final Target<Bitmap> target);

}
