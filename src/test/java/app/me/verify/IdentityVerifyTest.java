/*
 * Tests the real-name verification screen in two steps. First the form is filled in and submitted
 * against the test backend. Then IdentityVerifyObserver is fed hand-built replies directly, to
 * check how it reacts to each code. The form's fields and submit button are reached by their
 * position inside the content view, so the test depends on that layout order.
 */
package app.me.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.obdatix.customer.me.ui.UserAuthActivity;
import com.obdatix.customer.me.ui.UserVerifyActivity;
import com.obdatix.disciplehttp.response.BaseResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class IdentityVerifyTest extends AppTest {

    /**
     * Every reply is built with success set to true, so only the code decides which branch the
     * observer takes.
     */
    static BaseResponse reply(int code, String msg) {
        BaseResponse response = new BaseResponse();
        response.setCode(code);
        response.setSuccess(true);
        response.setMsg(msg);
        return response;
    }

    /** The verify screen refuses empty fields and submits name + ID number; reply 4056 opens the auth screen and closes verify, another code only toasts. */
    @Test
    public void verifyReply() {
        login("13866660011");
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class).setup().get();
        // Children 0 and 1 are the name and ID number fields, and child 2 is the submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) verify.findViewById(android.R.id.content)).getChildAt(0);
        // Submitting with both fields empty is refused locally with a toast, before any request is
        // made.
        form.getChildAt(2).performClick();
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0)).setText("林小满");
        ((EditText) form.getChildAt(1)).setText("110101200001011234");
        form.getChildAt(2).performClick();
        // Success is checked on the backend, where the submitted name is stored on the user looked
        // up by phone.
        idleUntil(() -> "林小满".equals(backend.getState().userByMobile("13866660011").name));

        IdentityVerifyObserver observer = new IdentityVerifyObserver(verify, verify);
        // Code 4000 only toasts the server message, and the screen stays open.
        observer.onNext(reply(4000, "提交成功"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        // Code 4056 toasts, starts UserAuthActivity and finishes the verify screen.
        observer.onNext(reply(4056, "您已完成实名认证"));
        assertEquals("您已完成实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(UserAuthActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }
}
