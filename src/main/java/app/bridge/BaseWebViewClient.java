package app.bridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Base client of the app's bridge web views: the bridge client, which hands the page's bridge
 * urls to the JS bridge and lets every other url load.
 */
public class BaseWebViewClient extends BridgeWebViewClient {

    public BaseWebViewClient(BridgeWebView webView) {
        // Every url decision is made by the bridge client. This only binds it to the given web
        // view.
        super(webView);
    }
}
