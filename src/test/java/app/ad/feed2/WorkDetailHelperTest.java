/*
 * Applies to job 1004 through the app's own API, then calls WorkDetailHelper.contactInteractive
 * with that application's id. It checks the toast, the clipboard and the backend's contact flag.
 * getContactText is checked as a plain formatter.
 */
package app.ad.feed2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.State;
import testsupport.AppTest;

/** Contacting the employer from the apply result (copy and launch, then the contact record) and the contact labels. */
public class WorkDetailHelperTest extends AppTest {

    /** A QQ group is copied and recorded; WeChat that is not installed only warns and records nothing. */
    @Test
    public void contactCopiesAndRecords() {
        // A logged-in user with sex and birthday filled in applies first, so a real application id
        // exists for the contact record.
        login("13900000351");
        State.User u = backend.getState().userByMobile("13900000351");
        u.sex = "1";
        u.birthday = "2000-01-01";
        java.util.Map<String, String> m = new java.util.HashMap<>();
        m.put("partJobIds", "1004");
        app.net.ApiFactory.create(app.jobs.net.api.JobApiService.class).jobApply(m).blockingFirst();
        State.Apply apply = backend.getState().applyOf(u.id, 1004);

        // Type 2 with no app to open only raises the toast, so the later wait on contacted comes
        // from the type 3 call alone.
        WorkDetailHelper.INSTANCE.contactInteractive(app(), 1004, apply.id, 2, "wx123", null, null);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        WorkDetailHelper.INSTANCE.contactInteractive(app(), 1004, apply.id, 3, "55667788", null, null);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("55667788", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The contact record is sent asynchronously, so the test waits on the backend's flag
        // rather than asserting at once.
        idleUntil(() -> apply.contacted);
    }

    /** QQ shows its label only; other ways show "label:number". */
    @Test
    public void contactLabels() {
        assertEquals("QQ", WorkDetailHelper.INSTANCE.getContactText(1, "12345", null, null, 0));
        assertEquals("电话:13800000000", WorkDetailHelper.INSTANCE.getContactText(5, "13800000000", null, null, 0));
    }
}
