/*
 * Contract for keeping IM login details taken from a server response, exposing an id and
 * signature, and clearing them.
 */
package app.im.login;

import com.quanovan.mobile.qtstim.bean.IMLoginInfoResp;

public interface ImLoginInfoStore {

    void updateLoginInfo(IMLoginInfoResp imLoginInfo);

    void updateOfficialInfo(IMLoginInfoResp imLoginInfo);

    String getId();

    String getSign();

    void clearInfo();
}
