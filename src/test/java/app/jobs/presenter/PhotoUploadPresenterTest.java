/*
 * Exercises PhotoUploadPresenter's camera and gallery callbacks against the test backend. Each
 * test builds a PhotoScreen, which records every file the presenter shows and keeps a progress
 * flag, and an anonymous subclass of the presenter with an empty body. The test calls showProgress
 * itself before the callback, so it can then check that the presenter ended the progress both
 * after an upload and when it gave up. Uploaded photos are read back through uploadedPhotos, which
 * is keyed by the local absolute path.
 */
package app.jobs.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableTransformer;
import testsupport.AppTest;
import ui.countdown.PhotoContract;

public class PhotoUploadPresenterTest extends AppTest {

    /** A photo screen as the job screens would be: records what the presenter shows. */
    static class PhotoScreen implements PhotoContract.PhotoView {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<File> shown = new ArrayList<>();
        /**
         * This is a flag, not a counter: one hideProgress call reads as finished no matter how
         * many showProgress calls came before.
         */
        boolean progress;

        @Override
        public void addImageFile(File file) {
            // Every file the presenter passes here is recorded, so the list size shows how many
            // photos reached the screen.
            shown.add(file);
        }

        @Override
        public void withPresenter(PhotoContract.PhotoPresenter presenter) {
        }

        @Override
        public Context getViewActivity() {
            return activity;
        }

        @Override
        public void showProgress() {
            progress = true;
        }

        @Override
        public void showProgress(String msg) {
            progress = true;
        }

        @Override
        public void hideProgress() {
            progress = false;
        }

        @Override
        public <R> ObservableTransformer<R, R> bindToLifecycle() {
            return upstream -> upstream;
        }

        @Override
        public <R> LifecycleTransformer<R> bindUntilEvent(FragmentEvent event) {
            return null;
        }
    }

    /** A taken photo is compressed, uploaded to uploadCenter/image/app and shown; its server URL is kept by local path until deleted. */
    @Test
    public void takenPhotoIsUploadedAndKeptByPath() throws Exception {
        PhotoScreen screen = new PhotoScreen();
        PhotoUploadPresenter<PhotoScreen> presenter = new PhotoUploadPresenter<PhotoScreen>(screen) {
        };
        // A 40 by 30 JPEG is written into the app cache, so a real, decodable file exists where
        // the camera would have written one.
        File photo = new File(app().getCacheDir(), "m19.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // photoFile is set directly instead of going through a camera intent, and
        // takePhotoCallBack works on the file held in this field.
        presenter.photoFile = photo;
        // Progress is raised here so the wait below ends only after the presenter calls
        // hideProgress once the upload is done.
        screen.showProgress();
        presenter.takePhotoCallBack();
        idleUntil(() -> !screen.progress);
        assertEquals(1, screen.shown.size());
        // The upload result is looked up by the photo's absolute path, the same key that
        // deletePhoto takes below.
        String url = presenter.uploadedPhotos.get(photo.getAbsolutePath());
        // The URL must start with the backend base URL plus files/, which shows the server's reply
        // was stored rather than the local path; the URL is also the failure message.
        assertTrue(url, url.startsWith(backend.getBaseUrl() + "files/"));
        assertEquals(1, presenter.getPhotos().size());
        // Deleting by path removes the entry, so getPhotos reports nothing afterwards.
        presenter.deletePhoto(photo.getAbsolutePath());
        assertTrue(presenter.getPhotos().isEmpty());
    }

    /** A camera that wrote no file ends the progress with a toast and uploads nothing. */
    @Test
    public void missingPhotoStopsWithAToast() {
        PhotoScreen screen = new PhotoScreen();
        PhotoUploadPresenter<PhotoScreen> presenter = new PhotoUploadPresenter<PhotoScreen>(screen) {
        };
        // This file is never created, so the presenter finds nothing at photoFile.
        presenter.photoFile = new File(app().getCacheDir(), "never-written.jpg");
        screen.showProgress();
        presenter.takePhotoCallBack();
        // The check runs without an idle wait, so the toast and hideProgress both happen inside
        // the takePhotoCallBack call itself.
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.progress && screen.shown.isEmpty() && presenter.uploadedPhotos.isEmpty());
    }

    /** A gallery pick whose path cannot be resolved ends the progress and uploads nothing. */
    @Test
    public void unresolvedGalleryPickEndsProgress() {
        PhotoScreen screen = new PhotoScreen();
        PhotoUploadPresenter<PhotoScreen> presenter = new PhotoUploadPresenter<PhotoScreen>(screen) {
        };
        screen.showProgress();
        // This media content URI has no file behind it in the test environment, so it acts as a
        // gallery pick whose path cannot be resolved.
        presenter.takePhotoByLocalCallBack(new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        // This check also runs without a wait, because the presenter stops before any upload
        // starts.
        assertTrue(!screen.progress && screen.shown.isEmpty() && presenter.uploadedPhotos.isEmpty());
    }
}
