package app.modular;

import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * Reads one module's answer out of a module-list response.
 */
public class ModularUtil {

    /**
     * The module's data (the caller casts it), or null when the module is missing, failed or
     * has no data.
     */
    public static Object getRespCast(BaseResponse resp) {
        if (resp != null && Boolean.TRUE.equals(resp.getSuccess()) && resp.getData() != null) {
            // Returned as Object, so a wrong type shows up as a ClassCastException at the caller's
            // cast.
            return resp.getData();
        }
        return null;
    }
}
