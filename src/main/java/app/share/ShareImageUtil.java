/*
 * Builds a share bitmap for a task amount: a layout is inflated off-screen, filled with the amount
 * text, a circle-cropped avatar and a QR-code image, then drawn at screen size into a bitmap
 * handed to a BitmapCallback. The avatar and QR loads finish independently, so two shared flags
 * record which is done and whichever finishes second triggers the capture. drawViewToBitmap does
 * the measure, layout and draw pass for a view never attached to a window, and CircleCropTransform
 * produces the round, bordered avatar.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdatix.common.util.SPUtil;

import app.imageloader.ImageLoadCallback;
import app.imageloader.ImageLoaderProvider;
import app.imageloader.request.ImageRequestManager;
import app.util.DensityUtil;

import java.security.MessageDigest;

public class ShareImageUtil {


    /**
     * context must be an Activity because the image requests cast it; a failed load still counts
     * as finished, so the callback fires even with a missing avatar or QR code.
     */
    public static void ShareTaskSalary(Context context, String amount, String QRCode, BitmapCallback bitmapCallback) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View shareView = inflater.inflate(com.obdatix.common.R.layout.task_share_pager_layout, null);
        // Inflated with no parent, the view gets explicit screen-sized params; drawViewToBitmap
        // later forces the same size with EXACTLY measure specs.
        shareView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context)));
        ImageView userHead = shareView.findViewById(com.obdatix.common.R.id.iv_share_head);
        TextView moneyContent = shareView.findViewById(com.obdatix.common.R.id.tv_share_content);
        ImageView shareQRCode = shareView.findViewById(com.obdatix.common.R.id.iv_mini_code);
        moneyContent.setText(amount);
        // Single-element arrays serve as mutable flags the anonymous listeners share, since
        // captured locals must be effectively final.
        final boolean[] isGetHead = {false};
        final boolean[] isQRCode = {false};

        // An empty stored head image falls back to the bundled default head drawable.
        String headImage = SPUtil.getHeadImage(context);
        (TextUtils.isEmpty(headImage)
                ? ImageRequestManager.with((Activity) context).load(com.obdatix.common.R.drawable.resume_default_head)
                : ImageRequestManager.with((Activity) context).load(headImage))
                .transforms(new CenterCrop())
                .transform(new CircleCropTransform())
                .transition(new DrawableTransitionOptions().crossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        tryCallback();
                        // Returning false keeps Glide's normal handling, so the target still
                        // receives the outcome after this listener runs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        // Keeps an alpha channel only when the drawable is not opaque; an opaque
                        // avatar uses the smaller RGB_565 format.
                        Bitmap.Config config = resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                        // Draws the transformed drawable at its intrinsic size into a bitmap and
                        // sets it directly on the view before reporting completion.
                        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                        Canvas canvas = new Canvas(bitmap);
                        resource.setBounds(0, 0, width, height);
                        resource.draw(canvas);
                        userHead.setImageBitmap(bitmap);
                        tryCallback();
                        return false;
                    }

                    // Marks the avatar done and captures only if the QR load already finished;
                    // clearing both flags afterwards means one extra callback from either load
                    // cannot trigger a second capture.
                    private void tryCallback() {
                        isGetHead[0] = true;
                        if (isQRCode[0]) {
                            Bitmap bitmap = ShareImageUtil.captureView(shareView);
                            bitmapCallback.createBitmap(bitmap);
                            isGetHead[0] = false;
                            isQRCode[0] = false;
                        }
                    }
                })
                .into(userHead);

        ImageLoaderProvider.getLoader().displayImage(shareQRCode, QRCode, new ImageLoadCallback() {
            @Override
            public void onLoadFailed(Exception e) {
                super.onLoadFailed(e);
                tryCallback();
            }

            @Override
            public void onResourceReady(Bitmap resource) {
                shareQRCode.setImageBitmap(resource);
                tryCallback();
            }

            // Mirror of the avatar helper with the two flags' roles swapped.
            private void tryCallback() {
                isQRCode[0] = true;
                if (isGetHead[0]) {
                    Bitmap bitmap = ShareImageUtil.captureView(shareView);
                    bitmapCallback.createBitmap(bitmap);
                    isGetHead[0] = false;
                    isQRCode[0] = false;
                }
            }
        });

    }


    public static Bitmap captureView(View view) {
        return drawViewToBitmap(view);
    }

    /**
     * Returns null for a null view; otherwise the bitmap is always screen-sized, whatever the
     * view's own content size.
     */
    public static Bitmap drawViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        int widthPixels = DensityUtil.getScreenWidth(view.getContext());
        int heightPixels = DensityUtil.getScreenHeight(view.getContext());
        // A view inflated without a window has no size until measured and laid out here; without
        // this pass it would draw at zero size.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.EXACTLY));
        int measuredWidth = DensityUtil.getScreenWidth(view.getContext());
        int measuredHeight = DensityUtil.getScreenHeight(view.getContext());
        view.layout(0, 0, measuredWidth, measuredHeight);
        //初始化一个和指定的View大小一样的Bitmap
        //根据Bitmap对象创建一个画布
        //让View内部的内容跑到画布上，效果就是让view将自己的内容绘制到画布上。
        Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifts by the scroll offsets so scrolled content lands at the bitmap origin; an
        // unscrolled view gives a zero shift.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Glide transformation that crops the centered square of the source to a circle and strokes a
     * border ring inside its edge; output size depends only on the source, not on outWidth or
     * outHeight.
     */
    public static class CircleCropTransform extends BitmapTransformation {

        public float borderWidth;
        public Paint borderPaint;

        public CircleCropTransform() {
            this(2, Color.parseColor("#ffffff"));
        }

        public CircleCropTransform(int borderWidth, int borderColor) {
            // Converts the dp width to pixels with the system density; at density 3.0 a width of 2
            // becomes 6 px.
            this.borderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
            borderPaint = new Paint();//设置边框画笔属性
            borderPaint.setDither(true);//防抖动
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(this.borderWidth);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }

        @Override
        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return cropCircle(pool, toTransform);
        }

        private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            // Example: a 200x300 source with a 6 px border gives size 200 - 3 = 197, x = 1 and y =
            // 51, a centered square.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // ARGB_8888 lets the corners outside the circle stay transparent; the fresh-bitmap
            // branch covers a pool that returns nothing.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader matches the square exactly and the circle never leaves it, so CLAMP
            // tiling only ever samples real pixels.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            if (borderPaint != null) {
                // A stroke is centered on its path, so shrinking the radius by half the width
                // keeps the ring inside the bitmap; with size 197 and a 6 px border, r is 98.5 and
                // the ring spans radii 92.5 to 98.5.
                float borderRadius = r - borderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, borderPaint);
            }
            return result;
        }
    }

}
