package core.app.common.util;

import app.util.StringUtil2;

/**
 * The text helpers (StringUtil2) under the name the alternate home page uses.
 */
public class StringUtils extends StringUtil2 {
}
