// Stand-in for the Umeng SDKs (com.umeng.*; common 9.x is on Maven Central but reports to remote servers, share/login is not served): a share goes nowhere and is recorded (ShareAction.getShared()), third-party login is answered from a setting. Only the members the app calls.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, by url. */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
