package core.app.common.util;

import app.util.ListUtil;

/**
 * The list helpers (ListUtil) under the name the alternate home page uses.
 */
public class ListUtils extends ListUtil {
}
