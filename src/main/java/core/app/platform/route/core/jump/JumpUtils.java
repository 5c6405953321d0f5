package core.app.platform.route.core.jump;

import route.util.JumpHelper;

/**
 * Server jumps (JumpHelper) under the name the alternate home page uses.
 */
public class JumpUtils extends JumpHelper {
}
