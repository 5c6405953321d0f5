package core.app.common.util;

import app.util.ToastUtil;

/**
 * The toasts (ToastUtil) under the name the alternate home page uses.
 */
public class ToastUtils extends ToastUtil {
}
