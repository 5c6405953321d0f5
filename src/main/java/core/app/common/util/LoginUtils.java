package core.app.common.util;

import app.util.LoginUtil;

/**
 * The login state helpers (LoginUtil) under the name the alternate home page uses.
 */
public class LoginUtils extends LoginUtil {
}
