/*
 * Contract for initializing IM with an app id, then logging a user in and out, each reporting a
 * boolean.
 */
package app.im.login;

import android.app.Application;

public interface ImLoginService {

    void init(Application application, int imSdkAppId);

    boolean login(String userId, String userSign);

    boolean logout();
}
