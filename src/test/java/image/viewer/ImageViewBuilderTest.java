/*
 * Exercises the image viewer builder end to end. A host activity runs the ImageViewer builder
 * chain, the started intent is taken from Robolectric's shadow and replayed into
 * ViewImageActivity, and the viewer's controls are found by their text. Tests cover the starting
 * index, handing the deleted picture back under a key through the activity result, saving into the
 * download folder, hidden buttons, and a list that is not an ArrayList. withText is the shared
 * lookup for the viewer's labels and index text.
 */
package image.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.mobile.qtsui.image.ViewImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.ImageSaver;
import testsupport.AppTest;

public class ImageViewBuilderTest extends AppTest {

    /**
     * Looks only one level below the content root's first child, so labels nested deeper are not
     * found; returns the first TextView whose text equals the argument exactly, or null.
     */
    private static TextView withText(Activity activity, String text) {
        // android.R.id.content holds the activity's layout; its first child is taken as the
        // viewer's root ViewGroup, and any other root type would throw ClassCastException.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** The photo screens' call (ImageViewer.with ... show) opens the viewer at the index; delete hands the current picture back under the key. */
    @Test
    public void viewerOpensAtTheIndexAndDeleteReturnsThePicture() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A mutable ArrayList copy, since Arrays.asList alone is fixed-size; the last test covers
        // that case separately.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(backend.img("p1.png"), backend.img("p2.png"), backend.img("p3.png")));
        // Index 1 is the second picture, so the counter reads "2/3"; with requestCode 7 the viewer
        // is started for a result, which is why getNextStartedActivityForResult finds it.
        ImageViewBuilder.ImageViewer.with(host).images(images).index(1).delImageKey("photo").requestCode(7).show(new View(host));
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent is replayed by hand, because Robolectric does not launch the started
        // activity itself.
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        assertTrue(withText(viewer, "2/3") != null);
        assertTrue(withText(viewer, "保存") != null);
        // Delete finishes the viewer with RESULT_OK and puts the current picture, p2, under the
        // key "photo" given to delImageKey.
        withText(viewer, "删除").performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(backend.img("p2.png"), shadowOf(viewer).getResultIntent().getStringExtra("photo"));
    }

    /** The viewer's save button saves the picture (fetched from the stand-in) into the download folder and says where; nothing else opens. */
    @Test
    public void saveButtonSavesThePicture() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageViewBuilder.ImageViewer.with(host).images(new ArrayList<>(Arrays.asList(backend.img("p1.png")))).show(new View(host));
        // No requestCode is set here, so the intent is read with getNextStartedActivity rather
        // than the for-result variant.
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The download folder is the process's, so other tests' pictures may be there already.
        File[] before = new File(ImageSaver.getDownloadDir()).listFiles();
        withText(viewer, "保存").performClick();
        // The picture is fetched asynchronously, and the toast marks the end of the save, so the
        // wait comes before any file check.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功,\n文件位置：" + ImageSaver.getDownloadDir(), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(ImageSaver.getDownloadDir()).listFiles();
        // Comparing counts rather than names tolerates files left by other tests; listFiles gives
        // null when the folder does not exist yet, which counts as zero.
        assertTrue(saved != null && saved.length == (before == null ? 0 : before.length) + 1);
        // Saving must not start any activity on the application.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Without a delete key there is no delete button; a single picture shows no index. */
    @Test
    public void singlePictureWithoutDelete() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // isShowSave(false) hides the save control, and with no delImageKey there is no delete
        // control either.
        ImageViewBuilder.ImageViewer.with(host).images(new ArrayList<>(Arrays.asList(backend.img("p1.png")))).isShowSave(false).show(new View(host));
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(null, withText(viewer, "删除"));
        assertEquals(null, withText(viewer, "保存"));
        // With one picture the index TextView is still there but empty, so a lookup by "" finds
        // it.
        assertTrue(withText(viewer, "") != null);
    }

    /** A list that is not an ArrayList (here a fixed-size one) opens the viewer too. */
    @Test
    public void fixedSizeListOpensTheViewer() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // show() without a View starts the viewer through the application, so the intent is read
        // from app()'s shadow, not the host's; with no index set the counter reads "1/2".
        ImageViewBuilder.ImageViewer.with(host).images(Arrays.asList(backend.img("p1.png"), backend.img("p2.png"))).show();
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        assertTrue(withText(viewer, "1/2") != null);
    }
}
