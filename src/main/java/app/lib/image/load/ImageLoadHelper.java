package app.lib.image.load;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image requests tied to a context: {@code ImageLoadHelper.with(ctx).load(url).into(view)}.
 */
public class ImageLoadHelper {

    public static RequestManager with(Context context) {
        // With an application context, requests follow the app's lifetime rather than a screen's.
        return Glide.with(context);
    }
}
