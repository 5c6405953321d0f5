package app.home.inject;

import com.obdatix.common.entity.ModuleData;

/**
 * Lets a page place a board module itself instead of the default insertion.
 */
public interface ModuleInserter {
    /**
     * @return true when the module was placed
     */
    boolean insertModule(ModuleData module);
}
