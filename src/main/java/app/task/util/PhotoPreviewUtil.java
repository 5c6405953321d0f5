package app.task.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.customer.task.entity.PhotoBean;

import java.util.ArrayList;
import java.util.List;

import image.viewer.ImageViewer;

/**
 * Shows task photos (samples, submitted screenshots) full screen, from the tapped one.
 */
public class PhotoPreviewUtil {

    /**
     * context must be an Activity. Each photo shows its large image (the thumbnail when it has none).
     */
    public static void showPhoto(Context context, List<PhotoBean> photos, int position) {
        // A null or empty list opens nothing, so the viewer never gets an empty image list.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        for (PhotoBean photo : photos) {
            // Every photo adds exactly one entry, so position still points at the tapped photo.
            images.add(TextUtils.isEmpty(photo.imageMax) ? photo.imageMin : photo.imageMax);
        }
        ImageViewer.Companion.with(context).images(images).index(position).show();
    }
}
