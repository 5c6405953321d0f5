/*
 * Loads one express-style feed ad through the imported ad SDK for a given ad code and width. The
 * SDK's outcome goes straight to the caller's AdLoadListener: errors go to onError, and the loaded
 * list goes to onNativeExpressAdLoad.
 */
package app.ad.feed2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.util.entity.TTAdManagerHolder;

import ad.callback.AdLoadListener;
import ad.callback.NativeAdLoader;

import java.util.List;

/**
 * @description: 头条信息流广告
 */
public class TtNativeAdLoader implements NativeAdLoader {
    public static String reservedA;

    public static String reservedB;

    public static String reservedC;

    public static String reservedD;

    public static String reservedE;

    public static String reservedF;

    public static String reservedG;

    public static String reservedH;

    static {
        reservedA = "";
        reservedB = "";
        reservedC = "";
        reservedD = "";
        reservedE = "";
        reservedF = "";
        reservedG = "";
        reservedH = "";
    }

    @Override
    public void loadListAd(Activity activity, int width, String adCode, final AdLoadListener listener, final AdInteractionListener interactionListener) {
        // The slot asks for exactly one ad with deep links allowed. It passes the caller's width
        // as the accepted express view width and 0 as its height.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adCode).setSupportDeepLink(true).setExpressViewAcceptedSize((float) width, 0).setAdCount(1).build();
        // A fresh ad-native object is created from the shared manager for this activity on every
        // call, and results come back through the anonymous listener below.
        TTAdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            public void onError(int i, String s) {
                // The error code and message are forwarded unchanged.
                listener.onError(i, s);
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                listener.onNativeExpressAdLoad(list);
            }
        });
    }
}
