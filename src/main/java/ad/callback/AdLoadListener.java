/*
 * Callback for list ads: it receives either a failure code and message, or a batch of loaded ads
 * from one of two ad libraries.
 */
package ad.callback;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public interface AdLoadListener{
    void onError(int code, String message);

    void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);

    void onYlhNativeExpressAdLoad(List<NativeExpressADView> ads);
}
