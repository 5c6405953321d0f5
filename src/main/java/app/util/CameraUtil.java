package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera and gallery intents and the image files they write to (in the app's pictures folder;
 * shared with the camera through the FileProvider "&lt;package&gt;.fileprovider").
 */
public class CameraUtil {

    /** A new, empty image file in the app's pictures folder. */
    public static File getImageFile(Context context) {
        // Names come from a millisecond time stamp, so two calls in the same millisecond share one
        // file.
        return newFile(context, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The file a crop writes to, by name, in the app's pictures folder (created when missing). */
    public static File getCropImageFile(Context context, String name) {
        return newFile(context, name);
    }

    private static File newFile(Context context, String name) {
        // The app-specific external directory is tried first; the internal files directory is used
        // when external storage is unavailable.
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try {
            if (!file.exists()) {
                // The file exists, empty, before the camera writes to it. A failure to create it
                // is only logged, and the file is returned anyway.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private static Uri uriFor(Context context, File file) {
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static Intent captureIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(context, file));
        // The camera app needs write access to the content uri to save the photo into it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the camera; the photo is written to the returned file. */
    public static File takePhoto(Activity activity, int requestCode) {
        // The file is created before the camera starts, so the caller still gets it if the camera
        // cannot open.
        File file = getImageFile(activity);
        try {
            activity.startActivityForResult(captureIntent(activity, file), requestCode);
        } catch (Exception e) {
            ToastUtil.showShortStr("无法打开相机");
        }
        return file;
    }

    public static File takePhoto(Fragment fragment, int requestCode) {
        // requireContext throws when the fragment is not attached.
        File file = getImageFile(fragment.requireContext());
        try {
            fragment.startActivityForResult(captureIntent(fragment.requireContext(), file), requestCode);
        } catch (Exception e) {
            ToastUtil.showShortStr("无法打开相机");
        }
        return file;
    }

    /** Opens the gallery to pick an image; returns a file the picked image may be copied to. */
    public static File takePhotoByLocal(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtil.showShortStr("无法打开相册");
        }
        // A new empty file is created whether or not the gallery opened; the picked image comes
        // back in the result data.
        return getImageFile(activity);
    }

    public static File takePhotoByLocal(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtil.showShortStr("无法打开相册");
        }
        return getImageFile(fragment.requireContext());
    }

    /** Writes the bitmap as JPEG (quality 90) into the file. */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        BitmapUtil.SaveBitmapFile(bitmap, file);
    }
}
