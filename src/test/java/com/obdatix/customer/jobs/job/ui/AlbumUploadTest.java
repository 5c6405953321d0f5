/*
 * Follows the album flow from the Flutter plugin call "goUploadImg" to UploadPhotoActivity. The
 * test then feeds two picked photo paths to selectPhotoslCallBack, waits for the uploads, deletes
 * one photo through its cell's control, and closes the screen. Each step is checked on three lists
 * that must agree: the activity's photoList, the photoLayout's data, and the backend user's
 * imageIds.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import apply.flutter.plugin.ApplyResultPlugin;
import bridge.core.MethodResult;
import stubs.backend.State;
import testsupport.AppTest;

public class AlbumUploadTest extends AppTest {

    /** Flutter "goUploadImg" opens the album screen with its photo; two picked photos are uploaded and added to the album; deleting one removes it on the server and on screen. */
    @Test
    public void uploadAndDeleteAlbumPhotos() throws Exception {
        login("13877770006");
        State.User u = backend.getState().userByMobile("13877770006");
        // The user starts with one stored image, so two uploads bring every count to 3 and one
        // deletion back to 2.
        u.imageIds.add(backend.getState().store("old.png", "image/png", new byte[]{1}).id);
        // The plugin starts the album from this foreground activity, which is why its shadow holds
        // the Intent.
        AppCompatActivity current = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Object[] reply = new Object[1];
        new ApplyResultPlugin().onCall("goUploadImg", null, new MethodResult() {
            @Override public void success(Object result) { reply[0] = result; }
            @Override public void error(String code, String msg, Object details) { }
            @Override public void notImplemented() { }
        });
        Intent intent = shadowOf(current).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), intent.getComponent().getClassName());
        // The plugin answers the Flutter side before the album is used, so a reply is already
        // present.
        assertTrue(reply[0] != null);
        UploadPhotoActivity album = Robolectric.buildActivity(UploadPhotoActivity.class, intent).setup().get();
        settle(); // the album's own photos are loaded before the user picks more

        List<String> picked = new ArrayList<>();
        for (String name : new String[]{"p1.jpg", "p2.jpg"}) {
            File f = new File(album.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Real 16×16 JPEG files are written so the upload has decodable images to send.
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            picked.add(f.getAbsolutePath());
        }
        album.selectPhotoslCallBack(picked); // what the gallery result (request 188) hands over
        // Uploads are asynchronous; the wait ends at 3 photos (1 old + 2 new), and the server-side
        // list is checked too.
        idleUntil(() -> album.photoList.size() >= 3);
        assertEquals(3, album.photoList.size());
        assertEquals(3, u.imageIds.size());
        assertEquals(3, album.photoLayout.getData().size());

        ((ViewGroup) album.photoLayout.getChildAt(0)).getChildAt(1).performClick();
        // The "删除成功" toast marks the end of the deletion, after which both the screen and the
        // server hold 2.
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, album.photoList.size());
        assertEquals(2, album.photoLayout.getData().size());
        assertEquals(2, u.imageIds.size());

        album.bottomActionView.performClick();
        // bottomActionView finishes the screen.
        assertTrue(album.isFinishing());
    }
}
