/*
 * Wraps Glide behind the ImageLoader interface. Each display method first checks that its view or
 * context can still take a load, then builds one Glide request whose transformations pick the
 * shape, and hands it to the image view or a custom target. Corner radii come from a fixed 8 dp
 * turned into pixels by px, except in overloads that take a radius, which is used as pixels.
 * Callbacks are adapted through listener, which converts the loaded Drawable to a Bitmap. Two
 * nested BitmapTransformations draw the bordered circle and the blur, with cache keys and equality
 * tied to their parameters.
 */
package app.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.security.MessageDigest;

import app.imageloader.ImageLoadCallback;
import app.imageloader.ImageLoader;

/**
 * The app's image loader on Glide: network, file, asset and resource images into image views
 * (plain, rounded, circular, bordered, blurred) and into view backgrounds.
 */
public class ImageLoaderImpl implements ImageLoader {

    /** Corner radius of the plain rounded form (dp). */
    private static final int DEFAULT_RADIUS_DP = 8;
    /** displayRoundCornersImage type: rounds the top corners only. */
    public static final int TYPE_TOP = 1;
    /** displayRoundCornersImage type: rounds the bottom corners only. */
    public static final int TYPE_BOTTOM = 2;

    /**
     * Glide throws when asked to start a load for a destroyed activity, so the entry points skip
     * the call when the activity is finishing or destroyed. A null context is unusable, and any
     * non-activity context counts as usable.
     */
    private static boolean usable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static boolean usable(ImageView view) {
        return view != null && usable(view.getContext());
    }

    /**
     * Rounds dp to the nearest pixel: 8 dp at density 2.75 gives 22.5, truncated to 22; at density
     * 3 it gives 24.5, which becomes 24.
     */
    private static int px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returning false from both methods lets Glide carry on with its usual handling, so the target
     * still shows the image or the error drawable; the callback only learns the result.
     */
    private static RequestListener<Drawable> listener(final ImageLoadCallback callback) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed(e);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onResourceReady(toBitmap(resource));
                }
                return false;
            }
        };
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size, where -1 (no intrinsic size, as for a colour drawable) is
     * raised to 1, so the bitmap is at least 1x1.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
            return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- lifecycle and cache ----

    @Override
    public void init(Context mContext) {
        // Glide.get builds the Glide singleton, with its registered modules, on the application
        // context, so the first real load does not pay that cost.
        Glide.get(mContext.getApplicationContext());
    }

    @Override
    public void pause(Context context) {
        if (usable(context)) {
            // For an activity context Glide.with returns that activity's request manager, so only
            // its requests pause; resume needs the same context to restart them.
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resume(Context context) {
        if (usable(context)) {
            Glide.with(context).resumeRequests();
        }
    }

    @Override
    public void cacheOnly(Context context, String url) {
        if (usable(context)) {
            // Downloads the URL into Glide's disk cache only. The returned future is dropped, so
            // nothing waits on it or sees a failure.
            Glide.with(context).downloadOnly().load(url).submit();
        }
    }

    @Override
    public void clearMemoryCache(Context mContext) {
        // Glide requires clearMemory to run on the main thread, so callers must call this there.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void clearDiskCache(final Context mContext) {
        // Glide requires clearDiskCache off the main thread, hence the pool; the task captures the
        // application context so it does not hold the caller's activity.
        final Context app = mContext.getApplicationContext();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        });
    }

    // ---- backgrounds ----

    @Override
    public void displayImage(ViewGroup viewGroup, String url) {
        // SIZE_ORIGINAL asks Glide for the picture at its own full size instead of the view's
        // size.
        displayImage(viewGroup, url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    public void displayImage(ViewGroup viewGroup, String url, int width, int height) {
        if (viewGroup == null || !usable(viewGroup.getContext())) {
            return;
        }
        // The picture becomes the view group's background, not its content; a failed load leaves
        // the current background unchanged.
        Glide.with(viewGroup).load(url).override(width, height).into(new CustomViewTarget<ViewGroup, Drawable>(viewGroup) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // When Glide clears the request it takes back the drawable, so the background is
                // reset to the placeholder, which may be null, and the view stops drawing a
                // released bitmap.
                view.setBackground(placeholder);
            }
        });
    }

    // ---- image views ----

    @Override
    public void displayImage(ImageView imageView, String url) {
        if (usable(imageView)) {
            Glide.with(imageView).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }

    @Override
    public void displayImage(ImageView imageView, String url, int placeHolder) {
        if (usable(imageView)) {
            // The same resource serves as the placeholder while loading and as the error image on
            // failure, including for a null URL.
            Glide.with(imageView).load(url).placeholder(placeHolder).error(placeHolder).into(imageView);
        }
    }

    @Override
    public void displayBlurImage(ImageView imageView, String url) {
        if (usable(imageView)) {
            // CenterCrop runs first, so the blur works on the cropped bitmap at view size.
            Glide.with(imageView).load(url).transform(new CenterCrop(), new BlurTransformation()).into(imageView);
        }
    }

    @Override
    public void displayImage(ImageView imageView, String url, int width, int height) {
        if (usable(imageView)) {
            Glide.with(imageView).load(url).override(width, height).into(imageView);
        }
    }

    @Override
    public void displayResource(ImageView imageView, int resourceId) {
        if (usable(imageView)) {
            Glide.with(imageView).load(resourceId).into(imageView);
        }
    }

    @Override
    public void displayImage(ImageView imageView, String url, ImageLoadCallback callback) {
        if (usable(imageView)) {
            Glide.with(imageView).load(url).listener(listener(callback)).into(imageView);
        }
    }

    @Override
    public void preLoadImage(Context context, String url, ImageLoadCallback callback) {
        if (usable(context)) {
            Glide.with(context).load(url).listener(listener(callback)).preload();
        }
    }

    @Override
    public void displayRoundCornersImage(ImageView imageView, String url, int radius, ImageLoadCallback callback) {
        if (usable(imageView)) {
            // Glide's RoundedCorners rejects a radius below 1, so 0 or a negative radius is raised
            // to 1; the radius is used as pixels, with no dp conversion.
            Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius)))
                    .listener(listener(callback)).into(imageView);
        }
    }

    @Override
    public void displayImage(ImageView imageView, Uri uri) {
        if (usable(imageView)) {
            Glide.with(imageView).load(uri).into(imageView);
        }
    }

    @Override
    public void displayRoundCornersImage(ImageView imageView, String url) {
        if (usable(imageView)) {
            Glide.with(imageView).load(url)
                    .transform(new CenterCrop(), new RoundedCorners(px(imageView.getContext(), DEFAULT_RADIUS_DP))).into(imageView);
        }
    }

    @Override
    public void displayRoundCornersImage(ImageView imageView, String url, int targetWidth, int targetHeight) {
        if (usable(imageView)) {
            // override fixes the decode size, so CenterCrop and the 8 dp rounding apply to a
            // bitmap of targetWidth by targetHeight.
            Glide.with(imageView).load(url).override(targetWidth, targetHeight)
                    .transform(new CenterCrop(), new RoundedCorners(px(imageView.getContext(), DEFAULT_RADIUS_DP))).into(imageView);
        }
    }

    /** {@code type}: {@link #TYPE_TOP} rounds the top corners, {@link #TYPE_BOTTOM} the bottom ones, else all four. */
    @Override
    public void displayRoundCornersImage(ImageView imageView, String url, int targetWidth, int targetHeight, int type) {
        if (!usable(imageView)) {
            return;
        }
        // px already rounds to whole pixels, so the later int cast of r loses nothing.
        float r = px(imageView.getContext(), DEFAULT_RADIUS_DP);
        BitmapTransformation corners;
        if (type == TYPE_TOP) {
            // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left in
            // that order, so (r, r, 0, 0) rounds the top edge and (0, 0, r, r) the bottom one. Any
            // other type, such as 0, falls through to all four corners.
            corners = new GranularRoundedCorners(r, r, 0, 0);
        } else if (type == TYPE_BOTTOM) {
            corners = new GranularRoundedCorners(0, 0, r, r);
        } else {
            corners = new RoundedCorners((int) r);
        }
        Glide.with(imageView).load(url).override(targetWidth, targetHeight).transform(new CenterCrop(), corners).into(imageView);
    }

    @Override
    public void displayCircleImage(ImageView imageView, String url) {
        if (usable(imageView)) {
            Glide.with(imageView).load(url).transform(new CircleCrop()).into(imageView);
        }
    }

    @Override
    public void displayCircleResource(ImageView imageView, int resourceId) {
        if (usable(imageView)) {
            Glide.with(imageView).load(resourceId).transform(new CircleCrop()).into(imageView);
        }
    }

    @Override
    public void displayRoundResource(ImageView imageView, int resourceId) {
        if (usable(imageView)) {
            Glide.with(imageView).load(resourceId)
                    .transform(new CenterCrop(), new RoundedCorners(px(imageView.getContext(), DEFAULT_RADIUS_DP))).into(imageView);
        }
    }

    @Override
    public void displayCircleWithBorderImage(ImageView imageView, Uri uri, float borderWidthDp, int borderColor, int placeholderId, int errorId) {
        if (usable(imageView)) {
            circleWithBorder(Glide.with(imageView).load(uri), imageView, borderWidthDp, borderColor, placeholderId, errorId);
        }
    }

    @Override
    public void displayCircleWithBorderImage(ImageView imageView, String url, float borderWidthDp, int borderColor, int placeholderId, int errorId) {
        if (usable(imageView)) {
            circleWithBorder(Glide.with(imageView).load(url), imageView, borderWidthDp, borderColor, placeholderId, errorId);
        }
    }

    private void circleWithBorder(RequestBuilder<Drawable> request, ImageView imageView, float borderWidthDp, int borderColor,
                                  int placeholderId, int errorId) {
        // The border width stays a float in pixels, with no rounding: 2 dp at density 3 gives 6
        // px.
        float border = borderWidthDp * imageView.getContext().getResources().getDisplayMetrics().density;
        // There is no CenterCrop here because the transformation crops its own centred square.
        request.placeholder(placeholderId).error(errorId)
                .transform(new CircleBorderTransformation(border, borderColor)).into(imageView);
    }

    @Override
    public void displayRoundCornersWithoutCenterCrop(ImageView imageView, String url, int targetWidth, int targetHeight, int harrow) {
        if (usable(imageView)) {
            // Only the corners are cut, and without CenterCrop the image is not cropped to fill
            // the target size; harrow is a pixel radius, raised to at least 1.
            Glide.with(imageView).load(url).override(targetWidth, targetHeight)
                    .transform(new RoundedCorners(Math.max(1, harrow))).into(imageView);
        }
    }

    @Override
    public void displayFile(ImageView imageView, File file) {
        if (usable(imageView)) {
            Glide.with(imageView).load(file).into(imageView);
        }
    }

    @Override
    public void displayAssets(ImageView imageView, String fileName) {
        if (usable(imageView)) {
            Glide.with(imageView).load(Uri.parse("file:///android_asset/" + fileName)).into(imageView);
        }
    }

    @Override
    public void displayImageWithoutTransition(ImageView imageView, String url) {
        if (usable(imageView)) {
            // dontAnimate drops any transition, so the loaded image replaces the current one
            // without a fade.
            Glide.with(imageView).load(url).dontAnimate().into(imageView);
        }
    }

    @Override
    public void displayImageWithoutTransition(ImageView imageView, String url, int harrow) {
        if (usable(imageView)) {
            Glide.with(imageView).load(url).dontAnimate()
                    .transform(new CenterCrop(), new RoundedCorners(Math.max(1, harrow))).into(imageView);
        }
    }

    @Override
    public void displayQiyuImage(Context context, String path, int width, int height, Target<Bitmap> target) {
        if (usable(context)) {
            // Loads a Bitmap at width by height into the caller's target, which decides what to do
            // with it instead of an image view.
            Glide.with(context).asBitmap().load(path).override(width, height).into(target);
        }
    }

    /** A circle crop with a ring of the given width and colour. */
    static final class CircleBorderTransformation extends BitmapTransformation {
        private final float borderWidth;
        private final int borderColor;

        CircleBorderTransformation(float borderWidth, int borderColor) {
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Takes the centred square of the source: a 300x200 bitmap gives size 200, with x = 50
            // and y = 0, cutting 50 px from each side. The result is size by size, whatever
            // outWidth and outHeight ask for.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float radius = size / 2f;
            // The shader paints the square only inside the circle, so the corners of the ARGB_8888
            // result stay transparent.
            canvas.drawCircle(radius, radius, radius, paint);
            if (borderWidth > 0) {
                Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
                ring.setStyle(Paint.Style.STROKE);
                ring.setColor(borderColor);
                ring.setStrokeWidth(borderWidth);
                // A stroke is centred on its path, so drawing at radius - border/2 keeps the ring
                // inside the bitmap: with size 200 and border 6 the path sits at 97 and the ring
                // covers 94 to 100.
                canvas.drawCircle(radius, radius, radius - borderWidth / 2f, ring);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key includes width and colour, so each border style gets its own cache entry.
            // equals and hashCode use the same values, which Glide needs to tell transformations
            // apart.
            messageDigest.update(("circleBorder" + borderWidth + "_" + borderColor).getBytes());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CircleBorderTransformation && ((CircleBorderTransformation) o).borderWidth == borderWidth
                    && ((CircleBorderTransformation) o).borderColor == borderColor;
        }

        @Override
        public int hashCode() {
            return ("circleBorder" + borderWidth + "_" + borderColor).hashCode();
        }
    }

    /** A soft blur: the image scaled down by 8 and back up with filtering. */
    static final class BlurTransformation extends BitmapTransformation {
        private static final int SAMPLING = 8;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Scaling down by 8 and back up with filtering smooths out detail: 400x300 goes to
            // 50x37 and back to 400x300. Math.max stops images smaller than 8 px from reaching a
            // zero size, which createScaledBitmap rejects.
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The sampling never changes, so a fixed key and class-only equality let every
            // instance share cache entries.
            messageDigest.update("blur8".getBytes());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return "blur8".hashCode();
        }
    }
}
