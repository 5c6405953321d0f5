/*
 * Loads pictures through ImageLoaderProvider.getLoader into an ImageView on a running activity and
 * waits until the view has a drawable. The second test also checks the backend's request log,
 * since outside hosts are served by the test backend.
 */
package app.imageloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.AppTest;

public class ImageLoaderTest extends AppTest {

    /** The app's image loader shows a local picture in an ImageView on a screen. */
    @Test
    public void localImageLoadsIntoAnImageView() throws Exception {
        // Writes a real 40 × 30 PNG into the cache directory so the loader decodes an actual file.
        File picture = new File(app().getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView view = new ImageView(screen);
        // The view is attached at a 100 × 100 size so the load has a laid-out target.
        screen.setContentView(view, new FrameLayout.LayoutParams(100, 100));
        ImageLoaderProvider.getLoader().displayImage(view, picture.getAbsolutePath());
        idleUntil(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }

    /** A picture URL written for an outside host (the task share picture's) is fetched from the backend, as every request is. */
    @Test
    public void outsidePictureComesFromTheBackend() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView view = new ImageView(screen);
        screen.setContentView(view, new FrameLayout.LayoutParams(100, 100));
        ImageLoaderProvider.getLoader().displayImage(view, "https://cdn.example/shareImage_02.jpg");
        idleUntil(() -> view.getDrawable() != null);
        // The log keeps the method and the file name, so only the last path segment of the URL is
        // checked.
        assertTrue(backend.getState().requestLog.contains("GET shareImage_02.jpg"));
    }
}
