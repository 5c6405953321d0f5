package app.main.common.web;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import app.webview.PageWebViewClient;

/**
 * The web fragment's client: the page client (tel:, pay and app schemes, title, page start and
 * finish, no screenshots on verification pages).
 */
public class QtsWebViewClient extends PageWebViewClient {

    public QtsWebViewClient(BridgeWebView webView, Activity activity) {
        super(webView, activity);
    }

    /**
     * Adds nothing; implement the PageWebViewClient.PageListener methods to hear page events.
     */
    public interface PageListener extends PageWebViewClient.PageListener {
    }
}
