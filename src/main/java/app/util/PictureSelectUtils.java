package app.util;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * The picture picker and the crop screen (PictureSelector and its uCrop).
 */
public class PictureSelectUtils {

    /** Crops the image into the file (square, at most 720 x 720); {@code free} allows any ratio. */
    public static void cropImageFragment(Fragment fragment, Uri source, File output, int requestCode, boolean free) {
        // 720 x 720 caps the output size. Unless free is set, the crop frame is fixed to a square.
        UCrop crop = UCrop.of(source, Uri.fromFile(output)).withMaxResultSize(720, 720);
        if (!free) {
            crop.withAspectRatio(1, 1);
        }
        // requireContext throws when the fragment is not attached. The result comes back to the
        // fragment under requestCode.
        crop.start(fragment.requireContext(), fragment, requestCode);
    }

    /** Opens the picker for one image; returns a file the picked image may be copied to. */
    public static File selectPicture(Activity activity, int requestCode) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE).maxSelectNum(1).isCamera(false).forResult(requestCode);
        // The picker reports later under requestCode. This file is returned at once, before any
        // picture is picked.
        return CameraUtil.getImageFile(activity);
    }
}
