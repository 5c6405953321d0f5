package app.common.base.util.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Pangle (CSJ) express banner / native ads for one slot and renders them; the listener gets
 * each rendered view to place, then onClose(ad) so it can bind the ad's dislike (close) flow, and
 * the ad's show and click events. Two call forms load the same way: {@link #loadAd} and
 * {@link #loadBannerAd}.
 */
public class BannerAdLoader {

    private final Context context;
    private final String codeId;
    private final BannerAdListener listener;
    private final List<TTNativeExpressAd> ads = new ArrayList<>();
    /**
     * Set by onDestroy. Once it is set, load results, load errors and render successes are
     * dropped.
     */
    private boolean destroyed;

    public BannerAdLoader(Context context, String codeId, BannerAdListener listener) {
        this.context = context;
        this.codeId = codeId;
        this.listener = listener;
    }

    /** Loads count ads of width x height dp (height 0 = as the ad needs) and renders them. */
    public void loadAd(int count, float width, float height) {
        // Nothing is loaded for a null context or a finishing activity. No listener callback comes
        // either.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(width, height)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null && !destroyed) {
                    // Load errors reach the same callback as render failures, as "code:message".
                    // For example, code 5 with message "x" gives "5:x".
                    listener.onRenderFail(code + ":" + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null list gives no callback at all. Each ad in the list is rendered on its own
                // and can succeed or fail separately.
                if (destroyed || list == null) {
                    return;
                }
                for (TTNativeExpressAd ad : list) {
                    render(ad);
                }
            }
        });
    }

    /** Same as {@link #loadAd}. */
    public void loadBannerAd(int count, float width, float height) {
        loadAd(count, width, height);
    }

    private void render(final TTNativeExpressAd ad) {
        // Kept before rendering, so onDestroy destroys it even if its render never finishes.
        ads.add(ad);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (listener != null) {
                    listener.onRenderFail(msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (listener == null || destroyed) {
                    return;
                }
                // The view is handed over first and the ad right after. The listener can then bind
                // the dislike flow to a view it has already placed.
                listener.onRenderSuccess(view, width, height);
                listener.onClose(ad);
            }
        });
        // The render result arrives through the listener set just above.
        ad.render();
    }

    /** Destroys the loaded ads; later SDK events are ignored. */
    public void onDestroy() {
        // Set before the ads are destroyed. This loader stays destroyed: a later loadAd still
        // requests ads but drops them.
        destroyed = true;
        for (TTNativeExpressAd ad : ads) {
            ad.destroy();
        }
        // Cleared so a second onDestroy does not destroy the same ads again.
        ads.clear();
    }

    public interface BannerAdListener {
        void onRenderFail(String errorMessage);

        void onRenderSuccess(View adView, float width, float height);

        void onAdClicked();

        /** The rendered ad, for binding its dislike (close) callback. */
        void onClose(TTNativeExpressAd ad);

        void onAdShow();
    }
}
