package app.imageloader.core;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide requests bound to a view's lifecycle: {@code ImageLoader.with(view).load(url)...into(view)}.
 */
public class ImageLoader {

    /**
     * Glide ties the request to the fragment or activity holding the view, so it stops with that
     * screen.
     */
    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
