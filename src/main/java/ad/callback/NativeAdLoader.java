/*
 * Contract for loading list ads sized to a given width and job type. Results come back through an
 * AdLoadListener as whole lists. Render, click and close events come through the nested
 * interaction listener. A separate per-ad callback delivers single ads instead of lists.
 */
package ad.callback;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

public interface NativeAdLoader {
    void loadListAd(Activity activity, int adWidth, String JobType,AdLoadListener mAdloadListener, AdInteractionListener mAdInteractionListener);

    interface AdInteractionListener {
        //视图渲染成功
        void onRenderSuccess(NativeExpressADView view);

        void onADClicked();

        void onADClosed();
    }

    interface AdLoadCallback {
        void onError(int code, String message);     // 广告加载失败回调

        void onNativeExpressAdLoad(TTNativeExpressAd ad);       // 头条广告加载回调

        void onYlhNativeExpressAdLoad(NativeExpressADView ad);  // 优量汇广告加载回调
    }
}
