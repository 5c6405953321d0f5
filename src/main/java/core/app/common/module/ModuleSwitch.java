package core.app.common.module;

import app.core.common.config.ActivityTypes;

/**
 * The numbered switches (ActivityTypes) under the name the alternate home page uses.
 */
public class ModuleSwitch extends ActivityTypes {
}
