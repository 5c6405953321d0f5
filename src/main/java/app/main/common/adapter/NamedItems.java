package app.main.common.adapter;

import com.obdatix.common.entity.SchoolClass;
import com.obdatix.common.entity.SchoolTagVO;
import com.obdatix.common.entity.WorkFirstClassEntity;
import com.obdatix.common.entity.WorkSecondClassEntity;

/**
 * The text of a list entry of the two-level pickers: the name of the school tag, school or job
 * category it holds.
 */
final class NamedItems {

    private NamedItems() {
    }

    /**
     * Types other than these four, and null, give "" rather than throwing. A null name is returned
     * as is.
     */
    static String nameOf(Object item) {
        if (item instanceof SchoolTagVO) {
            return ((SchoolTagVO) item).getName();
        }
        if (item instanceof SchoolClass) {
            return ((SchoolClass) item).getName();
        }
        if (item instanceof WorkFirstClassEntity) {
            return ((WorkFirstClassEntity) item).getName();
        }
        if (item instanceof WorkSecondClassEntity) {
            return ((WorkSecondClassEntity) item).getName();
        }
        return "";
    }
}
