// Stand-in for the Umeng SDKs (com.umeng.*; common 9.x is on Maven Central but reports to remote servers, share/login is not served): a share goes nowhere and is recorded (ShareAction.getShared()), third-party login is answered from a setting. Only the members the app calls.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/** One share: platform and web link. share() records it (a test reads getShared()); nothing leaves the device. */
public class ShareAction {
    private static final List<ShareAction> SHARED = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        synchronized (SHARED) {
            SHARED.add(this);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    /** Test hook: every share made so far, oldest first. */
    public static List<ShareAction> getShared() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }

    /** Test hook: forgets the recorded shares. */
    public static void clearShared() {
        synchronized (SHARED) {
            SHARED.clear();
        }
    }
}
