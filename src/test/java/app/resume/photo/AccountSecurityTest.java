/*
 * Drives the account security flows through their presenters: changing the password, changing the
 * phone number and logging the account off. SecurityHost and LogOffHost are activities without a
 * layout that create their presenter in initView. Creating the presenter with the host fills the
 * host's presenter field, which the tests then call directly. Each test logs in its own phone
 * number and checks the result both in the backend state and on screen.
 */
package app.resume.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.ui.ChangePasswordActivity;
import com.obdatix.customer.login.ui.ChangePhoneActivity;
import com.obdatix.customer.me.presenter.LogOffPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.main.customer.me.contract.ChangePhoneContract;
import app.util.LoginUtil;
import lib.app.feature.me.contract.LogOffContract;
import stubs.backend.State;
import testsupport.AppTest;

/** Account & security has no screen in the code: these hosts are the Views its presenters are made for. */
public class AccountSecurityTest extends AppTest {

    public static class SecurityHost extends AbsBackActivity<ChangePhoneContract.ChangePhonePresenterContract> implements ChangePhoneContract.ChangePhoneView {
        /**
         * Each field holds the last value the presenter passed to the matching show method, and
         * null means that callback never ran.
         */
        String phone, logoff, logoffFail;

        @Override public int getLayoutId() { return 0; }
        /**
         * task() runs during setup and loads the bound phone into phone, which is why changePhone
         * can read it with no wait.
         */
        @Override public void initView() { new ChangePhonePresenter(this); presenter.task(); }
        @Override public void showPhone(String phone) { this.phone = phone; }
        @Override public void showLogoff(String mobile) { logoff = mobile; }
        @Override public void showLogoffFail(String msg) { logoffFail = msg; }
        /**
         * Activity results are forwarded to the presenter, so a finished phone change can update
         * the phone shown.
         */
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static class LogOffHost extends AbsBackActivity<LogOffContract.Presenter> implements LogOffContract.View {
        @Override public int getLayoutId() { return 0; }
        @Override public void initView() { new LogOffPresenter(this); }
    }

    /** Account security -> /login/change_pwd; a short new password is refused, a wrong old one by the server; old+new (MD5) saves a new token. */
    @Test
    public void changePassword() {
        login("13833330009");
        State.User u = backend.getState().userByMobile("13833330009");
        // A known current password is set on the backend user, so the correct and wrong old
        // passwords below can be told apart.
        u.password = "first1";
        // The token is kept so the test can check that a successful change stores a new one.
        String token = DBUtil.getToken(app());
        SecurityHost host = Robolectric.buildActivity(SecurityHost.class).setup().get();
        host.presenter.gotoChangePwd();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next(null)).setup().get();
        assertEquals("当前账号：13833330009", change.phoneText.getText().toString());
        change.oldPwdEdit.setText("first1");
        // A four-character new password fails the length check locally, and its toast is saved now
        // because the next submit replaces it.
        change.pwdEdit.setText("sec2");
        change.pwdAgainEdit.setText("sec2");
        change.findViewById(R.id.btn_submit).performClick();
        String shortMsg = ShadowToast.getTextOfLatestToast();
        change.oldPwdEdit.setText("wrong9");
        change.pwdEdit.setText("second2");
        change.pwdAgainEdit.setText("second2");
        change.findViewById(R.id.btn_submit).performClick();
        // The wrong old password passes the local checks but is refused by the server.
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app().getString(R.string.login_change_new_pwd_verify_length_failure), shortMsg);
        // Only the old password is corrected, and the new password typed earlier is reused.
        change.oldPwdEdit.setText("first1");
        change.findViewById(R.id.btn_submit).performClick();
        idleUntil(change::isFinishing);
        // The password stored on the backend matches the MD5 of the new password.
        assertTrue(State.passwordMatches(u.password, app.util.StringUtil2.stringToMD5("second2")));
        assertFalse(token.equals(DBUtil.getToken(app())));
        // The user stays logged in after the change.
        assertFalse(LoginUtil.isLogout(app()));
    }

    /** Account security -> /login/change_phone (request 1); code to the new phone, submit; newPhone comes back and is shown. */
    @Test
    public void changePhone() {
        login("13833330010");
        SecurityHost host = Robolectric.buildActivity(SecurityHost.class).setup().get();
        assertEquals("13833330010", host.phone);
        host.presenter.gotoChangePhone();
        // The intent is kept because receiveResult below must be given the same intent the host
        // started.
        Intent intent = next(host);
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        change.phoneEdit.setText("13833331010");
        change.getCodeButton.performClick();
        // code(...) reads the SMS code the backend issued for the new number after the get-code
        // tap.
        change.codeEdit.setText(code("13833331010"));
        change.findViewById(R.id.btn_submit).performClick();
        idleUntil(change::isFinishing);
        Intent result = shadowOf(change).getResultIntent();
        assertEquals("13833331010", result.getStringExtra("newPhone"));
        assertEquals("13833331010", backend.getState().users.values().stream()
                .filter(x -> "13833331010".equals(x.mobile)).findFirst().get().mobile);
        // The change screen's result is delivered to the host, which forwards it to the presenter,
        // and phone is updated.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals("13833331010", host.phone);
    }

    /** Pre-check shows the log-off step for the bound phone; empty code refused; code + log off -> toast, session cleared, main opened. */
    @Test
    public void checkAndLogOff() {
        login("13833330011");
        SecurityHost host = Robolectric.buildActivity(SecurityHost.class).setup().get();
        // The pre-check answers through showLogoff with the bound phone, or through showLogoffFail
        // with a message.
        host.presenter.checkAccount();
        idleUntil(() -> host.logoff != null);
        assertEquals("13833330011", host.logoff);
        assertNull(host.logoffFail);

        LogOffHost logOff = Robolectric.buildActivity(LogOffHost.class).setup().get();
        // The code is requested for the phone the pre-check returned, and it is read from the
        // backend right after.
        logOff.presenter.getVCode(host.logoff);
        String sms = code("13833330011");
        // An empty code is refused locally with a toast, with no wait needed.
        logOff.presenter.performLogOff(host.logoff, "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        logOff.presenter.performLogOff(host.logoff, sms);
        idleUntil(() -> LoginUtil.isLogout(app()));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // After log-off the account no longer exists in the backend.
        assertNull(backend.getState().userByMobile("13833330011"));
        assertEquals("com.galrarel.customer.main.MainActivity", next(null).getComponent().getClassName());
    }

    /** An account with an application still open is refused at the pre-check. */
    @Test
    public void openApplicationRefusesLogOff() {
        // An apply record tied to the user, with only its id and userId set, is enough to make the
        // pre-check refuse.
        State.Apply open = new State.Apply();
        open.id = backend.getState().nextId();
        open.userId = login("13833330012").userId;
        backend.getState().applies.put(open.id, open);
        SecurityHost host = Robolectric.buildActivity(SecurityHost.class).setup().get();
        host.presenter.checkAccount();
        // The test waits for either outcome, so a wrong outcome fails on the assertions below
        // instead of timing out.
        idleUntil(() -> host.logoffFail != null || host.logoff != null);
        assertEquals("你还有1个进行中的报名", host.logoffFail);
        assertNull(host.logoff);
    }
}
