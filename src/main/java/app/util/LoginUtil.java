package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;

/**
 * Sign-in state: a user is signed in while a session token is stored (DBUtil).
 */
public class LoginUtil {

    /** True when no user is signed in (no stored token, or no context to read it from). */
    public static boolean isLogout(Context context) {
        return context == null || TextUtils.isEmpty(DBUtil.getToken(context));
    }

    public static boolean isLogin(Context context) {
        return !isLogout(context);
    }

    /**
     * A signed-out user, or a null context, gives 0, so 0 means no user. The stored id is read
     * only while a token exists.
     */
    public static int getUserId(Context context) {
        return isLogout(context) ? 0 : DBUtil.getUserId(context);
    }

    public static String getToken(Context context) {
        return context == null ? "" : DBUtil.getToken(context);
    }
}
