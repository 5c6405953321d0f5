package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdatix.disciplehttp.response.BaseResponse;

import retrofit2.Response;

/**
 * Checks of a reply envelope for code that reads replies by hand.
 */
public class ResponseHelper {

    public static final int SUCCESS_CODE = 4000;

    /**
     * True for a reply with success true and code 4000.
     */
    public static boolean isResultSuccess(BaseResponse<?> response) {
        // Boolean.TRUE.equals and the null check on the code keep a missing field from unboxing
        // into a NullPointerException. Both conditions must hold.
        return response != null && Boolean.TRUE.equals(response.getSuccess())
                && response.getCode() != null && response.getCode() == SUCCESS_CODE;
    }

    /**
     * True for a 2xx HTTP reply whose body is a successful envelope.
     */
    public static boolean isResultSuccess(Response<? extends BaseResponse<?>> response) {
        // Retrofit's body is null for non-2xx replies, and isSuccessful is checked before the body
        // is read.
        return response != null && response.isSuccessful() && isResultSuccess(response.body());
    }

    /**
     * Shows the server's message of a failed reply as a toast (nothing when it has none).
     */
    public static void defaultDealErrorResult(BaseResponse<?> response, Context context) {
        if (response == null || context == null || TextUtils.isEmpty(response.getMsg())) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                response.getMsg(), Toast.LENGTH_SHORT).show();
    }

    public static void defaultDealErrorResult(Response<? extends BaseResponse<?>> response, Context context) {
        // A non-2xx reply has no body here, so nothing is shown for it.
        defaultDealErrorResult(response == null ? null : response.body(), context);
    }
}
