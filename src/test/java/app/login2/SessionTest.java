/*
 * Checks the round trip of a stored session: after login the app reports logged in and DBUtil
 * returns the same phone number, and UserManager.ClearAllUserByOver makes LoginUtil report logged
 * out again.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdatix.common.util.DBUtil;

import org.junit.Test;

import app.util.LoginUtil;
import testsupport.AppTest;

public class SessionTest extends AppTest {

    /** A login stores the session; clearing it logs out. */
    @Test
    public void loginStoresTheSessionAndClearRemovesIt() {
        login("13800000001");
        assertFalse(LoginUtil.isLogout(app()));
        assertEquals("13800000001", DBUtil.getPhone(app()));
        UserManager.ClearAllUserByOver(app());
        assertTrue(LoginUtil.isLogout(app()));
    }
}
