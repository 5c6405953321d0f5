/*
 * Checks that login stores the IM account in DBUtil and signs the IM SDK in as "user_" plus the
 * backend user id. It also checks that clearing all users signs the SDK out and empties the stored
 * id. Both tests call consent() before login.
 */
package lib.core.tim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdatix.common.util.DBUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;

import app.login2.UserManager;
import stubs.backend.State;
import testsupport.AppTest;

public class LoginManagerTest extends AppTest {

    /** The start-up IM task plus a login store the IM id, signature and official account, and sign the IM SDK in. */
    @Test
    public void loginAtStartStoresImAccountAndSignsIn() {
        consent();
        login("13800001621");
        State.User user = backend.getState().userByMobile("13800001621");
        // The SDK sign-in finishes asynchronously after the app login, so the DBUtil reads wait
        // until getLoginUser matches.
        idleUntil(() -> ("user_" + user.id).equals(V2TIMManager.getInstance().getLoginUser()));
        assertFalse(LoginManager.isLogout());
        assertEquals("user_" + user.id, DBUtil.getTIMUserId(app()));
        assertTrue(DBUtil.getTIMPassword(app()).length() > 0);
        assertEquals("official", DBUtil.getTIMOfficialAccount(app()));
        assertEquals("400-000-0000", DBUtil.getTIMOfficialPhone(app()));
    }

    /** Logging out clears the stored IM account and signs the IM SDK out. */
    @Test
    public void logoutClearsImAccount() {
        consent();
        login("13800001622");
        // Waits until the IM account is stored, so the empty id checked later comes from the
        // logout and not from the starting state.
        idleUntil(() -> DBUtil.getTIMUserId(app()).length() > 0);
        // After the full user clear, isLogout turning true marks the IM sign-out.
        UserManager.ClearAllUserByOver(app());
        idleUntil(() -> LoginManager.isLogout());
        assertEquals("", DBUtil.getTIMUserId(app()));
    }
}
