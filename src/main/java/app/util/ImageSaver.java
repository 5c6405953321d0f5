/*
 * Saves remote or cached images to external storage and loads large images for a subsampling image
 * view. The save methods share one path: on an io thread each looks up Glide's disk cache with
 * getCachedImageOnDisk, then copies the cached file with copyCachedImage or decodes and re-encodes
 * the image as JPEG with fetchImage, and emits the resulting file. On the main thread a toast
 * reports the result, and on success a media-scan broadcast is sent. showLongImage downloads
 * through Glide, copies the file into the app cache directory and hands its path to the view,
 * tying the subscription to the activity's lifecycle where the activity type allows it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obdatix.common.R;
import com.obdatix.common.commonpage.PageActivity;
import com.obdatix.common.entity.ImageSource;
import com.obdatix.common.view.SubsamplingScaleImageView;
import com.obdatix.lib.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutionException;

@Deprecated
public class ImageSaver {
    /**
     * Computed once, when the class is initialised, from the external storage root. It is the
     * default target for the save methods and for downloadAndSaveJpeg when no directory is given.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/DownLoadImgFile";

    public static String getDownloadDir() {
        return downloadDir;
    }

    /**
     * Delegates unchanged, so it returns null in the same cases as downloadAndSaveJpeg.
     */
    public static File fetchImage(Uri uri, File dir, String filename, Context context) {
        return downloadAndSaveJpeg(uri, dir, filename, context);
    }

    /**
     * Delegates unchanged to copyFile, so it returns null on any IOException.
     */
    public static File copyCachedImage(File cachedFile, File dir, String filename) {
        return copyFile(cachedFile, dir, filename);
    }


    /**
     * Copies the bytes of srcFile into destDir/newFileName and returns the new file. It returns
     * null if the source can't be opened or the destination can't be created, for example when
     * destDir does not exist.
     */
    public static File copyFile(File srcFile, File destDir, String newFileName) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcFile);
            inChannel = fis.getChannel();
            // FileOutputStream truncates an existing file, so copying over a name that is already
            // taken replaces the old content.
            File destFile = new File(destDir, newFileName);
            fos = new FileOutputStream(destFile);
            outChannel = fos.getChannel();
            // Copies from position 0 for the whole source size in a single transferTo call on the
            // channel pair.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            return destFile;
        } catch (IOException e) {
            // The caller sees only null; the exception itself is dropped.
            return null;
        } finally {
            // Streams and channels are closed in the finally block, so they are released on both
            // the success and the failure path.
            try {
                if (fis != null) fis.close();
                if (inChannel != null) inChannel.close();
                if (fos != null) fos.close();
                if (outChannel != null) outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the image at full size, writes it as a JPEG at quality 100 and returns the written
     * file. Any exception from loading, creating the directory or writing yields null, and a null
     * bitmap also leaves result null.
     */
    public static File downloadAndSaveJpeg(Uri uri, File dir, String filename, Context context) {
        FileOutputStream out = null;
        File result = null;
        try {
            // The get call blocks the calling thread until Glide has loaded the bitmap. The save
            // methods therefore reach this only from Schedulers.io().
            final Bitmap bit = Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (bit != null) {
                // Save image to file
                File tempDir = dir != null ? dir : new File(downloadDir);
                // mkdir creates only the last path segment, so the parent of tempDir must already
                // exist.
                if (!tempDir.exists()) tempDir.mkdir();
                File lfile = new File(tempDir, filename);
                out = new FileOutputStream(lfile);
                // JPEG has no alpha channel, so any transparent pixels of the source are not kept
                // in the saved file.
                bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                result = lfile;
            }
        } catch (Exception e) {
            // The out stream is still closed by the finally block before null is returned.
            return null;
        } finally {
            try {
                if(out != null) out.close();
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    /**
     * Returns the app-specific external cache directory when external storage reports
     * MEDIA_MOUNTED, and otherwise the internal cache directory.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = null;
        // The comparison is written as getExternalStorageState().equals(...), so it depends on
        // that call not returning null.
        if (Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED)) {

            cacheDir = context.getExternalCacheDir();

        } else {

            cacheDir = context.getCacheDir();

        }

        return cacheDir;
    }

    /**
     * Returns the file Glide already holds on disk for aUri, or null when it has none.
     * onlyRetrieveFromCache makes the request fail instead of going to the network, and the
     * swallowed exception turns that failure into null.
     */
    public static File getCachedImageOnDisk(Context context, Uri aUri) {
        File imageFile = null;
        try {
            imageFile = Glide.with(context)
                    .downloadOnly()
                    .load(aUri)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true))
                    .submit()
                    .get();
        } catch (Exception ignore) {
        }
        return imageFile;
    }

    /**
     * Returns a drawable exactly width by height, or null if the load is interrupted or fails.
     */
    public static Drawable getDrawable(Context context, String imageUrl, int width, int height) {
        try {
            // Glide's submit(width, height) can hand back a bitmap whose size differs from the one
            // requested, so createScaledBitmap forces the exact size. With filter false, a 180x120
            // result requested as 200x200 is stretched to 200x200 without smoothing.
            Bitmap bitmap = Bitmap.createScaledBitmap(
                    Glide.with(context).asBitmap().load(imageUrl)
                            .submit(width, height).get(),
                    width, height, false);
            return new BitmapDrawable(context.getResources(), bitmap);

        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    /**
     * Saves into the download directory and reports the directory path in the success toast. It
     * returns at once, and the work runs on an io thread.
     */
    public static void savePicture(Uri uri, String filename, Context context) {
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                // The directory is created here because copyCachedImage does not create it.
                // fetchImage receives null and resolves to the same downloadDir itself.
                File dir = new File(getDownloadDir());
                if (!dir.exists()) dir.mkdir();
                // Checking the cache first avoids a second network load and keeps the original
                // bytes of a cached image. Only the fallback re-encodes the image as JPEG.
                File temp = getCachedImageOnDisk(context, uri);
                File result = (temp == null) ? fetchImage(uri, null, filename, context)
                        : copyCachedImage(temp, dir, filename);
                // Emits exactly one value and never calls onComplete; a null result (a failed
                // download) reaches the observer as onError.
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        // The failure toast shown here and in onError has the same text, so both
                        // failure routes look the same to the user.
                        if (file == null) {
                            ToastUtil.showCustomizeToast(context, "保存图片失败,无法下载图片");
                        } else {
                            ToastUtil.showCustomizeToast(context, "保存成功,\n文件位置：" + getDownloadDir());
                            // The scan intent is a system broadcast, so the media scanner adds the
                            // file to the gallery.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    }

                    // Exceptions thrown inside subscribe, for example from mkdir or the Glide
                    // calls, also arrive here, so the user sees the failure toast.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCustomizeToast(context, "保存图片失败,无法下载图片");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows the same flow as savePicture. On success it shows an image toast, sends the scan
     * broadcast and then calls WeChatUtils.jumpToWeChat, in that order.
     */
    public static void savePictureAndScan(Uri uri, String filename, Context context) {
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                File dir = new File(getDownloadDir());
                if (!dir.exists()) dir.mkdir();
                File temp = getCachedImageOnDisk(context, uri);
                File result = (temp == null) ? fetchImage(uri, null, filename, context)
                        : copyCachedImage(temp, dir, filename);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        if (file == null) {
                            ToastUtil.showCustomizeToast(context, "保存图片失败,无法下载图片");
                        } else {
                            // The toast uses a drawable from the common module's resources.
                            ToastUtil.showCustomizeImgToast(context, "二维码自动保存，请从相册里选择", R.drawable.m_task_screenshot_detail_task_apply_tips_icon);
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            WeChatUtils.jumpToWeChat(context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCustomizeToast(context, "保存图片失败,无法下载图片");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves into DCIM/Camera under external storage instead of downloadDir, then shows a short
     * success toast and sends the scan broadcast.
     */
    public static void savePictureToAlbum(Uri uri, String filename, Context context) {
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                // The path ends with a separator, and new File normalises it to the Camera
                // directory.
                String cameraPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                File dir = new File(cameraPath);
                if (!dir.exists()) dir.mkdir();
                File temp = getCachedImageOnDisk(context, uri);
                // Unlike the other save methods, dir is also passed to fetchImage, so both
                // branches write into the Camera directory.
                File result = (temp == null) ? fetchImage(uri, dir, filename, context)
                        : copyCachedImage(temp, dir, filename);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        if (file == null) {
                            ToastUtil.showCustomizeToast(context, "保存图片失败,无法下载图片");
                        } else {
                            ToastUtil.showCustomizeToast(context, "保存成功");
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCustomizeToast(context, "保存图片失败,无法下载图片");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Matches savePicture except that the success toast omits the directory path.
     */
    public static void saveTaskPicture(Uri uri, String filename, Context context) {
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                File dir = new File(getDownloadDir());
                if (!dir.exists()) dir.mkdir();
                File temp = getCachedImageOnDisk(context, uri);
                File result = (temp == null) ? fetchImage(uri, null, filename, context)
                        : copyCachedImage(temp, dir, filename);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        if (file == null) {
                            ToastUtil.showCustomizeToast(context, "保存图片失败,无法下载图片");
                        } else {
                            ToastUtil.showCustomizeToast(context, "保存成功");
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCustomizeToast(context, "保存图片失败,无法下载图片");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the image at uri through Glide's download-only cache, copies it into the cache
     * directory as filename and shows that copy in imageView. The call returns at once.
     */
    public static void showLongImage(Activity activity, String uri, String filename, SubsamplingScaleImageView imageView) {
        // Emits one file and then completes. A failed Glide get raises an exception, which goes to
        // the error consumer below.
        Observable<File> observable = Observable.<File>create(emitter -> {
            emitter.onNext(Glide.with(activity).downloadOnly().load(uri).submit().get());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // PageActivity is checked first, so an activity of both types uses bindUtilDestroy. An
        // activity of neither type leaves the subscription unbound.
        if (activity instanceof PageActivity) {
            observable = observable.compose(((PageActivity) activity).bindUtilDestroy());
        } else if (activity instanceof BaseActivity) {
            observable = observable.compose(((BaseActivity) activity).<File>bindToLifecycle());
        }
        // Errors are only printed, and the view is left unchanged.
        observable.subscribe(file -> {
            if (file != null) {
                if (file.exists()) {
                    // A copy that fails returns null, and a copy that does not exist afterwards
                    // falls through to the else branch below.
                    File temp = copyFile(file, getCacheDirectory(activity), filename);
                    if (temp != null && temp.exists()) {
                        imageView.setImage(ImageSource.uri(temp.getAbsolutePath()));
                    } else {
                        // The fallback shows Glide's own cache file, so the image is still
                        // displayed when copying fails.
                        imageView.setImage(ImageSource.uri(file.getAbsolutePath()));
                    }
                }
            }
        }, Throwable::printStackTrace);
    }
}
