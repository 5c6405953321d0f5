/*
 * Hands each URL the WebView is about to load to an optional listener, then leaves the loading
 * decision to the default client behaviour.
 */
package app.core.module.task.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdatix.common.jsbridge.QtsWebView;

public class TaskWebViewClient extends WebViewClient {

    public QtsWebView.WebViewListener listener;

    public TaskWebViewClient(QtsWebView.WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (listener != null) {
            listener.onClickListener(url);
        }
        // The listener is only notified; the return value still comes from the superclass, so the
        // listener cannot change whether the page loads.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
