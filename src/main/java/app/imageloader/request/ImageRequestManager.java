package app.imageloader.request;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide requests bound to an activity: {@code ImageRequestManager.with(activity).load(url)...}.
 */
public class ImageRequestManager {

    public static RequestManager with(Activity activity) {
        // Glide ties these requests to the activity's lifecycle, so they stop with it.
        return Glide.with(activity);
    }
}
