// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

/** A mediation express feed ad whose view is a blank FrameLayout. */
public class GMNativeAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final float width;
    private final float height;
    private FrameLayout view;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;

    GMNativeAd(Context context, String adUnitId, float width, float height) {
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
        this.view = new FrameLayout(context);
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    /** Renders and reports success at the requested size, then the show. */
    public void render() {
        // Never fails here; the real SDK can call onRenderFail instead.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(width, height);
                    listener.onAdShow();
                }
            }
        });
    }

    public View getExpressView() {
        return view;
    }

    public boolean hasDislike() {
        return true;
    }

    /** What a tap on the ad's close button does: shows the dislike choice and picks the first reason. */
    public void dislike(String reason) {
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, reason);
        }
    }

    /**
     * Fixed network and price here, unlike the real SDK.
     */
    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo("pangle", adUnitId, "0");
    }

    public void destroy() {
        listener = null;
        dislikeCallback = null;
    }
}
