/*
 * Checks three things, reading what was shown through Robolectric's ShadowToast. ToastUtil keeps
 * the Application as its context after start-up. Short and long toasts show text given either as a
 * string or as a resource id. The ToastKt helpers skip empty and null messages.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.common.ext.ToastKtKt;
import testsupport.AppTest;

public class ToastUtilTest extends AppTest {

    /** Start-up (UtilsInit) readies the toasts for this Application; a short and a long text toast show their text. */
    @Test
    public void toastsShowTheirText() {
        assertSame(app(), ToastUtil.appContext);
        ToastUtil.showShortStr("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The resource id overload is checked against the resolved app_name string, not against
        // the id itself.
        ToastUtil.showLongStr(com.galrarel.customer.R.string.app_name);
        assertEquals(app().getString(com.galrarel.customer.R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    /** The Kotlin helpers drop an empty message (no toast at all). */
    @Test
    public void emptyMessagesShowNoToast() {
        ToastKtKt.toastShort(this, "");
        ToastKtKt.toastLong(this, null);
        // Neither the empty call nor the null call raised the shown-toast count above zero.
        assertEquals(0, ShadowToast.shownToastCount());
        ToastKtKt.toastShort(this, "好");
        assertEquals("好", ShadowToast.getTextOfLatestToast());
    }
}
