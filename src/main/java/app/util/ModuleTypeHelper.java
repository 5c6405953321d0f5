package app.util;

import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;

import java.util.List;

import app.home.module.ModuleKeys;

/**
 * The type of a board module's data (plate/general/module/collection), chosen by its component
 * name: the job-list modules give a WorkListEntity page, a jobItem component a list of jobs.
 * Other components are left undecoded (null).
 */
public class ModuleTypeHelper {

    /**
     * Gives null for a null module, a null component name and any name not listed, so callers must
     * handle a null token and leave that data undecoded.
     */
    public static TypeToken<?> getTypeToken(ModuleData module) {
        if (module == null || module.getComponentName() == null) {
            return null;
        }
        // Names are matched as exact strings. A new job-list component must be added here, or its
        // data stays undecoded.
        switch (module.getComponentName()) {
            case "1166":
            case "1124":
            case "1042":
            case "1094":
            case "1011":
            case "1138":
                return TypeToken.get(WorkListEntity.class);
            case ModuleKeys.JOB_ITEM:
                return TypeToken.getParameterized(List.class, WorkEntity.class);
            default:
                return null;
        }
    }
}
