/*
 * Checks the two ways the app saves a picture: the image viewer's save button, and the
 * save-and-scan call used by a task's QR step. The first test gives the viewer a URL the backend
 * doesn't serve and expects the failure toast. The second saves a backend image into the download
 * folder. It then expects the saved-for-scanning toast and a next started activity in the
 * com.tencent.mm package.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.mobile.qtsui.image.ViewImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import testsupport.AppTest;

public class ImageSaverTest extends AppTest {

    /** The viewer's save button on a picture that cannot be downloaded says the save failed. */
    @Test
    public void failedDownloadSaysSo() {
        Intent intent = new Intent(app(), ViewImageActivity.class);
        intent.putStringArrayListExtra("qts_ui_images", new ArrayList<>(Collections.singletonList(backend.getBaseUrl() + "no/such/picture")));
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        // The save button is found by its text among the direct children of the layout root.
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // contentEquals compares against the CharSequence that getText returns without
            // converting it.
            if (child instanceof TextView && "保存".contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
        idleUntil(() -> "保存图片失败,无法下载图片".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Save-and-scan (a task's QR step) saves the picture from the stand-in into the download folder, says so and opens WeChat to scan it. */
    @Test
    public void saveAndScanWritesThePictureAndOpensWeChat() {
        File saved = new File(ImageSaver.getDownloadDir(), "qts_save_1.jpg");
        // Removing any earlier copy makes the length check prove that this run wrote the file.
        saved.delete();
        ImageSaver.savePictureAndScan(Uri.parse(backend.img("qr-1801.png")), saved.getName(), app());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast tells the user the QR code was saved and to pick it from the album.
        assertEquals("二维码自动保存，请从相册里选择", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        assertEquals("com.tencent.mm", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
    }
}
