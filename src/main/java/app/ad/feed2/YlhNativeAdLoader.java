/*
 * Loads one express feed ad through the imported ad SDK and splits its callbacks between two
 * listeners. Load results and no-ad failures go to AdLoadListener, while render success, click and
 * close go to the interaction listener. Render failure, exposure and leaving the app are received
 * but not forwarded. Each call creates a NativeExpressAD and keeps it in a field, and loading
 * starts only after its listener is attached.
 */
package app.ad.feed2;

import android.app.Activity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import ad.callback.AdLoadListener;
import ad.callback.NativeAdLoader;

import java.util.List;

/**
 * @description: 优利化广告, 加载信息流广告
 */
public class YlhNativeAdLoader implements NativeAdLoader {
    public static String reservedC;

    public static String reservedD;

    public static String reservedE;

    public static String reservedF;

    public static String reservedG;

    public static String reservedH;

    public static String reservedI;

    public static String reservedJ;
    public static final int nativeAdType = 1;

    static {
        reservedC = "";
        reservedD = "";
        reservedE = "";
        reservedF = "";
        reservedG = "";
        reservedH = "";
        reservedI = "";
        reservedJ = "";
    }

    /**
     * Replaced on every loadListAd call, so it refers to the most recent request only.
     */
    public NativeExpressAD nativeExpressAD;

    @Override
    public void loadListAd(Activity activity, int width, String adCode, final AdLoadListener listener, final AdInteractionListener interactionListener) {
        ADSize adSize = new ADSize(width, -2);
        this.nativeExpressAD = new NativeExpressAD(activity, adSize, adCode, new NativeExpressAD.NativeExpressADListener() {
            public void onADLoaded(List<NativeExpressADView> list) {
                listener.onYlhNativeExpressAdLoad(list);
            }

            public void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                interactionListener.onRenderSuccess(nativeExpressADView);
            }

            public void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            public void onADClicked(NativeExpressADView nativeExpressADView) {
                interactionListener.onADClicked();
            }

            public void onADClosed(NativeExpressADView nativeExpressADView) {
                interactionListener.onADClosed();
            }

            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            // A no-ad result is reported as an ordinary error, using the SDK error's code and
            // message.
            public void onNoAD(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        // Requests a single ad. Nothing is fetched until this call, after the listener above is in
        // place.
        this.nativeExpressAD.loadAD(1);
    }
}
