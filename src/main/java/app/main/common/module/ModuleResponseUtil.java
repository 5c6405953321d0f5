package app.main.common.module;

import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * Reads one module's answer out of a module-list response.
 */
public class ModuleResponseUtil {

    /**
     * The module's data cast to the caller's type, or null when the module is missing, failed or
     * has no data.
     */
    @SuppressWarnings("unchecked")
    public static <E> E getRespCast(BaseResponse resp) {
        // Only a successful module with data passes; a null success flag counts as a failure.
        if (resp != null && Boolean.TRUE.equals(resp.getSuccess()) && resp.getData() != null) {
            try {
                return (E) resp.getData();
            } catch (ClassCastException e) {
                return null;
            }
        }
        return null;
    }
}
