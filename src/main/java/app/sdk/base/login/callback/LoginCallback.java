package app.sdk.base.login.callback;

import com.quanovan.mobile.qtstim.bean.IMLoginInfoResp;

/**
 * Told how an IM login ended.
 */
public interface LoginCallback {

    void onSuccess(IMLoginInfoResp loginInfoResp);

    /**
     * A failed login brings only a code and message, no login info.
     */
    void onError(int errorCode, String errorMessage);
}
