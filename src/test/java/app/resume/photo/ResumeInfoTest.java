/*
 * Drives ResumeInfoPresenter end to end through a minimal activity that implements its View2
 * callbacks and records what the presenter pushes back. The test logs in, gives the backend user a
 * gender and starts the host. It then calls presenter methods in a fixed order: completion, photo
 * upload, photo delete and base-info save. Each step waits for the matching recorded field or
 * toast before it checks both the presenter's photo list and the backend user, so later steps rely
 * on the earlier ones having settled.
 */
package app.resume.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.obdatix.lib.base.mvp.AbsBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.resume.contract.ResumeContract;
import stubs.backend.State;
import testsupport.AppTest;

/** ResumeInfoPresenter has no screen in the code (orphan): this host is the View it is made for. */
public class ResumeInfoTest extends AppTest {

    /**
     * Each callback only stores its argument, which gives the test something to wait on. initView
     * creates the presenter, and the test later reads it back from the activity's presenter field.
     */
    public static class ResumeHost extends AbsBackActivity<ResumeContract.Presenter> implements ResumeContract.View2 {
        /**
         * updateList appends and removeView removes the same PhotoBean, so the list size follows
         * both the add and the delete.
         */
        final List<Object> photos = new ArrayList<>();
        Object percentage, updated;
        File added;

        /**
         * A layout id of zero is enough because the host needs no views, only the callbacks.
         */
        @Override public int getLayoutId() { return 0; }
        @Override public void initView() { new ResumeInfoPresenter(this); }
        @Override public void updateList(com.obdatix.customer.task.entity.PhotoBean bean) { photos.add(bean); }
        @Override public void addImageFile(File file) { added = file; }
        @Override public void removeView(View target, com.obdatix.customer.task.entity.PhotoBean photoBean) { photos.remove(photoBean); }
        @Override public void showPercentage(com.obdatix.customer.me.service.response.SimpleInfoResp simpleInfo) { percentage = simpleInfo; }
        @Override public void showSexFail(String msg) { }
        @Override public void showResumeBaseDataUpdate(com.obdatix.customer.me.entity.UserBean userBean) { updated = userBean; }
        @Override public void autoSave(boolean isAutoSave) { }
    }

    /** A user with a gender: completion loads; a taken photo is uploaded into the album and kept by its imageMax; deleting it drops it from the list; non-empty base fields are saved. */
    @Test
    public void albumCompletionAndBaseData() throws Exception {
        login("13877770004");
        State.User u = backend.getState().userByMobile("13877770004");
        // The gender is set before the host starts so that the completion request sees a user with
        // a gender.
        u.sex = "MALE";
        ResumeHost host = Robolectric.buildActivity(ResumeHost.class).setup().get();
        ResumeInfoPresenter presenter = (ResumeInfoPresenter) host.presenter;
        presenter.getPercentage();
        idleUntil(() -> host.percentage != null);
        assertTrue(((com.obdatix.customer.me.service.response.SimpleInfoResp) host.percentage).getPercentage() > 0);

        // A real 30x30 JPEG written to the cache dir gives the upload readable image bytes.
        File photo = new File(host.getCacheDir(), "cam.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        presenter.photoFile = photo;
        presenter.takePhotoCallBack();
        idleUntil(() -> host.added != null);
        assertEquals(1, host.photos.size());
        com.obdatix.customer.task.entity.PhotoBean bean = (com.obdatix.customer.task.entity.PhotoBean) host.photos.get(0);
        assertEquals(1, u.imageIds.size());
        assertEquals(1, presenter.getPhotos().size());
        // The presenter keeps each photo by its imageMax value, not by the bean itself.
        assertEquals(bean.getImageMax(), presenter.getPhotos().get(0));
        // The view argument can be null because removeView here ignores it.
        presenter.deletePhoto(null, bean);
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(presenter.getPhotos().isEmpty());
        assertTrue(u.imageIds.isEmpty());

        // Only name and introduction are non-empty, so only those two fields are checked on the
        // backend user.
        presenter.updateBaseInfo("", "林中", "", "", "", "爱跑步", 0, "", 0, null, null);
        idleUntil(() -> host.updated != null);
        assertEquals("林中", u.name);
        assertEquals("爱跑步", u.introduction);
    }
}
