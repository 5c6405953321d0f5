// Stand-in for the Umeng SDKs (com.umeng.*; common 9.x is on Maven Central but reports to remote servers, share/login is not served): analytics kept in memory, third-party login answered from a setting. Only the members the app calls.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
