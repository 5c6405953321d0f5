package core.app.common.util;

import app.util.ThreadUtil;

/**
 * The main-thread helper (ThreadUtil) under the name the alternate home page uses.
 */
public class ThreadUtils {

    public static final ThreadUtil Companion = ThreadUtil.INSTANCE;
}
