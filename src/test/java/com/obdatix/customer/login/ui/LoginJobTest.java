/*
 * Drives the login screens through Robolectric against the stub backend state: code login reached
 * from the Mine tab, password login, both styles of forgotten-password screen, setting a password
 * after a code login, and binding a phone to a third-party account. Each test seeds its user in
 * backend.getState(), types into the screen's fields directly, clicks its buttons, and waits with
 * idleUntil for the asynchronous replies. The session is judged through LoginUtil.isLogout and
 * DBUtil.getPhone. A screen opened by a click is rebuilt from the Intent that next() returns, so
 * each test follows the route the app itself starts. Each test uses its own phone number.
 */
package com.obdatix.customer.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galrarel.customer.main.MainActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.me.ui.CommonMineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.Bundle;
import android.widget.EditText;

import app.router.ArouterNavigator;
import stubs.backend.State;

import app.util.LoginUtil;
import testsupport.AppTest;

public class LoginJobTest extends AppTest {

    /** Mine tab -> "点击登录" -> login screen; code sent with a 60-s countdown; privacy tick; code login stores the session. */
    @Test
    public void codeLoginFromMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The fragment lookup below uses the tag "tab" + TAB_MINE, so the test waits until the
        // Mine tab is current before asking for it.
        idleUntil(() -> main.getCurrentTab() == MainActivity.TAB_MINE);
        CommonMineFragment mine = (CommonMineFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MINE);
        mine.loginPromptView.performClick();
        // The login screen is built from the Intent the Mine fragment started, so it receives
        // whatever that route put in it.
        Intent intent = next(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        LoginByCodeFragment code = login.codeLoginFragment;
        code.etPhone.setText("13811110001");
        code.getCodeButton.performClick();
        // Reads the code issued for this number; by then the button already shows its 60-second
        // countdown text.
        String sent = code("13811110001");
        assertEquals("60秒后重新获取", code.getCodeButton.getText().toString());
        code.etCode.setText(sent);
        code.loginButton.performClick();
        // The privacy box is not ticked yet, so this first login click must leave the user logged
        // out; the check is made at once, without waiting.
        assertTrue(LoginUtil.isLogout(app()));
        // Ticking the privacy layout lifts that refusal, so the same click now logs in,
        // asynchronously.
        login.checkLayout.performClick();
        code.loginButton.performClick();
        idleUntil(() -> !LoginUtil.isLogout(app()));
        assertEquals("13811110001", DBUtil.getPhone(app()));
    }

    /**
     * Returns a login screen switched to password mode with privacy consent already ticked, so
     * later clicks are judged only on phone and password.
     */
    static LoginActivity passwordMode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.cutLayout.performClick();
        login.checkLayout.performClick();
        return login;
    }

    /** Password mode; a short password is refused before any request, a wrong one by the server; the right one logs in. */
    @Test
    public void passwordLogin() {
        State.User u = backend.getState().newUser("13811110002");
        u.password = "abc123";
        LoginByPassFragment pass = passwordMode().passLoginFragment;
        assertTrue(pass.isVisible());
        pass.etPhone.setText("13811110002");
        pass.etPass.setText("abc12");
        pass.loginButton.performClick();
        // "abc12" has 5 characters, below the 6–16 range; the toast is asserted with no wait, so
        // the refusal comes before any request.
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        pass.etPass.setText("abc124");
        pass.loginButton.performClick();
        // "abc124" passes the length check but differs from the seeded "abc123", so only the
        // server can refuse it.
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LoginUtil.isLogout(app()));
        pass.etPass.setText("abc123");
        pass.loginButton.performClick();
        idleUntil(() -> !LoginUtil.isLogout(app()));
        assertEquals("13811110002", DBUtil.getPhone(app()));
    }

    /** "forgot" opens the reset screen; code + two equal new passwords reset it; the new password then logs in. */
    @Test
    public void forgotPasswordThenLogin() {
        backend.getState().newUser("13811110003").password = "old111";
        LoginActivity login = passwordMode();
        LoginByPassFragment pass = login.passLoginFragment;
        pass.forgetPwdButton.performClick();
        Intent intent = next(login);
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class, intent).setup().get();
        forgot.phoneEdit.setText("13811110003");
        forgot.getCodeButton.performClick();
        forgot.codeEdit.setText(code("13811110003"));
        forgot.pwdEdit.setText("new222");
        forgot.pwdAgainEdit.setText("new223");
        forgot.findViewById(R.id.btn_submit).performClick();
        // "new222" and "new223" differ, so submit is refused at once with no request.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        forgot.pwdAgainEdit.setText("new222");
        forgot.findViewById(R.id.btn_submit).performClick();
        idleUntil(forgot::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The password fragment from before the reset screen is reused, so the new password is
        // checked against the state the reset changed.
        pass.etPhone.setText("13811110003");
        pass.etPass.setText("new222");
        pass.loginButton.performClick();
        idleUntil(() -> !LoginUtil.isLogout(app()));
    }

    /** A code login the server marks needSetPassword opens the set-password screen; a refused save tells why and ends the loading; two equal entries save the session. */
    @Test
    public void setPasswordAfterCodeLogin() {
        // With needSetPassword set, the code login opens the set-password screen instead of
        // storing the session, as the isLogout check after next() shows.
        backend.getState().newUser("13811110007").needSetPassword = true;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginByCodeFragment code = login.codeLoginFragment;
        code.etPhone.setText("13811110007");
        code.getCodeButton.performClick();
        code.etCode.setText(code("13811110007"));
        login.checkLayout.performClick();
        code.loginButton.performClick();
        Intent intent = next(login);
        assertEquals(SetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(LoginUtil.isLogout(app()));
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        set.pwdEdit.setText("pass77");
        set.findViewById(R.id.btn_submit).performClick();
        // Only the first field is filled, so the save is refused asking for the second entry.
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        set.pwdAgainEdit.setText("pass77");
        // forcedCodes makes the stub answer this endpoint path with code 4001; the finally clears
        // it so the retry succeeds and no later test inherits the failure.
        backend.getState().forcedCodes.put("accountCenter/account/setPasswordByMid", 4001);
        try {
            set.findViewById(R.id.btn_submit).performClick();
            idleUntil(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
            // The loading dialog must be dismissed even though the save failed.
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertTrue(LoginUtil.isLogout(app()));
        } finally {
            backend.getState().forcedCodes.clear();
        }
        set.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> !LoginUtil.isLogout(app()));
        // The backend holds the password exactly as typed here.
        assertEquals("pass77", backend.getState().userByMobile("13811110007").password);
        assertTrue(set.isFinishing());
    }

    /** /login/bind_phone with a third-party mid: phone -> code page (SMS sent on open) -> code -> mid bound and logged in. */
    @Test
    public void bindPhoneToMidAccount() {
        Bundle extras = new Bundle();
        extras.putString("mid", "wx-mid-6");
        extras.putString("midsource", "WECHAT");
        ArouterNavigator.newInstance("/login/bind_phone").withBundle(extras).navigation(app());
        // The route was started from the application context, not from an activity, so null is
        // passed to next().
        Intent intent = next(null);
        LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class, intent).setup().get();
        bind.phoneEditText.setText("1381111");
        // "1381111" has only 7 digits, so the login button stays disabled; the 11-digit number
        // enables it.
        assertFalse(bind.loginButton.isEnabled());
        bind.phoneEditText.setText("13811110006");
        bind.loginButton.performClick();
        Intent codeIntent = next(bind);
        LoginCodeActivity codePage = Robolectric.buildActivity(LoginCodeActivity.class, codeIntent).setup().get();
        String sms = code("13811110006");
        // The code input is a group whose first child is the EditText; setting its text submits
        // the code with no button, so the test only waits.
        EditText input = (EditText) ((android.view.ViewGroup) codePage.findViewById(R.id.verificationCodeInput)).getChildAt(0);
        input.setText(sms);
        idleUntil(() -> !LoginUtil.isLogout(app()));
        assertEquals("wx-mid-6", backend.getState().userByMobile("13811110006").mid);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(codePage).getResultCode());
    }

    /** Style "2" screen, as LoginByPassFragment opens it then: code checked first (step two opens), then the new password is set. */
    @Test
    public void forgotPasswordTwoSteps() {
        backend.getState().newUser("13811110033").password = "old333";
        ForgotPwdActivityV2 forgot = Robolectric.buildActivity(ForgotPwdActivityV2.class).setup().get();
        forgot.phoneEdit.setText("13811110033");
        forgot.getCodeButton.performClick();
        forgot.codeEdit.setText(code("13811110033"));
        forgot.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> forgot.stepTwo.getVisibility() == android.view.View.VISIBLE);
        forgot.pwdEdit.setText("new333");
        forgot.pwdAgainEdit.setText("new333");
        forgot.findViewById(R.id.btn_submit).performClick();
        idleUntil(forgot::isFinishing);
        // The stored password is compared through State.passwordMatches with the MD5 of "new333",
        // not with the plain text.
        assertTrue(State.passwordMatches(backend.getState().userByMobile("13811110033").password, app.util.StringUtil2.stringToMD5("new333")));
    }
}
